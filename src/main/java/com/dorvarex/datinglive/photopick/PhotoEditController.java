/*
 * Runs the crop screen of PictureTakerActivity. getContentView inflates the layout and binds the
 * crop view and buttons. onResult then copies the first picked file to a temporary path, decodes
 * it with EXIF rotation and shows it for square cropping. tempImagePath is the state these steps
 * share: it is set after a successful copy and cleared by deleteTempImage on retake, use or
 * cancel. Use writes the crop to a new JPEG and returns its path, and failures there end the
 * activity with result code 2. getContentView must run before onResult, because cropView is only
 * assigned there.
 */
package com.dorvarex.datinglive.photopick;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.dorvarex.datinglive.framework.log.DatingLogger;

import java.io.File;
import java.util.UUID;

import tv.athena.util.FP;
import tv.athena.util.TimeUtil2;
import tv.athena.util.file.FileUtil;
import tv.athena.widget.cropper.CropImageView;

/**
 * Activity controller owned by PictureTakerActivity.
 */
public class PhotoEditController implements PictureTakerActivity.IController {

    /**
     * Owner Activity of this controller
     */
    private PictureTakerActivity activity;

    /**
     * Store the path of temp image for viewing and editing, should be deleted when cancel
     */
    private String tempImagePath;


    /**
     * The view showing image and cropping frame
     */
    private CropImageView cropView;

    /**
     * Whether the crop view is enabled. Default value is false.
     */
    private boolean okEnabled;

    /**
     * Click listener of the retake button
     */
    private View.OnClickListener retakeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The new pick is requested before the old temporary copy is deleted; the next
            // onResult sets tempImagePath again.
            activity.pickPhoto();
            deleteTempImage();
        }
    };

    /**
     * Click listener of the use button
     */
    private View.OnClickListener useClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            try {
                // A null crop sets result 2 without writing a file, and any exception on the save
                // path is logged and also reports 2.
                Bitmap bitmap = cropView.getCroppedImage();
                if (bitmap != null) {
                    // The time in milliseconds plus a random UUID keeps names from clashing across
                    // repeated uses of the temp directory.
                    File newfile = FileUtil.getTempFile(activity, "photo_clip_temp" + System.currentTimeMillis() + UUID.randomUUID() + ".jpg");
                    FileUtil.saveBitmap(bitmap, newfile.getPath(), Bitmap.CompressFormat.JPEG, 100);
                    deleteTempImage();
                    Intent intent = new Intent();
                    // The result holds a one-element String array under portrait_clip_key, so
                    // readers get an array even for a single image.
                    intent.putExtra("portrait_clip_key", new String[] {newfile.getPath()});
                    activity.setResult(Activity.RESULT_OK, intent);
                } else {
                    activity.setResult(2);
                }
            } catch (Exception e) {
                DatingLogger.error("PhotoEditController","mOkClick error", e);
                activity.setResult(2);
            }
            // Runs on every branch, so the activity closes after Use is tapped whatever result was
            // set.
            activity.finish();
        }
    };

    /**
     * Click listener of the rotate button. Each rotation is 90 degree
     */
    private View.OnClickListener rotateClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            cropView.rotateImage(90);
        }
    };

    public PhotoEditController(PictureTakerActivity activity) {
        this.activity = activity;
    }

    /**
     * The value is stored so getContentView can apply it when the view is created later; if the
     * crop view already exists it is updated at once.
     */
    public void setOkEnabled(boolean okEnabled) {
        this.okEnabled = okEnabled;
        if (cropView != null) {
            cropView.setEnabled(okEnabled);
        }
    }

    @Override
    public View getContentView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.mn_im_photo_edit, null);
        ImageView back = view.findViewById(R.id.edit_photo_back);
        cropView = view.findViewById(R.id.photo_edit);
        cropView.setEnabled(okEnabled);
        cropView.setFixedAspectRatio(true);
        view.findViewById(R.id.btn_use).setOnClickListener(useClickListener);
        view.findViewById(R.id.btn_retake).setOnClickListener(retakeClickListener);
        bindClick(view, R.id.btn_rotate, rotateClickListener);
        back.setOnClickListener(this::onBackClick);
        // Re-applies the 1:1 aspect ratio on each layout pass, after the crop view has been
        // measured; the listener stays registered for the life of the view.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                cropView.setAspectRatio(1, 1);
            }
        });
        return view;
    }

    private void onBackClick(View v) {
        activity.finish();
    }

    private void bindClick(View root, int resId, View.OnClickListener listener) {
        ImageView imageView = root.findViewById(resId);
        imageView.setOnClickListener(listener);
    }

    /**
     * Unlike onBackClick, this checks for a null activity before finishing.
     */
    private void finishActivity() {
        if (null != activity) {
            activity.finish();
        }
    }

    @Override
    public void onResult(String[] filePaths, int imageVersion) {
        String bmpPath = null;
        // Only the first path is used. An empty array, an empty path, or a path without a dot
        // finishes the activity without setting a result.
        if (filePaths.length > 0) {
            bmpPath = filePaths[0];
        }

        DatingLogger.info("PhotoEditController","tester : PhotoEditCtrl onresult, bmpPath = " + bmpPath);
        if (FP.empty(bmpPath) || bmpPath.lastIndexOf(".") == -1) {
            DatingLogger.error("PhotoEditController","onResult bmtppath is NULL");
            finishActivity();
            return;
        }

        // Keeps the source extension, so /sdcard/a/b.png becomes bmp_temp_name<millis>.png in the
        // temp directory. Editing then works on this copy, not on the picked file.
        String tempFileName = "bmp_temp_name" + System.currentTimeMillis() + bmpPath.substring(bmpPath.lastIndexOf("."));
        File newFile = FileUtil.getTempFile(activity, tempFileName);

        String tempPath = newFile.getAbsolutePath();
        boolean isCopySucc = FileUtil.copyFile(bmpPath, tempPath);
        if (isCopySucc) {
            tempImagePath = tempPath;
            // Decodes at screen size and applies the EXIF rotation; a null result, from a missing
            // file or running out of memory, closes the screen.
            Bitmap bmp = BitmapUtils.loadBitmap(tempImagePath, true);
            if (null == bmp) {
                DatingLogger.error("PhotoEditController","decodeSampledBitmapFile not successful, onResult bmpPath = " + bmpPath);
                finishActivity();
                return;
            }

            cropView.setImageBitmap(bmp);

        } else {
            DatingLogger.error("PhotoEditController","copy file not successful, onResult bmpPath = " + bmpPath);
            finishActivity();
        }
    }

    @Override
    public void onCancel() {
        // Only cleans up and sets RESULT_CANCELED; it does not finish the activity itself.
        deleteTempImage();
        activity.setResult(Activity.RESULT_CANCELED);
    }

    /**
     * 删除本地的临时文件
     */
    public void deleteTempImage() {
        // Setting the path to null afterwards makes repeated calls, such as retake followed by
        // cancel, do nothing.
        if (tempImagePath != null) {
            DatingLogger.debug("PhotoEditController","deleteTempImage path=" + tempImagePath);
            FileUtil.deleteFile(tempImagePath);
            tempImagePath = null;
        }
    }
}
