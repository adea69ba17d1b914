/*
 * Turns picked or captured media paths into app-side files and hands them back to the hosting
 * activity. onResult starts a background task that handles each path in turn: GIFs and videos are
 * moved as they are, and still images are re-encoded into a temp copy first. Each file is then
 * placed at its resolved image path under a size-and-UUID name. When the task ends, modes 1, 2 and
 * 3 set the activity result and finish at once, while any other mode shows a preview and waits for
 * the OK button. getContentView must run first, because the task and the title and button setters
 * use the views it binds.
 */
package com.dorvarex.datinglive.photopick;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvarex.datinglive.framework.common.AppConfig2;
import tv.athena.util.file.FileUtil;
import com.dorvarex.datinglive.framework.bean.PhotoCode;
import com.dorvarex.datinglive.framework.log.DatingLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import tv.athena.util.FP;
import tv.athena.util.image.YYImageUtils;

public class PictureTakerController implements PictureTakerActivity.IController {

    private View rootView;
    private ImageView photoView;
    private TextView okButton;
    private TextView cancelButton;
    private TextView titleView;
    /**
     * Output of the last task; the OK button reads only its first entry.
     */
    private String[] resultPaths;
    private PictureTakerActivity activity;

    /**
     * Source path of the last GIF or video processed; deliverResult uses it to fetch the video
     * thumbnail, duration and size.
     */
    private String lastSourcePath;

    /**
     * Set by the constructor; when true every still image is recompressed, when false only images
     * with an EXIF rotation are.
     */
    boolean resize = true;

    /**
     * Sources queued by moveWithHash, deleted on the OK, cancel and mode 1 to 3 exit paths.
     */
    private  List<File> tempFiles = new ArrayList<>();

    public PictureTakerController(PictureTakerActivity activity,boolean resize) {
        this.activity = activity;
        this.resize = resize;
    }

    @Override
    public View getContentView() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.mn_im_take_photo,
                null);

        photoView = (ImageView) rootView.findViewById(R.id.iv_photo);
        okButton = (TextView) rootView.findViewById(R.id.btn_ok);
        cancelButton = (TextView) rootView.findViewById(R.id.btn_cancel);
        titleView = (TextView) rootView.findViewById(R.id.title);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Temp files are deleted before the check, so they go even when there is no usable
                // result and the screen stays open.
                deleteTempFiles();
                // Only the first path is returned, as a single String under portrait_clip_key.
                if (resultPaths != null && resultPaths.length > 0) {
                    String resultPath = resultPaths[0];
                    if (!TextUtils.isEmpty(resultPath)) {
                        Intent intent = new Intent();
                        intent.putExtra("portrait_clip_key", resultPath);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    }
                }
            }
        });
        cancelButton.setOnClickListener(this::onCancelClicked);

        return rootView;
    }

    /**
     * onCancel sets RESULT_CANCELED before the activity closes with no transition animation.
     */
    private void onCancelClicked(View view) {
        onCancel();
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Works only after getContentView has bound titleView; the same holds for setOkText.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setOkText(String text) {
        okButton.setText(text);
    }

    @Override
    public void onResult(String[] sourcePaths, int mode) {
        // The mode is kept in the task and read in deliverResult once compression finishes off the
        // UI thread.
        new ImageCompressTask(mode).execute(sourcePaths);
    }

    /**
     * Returns the final path of a file after copying it to its resolved image location and
     * renaming it there.
     */
    private String moveWithHash(String path) {
        String internalPath = AppConfig2.INSTANCE.resolveImagePath(path);
        String tPath = internalPath;
        // Copies only when the normalized source differs from the resolved target. If the copy
        // fails the source itself is renamed, and when the two paths match the file is renamed in
        // place.
        if (!isEqualNullSafe(FileUtil.normalizePath(path), FileUtil.normalizePath(internalPath))) {
            if (FileUtil.copyFile(path, internalPath)) {
                tPath = internalPath;
            } else {
                tPath = path;
            }
        }
        File file = new File(tPath);
        String md5 = fileSizeTag(file.length(), tPath);

        DatingLogger.debug("picker_dev","md5 = "+md5+";destPath = "+tPath);

        // For a 52340-byte file a.jpg this gives <parent>/52340-<uuid>.jpg; the UUID keeps files
        // of the same size apart.
        String md5Path = FileUtil.getParentPath(tPath) +
                File.separator + md5 + UUID.randomUUID() + FileUtil.getExtension(path);
        file.renameTo(new File(md5Path));

        // The source, not the renamed file, is queued, and only when FileUtil reports it as a temp
        // file.
        if (FileUtil.isTempFile(activity, path)) {
            tempFiles.add(new File(path));
        }
        return md5Path;
    }

    /**
     * Two nulls count as equal; a null against a value is unequal.
     */
    public static boolean isEqualNullSafe(String o1, String o2) {
        if (o1 == null || o2 == null) {
            return o1 == null && o2 == null;
        } else {
            return o1.equals(o2);
        }
    }

    /**
     * Yields the size plus a dash, e.g. 52340 gives "52340-"; filePath does not affect the result.
     */
    private String fileSizeTag(long size, String filePath) {
        return size + "-";
    }

    private class ImageCompressTask extends AsyncTask<String[], Integer, String[]> {

        private int mode;

        ImageCompressTask(int mode) {
            this.mode = mode;
        }

        @Override
        protected String[] doInBackground(String[]... params) {
            // Only the first varargs array is used; it holds every source path.
            String[] paths = params[0];
            return processImages(paths);
        }

        @Override
        protected void onPostExecute(String[] processedPaths) {
            // Runs on the UI thread, so deliverResult may touch views and the activity.
            deliverResult(processedPaths);
        }

        protected String[] processImages(String[]... params) {
            String[] paths = params[0];
            // A null return reaches deliverResult as "no result".
            if(!MediaFileUtils.isValidPaths(paths)) return null;

            String[] processedPaths = new String[paths.length];
            for (int i = 0; i < paths.length; i++) {
                String path = paths[i];
                // A null extension skips the GIF/video check, so such a file takes the image
                // branch below.
                String ext = FileUtil.getExtension(path);
                //只有gif/视频时不压缩
                if (ext != null && (ext.equalsIgnoreCase(".gif") || MediaFileUtils.isVideo(path))) {
                    processedPaths[i] = moveWithHash(path);
                    // When several GIFs or videos are picked, the last one wins.
                    lastSourcePath = path;
                    continue;
                }
                if(resize) {
                    // Milliseconds plus the loop index keep names unique within one batch.
                    String targetName = "resize_" + System.currentTimeMillis() + "_" + i + FileUtil.getExtension(path);
                    File destFile = FileUtil.getTempFile(activity, targetName);
                    String destPath = destFile.getPath();
                    FileUtil.copyFile(path, destPath);

                    Bitmap.CompressFormat option;
                    // PNG is kept only for paths ending in lowercase ".png"; anything else, ".PNG"
                    // included, is encoded as JPEG.
                    if (FP.empty(path) || !path.endsWith(".png")) {
                        option = Bitmap.CompressFormat.JPEG;
                    } else {
                        option = Bitmap.CompressFormat.PNG;
                    }

                    // Size is read from the original. A 1200x600 image exceeds 800 in width and
                    // gets quality 60, while 800x800 gets 85.
                    Rect size = YYImageUtils.getImageSize(path);
                    if (size.width() > 800 || size.height() > 800) {
                        YYImageUtils.compressImage(destPath, true, option, 60);
                    } else {
                        YYImageUtils.compressImage(destPath, true, option, 85);
                    }

                    processedPaths[i] = moveWithHash(destPath);
                }else{
                    File destFile = null;
                    // Without resizing, an image with an EXIF rotation is re-encoded as JPEG at
                    // quality 85, and any other image is moved untouched.
                    if (YYImageUtils.getExifRotation(path) > 0) {
                        String targetName = "resize_" + System.currentTimeMillis() + "_" + i + FileUtil.getExtension(path);
                        destFile = FileUtil.getTempFile(activity, targetName);
                        String destPath = destFile.getPath();
                        FileUtil.copyFile(path, destPath);

                        Bitmap.CompressFormat option = Bitmap.CompressFormat.JPEG;
                        YYImageUtils.compressImage(destPath, true, option, 85);
                        processedPaths[i] = moveWithHash(destPath);
                    }else{
                        processedPaths[i] = moveWithHash(path);
                    }

                }
            }
            return processedPaths;
        }

        @Override
        protected void onPreExecute() {
            // Hidden until deliverResult either finishes the activity or shows the preview.
            rootView.setVisibility(View.INVISIBLE);
            resetState();
        }

        protected void deliverResult(String[] processedPaths) {
            hideProgress();
            resultPaths = processedPaths;
            // Modes 1 and 2 return one path, and here portrait_clip_key holds a one-element String
            // array rather than the plain String the OK button sets.
            if (mode == 1 || mode == 2) {
                deleteTempFiles();
                if (processedPaths != null && processedPaths.length > 0) {
                    String resultPath = processedPaths[0];
                    if (!TextUtils.isEmpty(resultPath)) {
                        Intent intent = new Intent();
                        boolean isVideo = MediaFileUtils.isVideo(resultPath);
                        intent.putExtra("isVideo", isVideo);
                        // Video details come from the recorded source, not from the renamed
                        // output.
                        if(isVideo && !lastSourcePath.equals("") && MediaFileUtils.isVideo(lastSourcePath)){
                            Map<String,String> map = PhotoPickHelper.getInstance().getVideoInfoWithThumbnail(lastSourcePath, activity);

                            intent.putExtra("videoThumbnail",map.get("videoThumbnail"));
                            intent.putExtra("videoDuration",map.get("videoDuration"));
                            // videoSize arrives in the map as a String and is stored as a long.
                            intent.putExtra("videoSize",Long.parseLong(map.get("videoSize")));
                        }
                        intent.putExtra("portrait_clip_key", new String[]{resultPath});
                        intent.putExtra("style", PhotoCode.Style.Companion.getPhotoStyle());
                        activity.setResult(Activity.RESULT_OK, intent);
                    } else {
                        activity.setResult(Activity.RESULT_CANCELED);
                    }
                }

                activity.finish();
                activity.overridePendingTransition(0, 0);
            } else if (mode == 3) {
                // Mode 3 returns the whole processed array.
                deleteTempFiles();
                if (processedPaths != null && processedPaths.length > 0) {
                    Intent data = new Intent();
                    data.putExtra("portrait_clip_key", processedPaths);
                    activity.setResult(Activity.RESULT_OK, data);
                } else {
                    activity.setResult(Activity.RESULT_CANCELED);
                }

                activity.finish();
                activity.overridePendingTransition(0, 0);
            } else if (processedPaths == null || processedPaths.length == 0) {
                onCancel();
                activity.finish();
                activity.overridePendingTransition(0, 0);
            } else {
                // Preview mode reads the first entry, which the check above ensures is present.
                Bitmap bitmap = BitmapUtils.loadScaledBitmap(processedPaths[0], true);
                photoView.setImageBitmap(bitmap);
                // The screen reappears here, and the OK button then returns resultPaths[0].
                rootView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Empty hooks, called when the task starts and when it delivers.
     */
    private void resetState() {

    }

    private void hideProgress() {

    }

    /**
     * 临时文件需要删除
     */
    private void deleteTempFiles() {
        for (File file : tempFiles) {
            file.delete();
        }
    }

    @Override
    public void onCancel() {
        // Reached from the cancel button and from an empty preview result.
        deleteTempFiles();
        activity.setResult(Activity.RESULT_CANCELED);
    }
}
