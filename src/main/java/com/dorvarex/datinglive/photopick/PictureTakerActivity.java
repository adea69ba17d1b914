/*
 * Hosts one photo-picking session: it reads its options from the launch intent or saved state,
 * picks a controller that owns the visible UI, and then either hands an existing path to that
 * controller or starts the camera, the system picker or the album picker. Whichever screen was
 * started reports back through onActivityResult. There the result is turned into file paths and
 * passed to the controller through deliverResult, or the activity finishes quietly when nothing
 * usable came back. The paths delivered last, the camera output name and the camera content Uri
 * are kept in instance state, so a recreated activity can redeliver or finish the same flow.
 */
package com.dorvarex.datinglive.photopick;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.dorvarex.datinglive.framework.common.AppConfig2;
import com.dorvarex.datinglive.framework.log.DatingLogger;
import com.dorvarex.datinglive.framework.platform.BaseActivity;
import com.dorvarex.datinglive.photopick.utils.StreamUtils;
import com.ysbing.ypermission.PermissionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import tv.athena.util.file.FileUtil;

/**
 * 选择或拍摄照片
 */

public class PictureTakerActivity extends BaseActivity {

    /**
     * Activity 的运行模式
     */
    public interface Style {
        /**
         * 仅显示拍照的资源
         */
        int ONLY_PHOTOS = 1;
        /**
         * 显示编辑的资源
         */
        int PHOTOS_EDIT = 2;
        /**
         * 拍照后进入选择界面
         */
        int PHOTOS_PICK = 3;

        /**
         * 显示编辑的资源, 去选择 => 直接退出
         */
        int PHOTOS_EDIT_2 = 4;
        /**
         * 显示编辑的资源, 去选择 => 直接退出
         */
        int PHOTOS_EDIT_3 = 5;
    }

    /**
     * 发起拍照或选择照片请求后，返回的请求码
     */
    public interface Method {
        /**
         * 启动拍照界面
         */
        int TAKE_PHOTO = 1;

        /**
         * 进入编辑界面
         */
        int EDIT_PHOTO = 0;

        /**
         * 启动相册选择界面
         */
        int SELECT_PHOTO = 2;

        /**
         * 启动相册多选界面
         */
        int SELECT_MULTI_PHOTOS = 3;
    }

    /** 待选择照片的数量 */
    private int pictureAmount = 9;

    /** 图片最大尺寸 */
    private int pictureMaxSize = 20971520;

    /**
     * Created lazily by getHandler; stays null until something is first posted.
     */
    Handler handler;

    /**
     * Returns a handler on the main looper whose dispatchMessage catches and logs any Exception or
     * Error thrown by a posted task, so such failures are logged instead of propagating out of the
     * message loop.
     */
    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void dispatchMessage(Message msg) {
                    try {
                        super.dispatchMessage(msg);
                    } catch (Exception e) {
                        DatingLogger.error(TAG, e.getMessage(), e);
                    } catch (Error e) {
                        DatingLogger.error(TAG, e.getMessage(), e);
                    }
                }
            };
        }
        return handler;
    }

    /** 可否拍图和视频 */
    private boolean containVideo = false;

    /** 编辑操作的来源图片 */
    private String editPhotoPath;

    /** 拍照模式 */
    private int takePhotoMethod;

    /** 最终结果 */
    private String[] resultPaths;

    /** 封装的controller */
    private IController controller;

    /** 拍照模式，拍照结果输出路劲 */
    private String takePhotoFilePath;

    /** 选择模式，已经选择的图片路径 */
    private ArrayList<String> selectedPaths;

    /**
     * One of the Style constants; it decides which controller is built and is saved again in
     * onSaveInstanceState.
     */
    private int style;

    private static final String TAG = "PictureTakerActivity";

    /**
     * Set only on Android O and above, to the MediaStore row the camera writes into; it is read
     * and then cleared by resolveCameraUriPath.
     */
    Uri cameraUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved bundle wins over the intent extras, and onSaveInstanceState writes the same
        // keys, so both sources are parsed by the code below.
        Bundle out = (savedInstanceState != null) ? savedInstanceState : getIntent().getExtras();
        this.editPhotoPath = out.getString("edit_photo_path_key");
        style = out.getInt("act_style_key", Style.ONLY_PHOTOS);

        pictureAmount               = out.getInt("params_picture_amount", 9);
        pictureMaxSize              = out.getInt("params_picture_max_size", 20971520);

        containVideo = out.getBoolean("is_contain_video", false);

        DatingLogger.verbose(TAG, "mvance : onCreate, savedInstanceState = "
                + savedInstanceState + ", mPath = " + editPhotoPath
                + ", mStyle = " + style);

        // A non-empty edit path overrides any method passed in: the activity then goes straight to
        // the controller with that path instead of opening a picker.
        if (this.editPhotoPath != null && !editPhotoPath.equals("")) {
            // 如果路径存在，那么认为进入编辑界面
            takePhotoMethod = Method.EDIT_PHOTO;
        } else {
            takePhotoMethod = out.getInt("take_photo_method_key", Method.SELECT_PHOTO);
        }

        if (style == Style.ONLY_PHOTOS ||
                style == Style.PHOTOS_EDIT ||
                style == Style.PHOTOS_EDIT_3) {
            // Within this branch this is true only for ONLY_PHOTOS; for example, style 1 gives
            // true, while style 2 or 5 gives false.
            boolean onlyTakePhotos = style != Style.PHOTOS_EDIT && style != Style.PHOTOS_EDIT_3;
            controller = new PictureTakerController(this, onlyTakePhotos);
            // Only this branch keeps the earlier selection; selectMultiPhotos later passes it on
            // as the preselected paths.
            selectedPaths = out.getStringArrayList("act_extra_key_selected");
        } else {
            // Every other style lands here, including PHOTOS_PICK (3), PHOTOS_EDIT_2 (4) and any
            // unknown value.
            PhotoEditController c = new PhotoEditController(this);
            // 方便选择照片的手动返回了图片路径
            if (style == Style.PHOTOS_EDIT_2) {
                c.setOkEnabled(true);
            }
            controller = c;
        }

        // The window background is made transparent, so the controller's content view decides
        // everything that is visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(controller.getContentView());

        // The casts hold because style 5 always took the PictureTakerController branch above.
        if (style == Style.PHOTOS_EDIT_3) {
            ((PictureTakerController) controller).setOkText("确认");
            ((PictureTakerController) controller).setTitle("确认图片");
        }

        final String[] paths;
        if (savedInstanceState != null) {
            paths = savedInstanceState.getStringArray("result_path_key");
            if (MediaFileUtils.isValidPaths(paths)) {
                // Redelivery is posted to the main looper, so it runs after onCreate has returned
                // rather than during it; any failure is caught by getHandler's dispatchMessage.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        deliverResult(paths, takePhotoMethod);
                    }
                });
            }
            // The camera output name and Uri are restored here so that a camera result reaching a
            // recreated activity can still locate the captured file.
            takePhotoFilePath = savedInstanceState.getString("take_photo_file_path");
            cameraUri = savedInstanceState.getParcelable("camera_uri");
        } else if (takePhotoMethod == Method.EDIT_PHOTO) {
            controller.onResult(new String[]{editPhotoPath}, takePhotoMethod);
        } else {
            pickPhoto();
        }
    }

    @Override
    public void onBackPressed() {
        // The controller is told about the cancel before the default back handling finishes the
        // activity.
        controller.onCancel();
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each key mirrors one that onCreate reads, so a restored instance resumes with the same
        // style, method, limits and selection.
        outState.putInt("act_style_key", style);
        outState.putStringArray("result_path_key", resultPaths);
        outState.putString("take_photo_file_path", takePhotoFilePath);
        outState.putString("edit_photo_path_key", editPhotoPath);
        outState.putInt("take_photo_method_key", takePhotoMethod);
        outState.putInt("params_picture_amount", pictureAmount);
        outState.putInt("params_picture_max_size", pictureMaxSize);
        outState.putBoolean("is_contain_video", containVideo);
        outState.putStringArrayList("act_extra_key_selected", selectedPaths);
        outState.putParcelable("camera_uri", cameraUri);
    }

    /**
     * 处理图片结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DatingLogger.info(TAG, "onActivityResult requestCode="+requestCode+"resultCode="+resultCode);
        String[] resultPaths = null;
        // The loop runs only once; each break jumps to the shared check at the end, which either
        // delivers paths or finishes.
        do {
            if (resultCode != RESULT_OK) {
                break;
            }
            if (requestCode == Method.TAKE_PHOTO) {
                // On O and above the camera wrote into cameraUri, and resolveCameraUriPath
                // delivers or finishes on its own, so this method returns early.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    resolveCameraUriPath();
                    return;
                }
                // 拍照输出文件
                File temp = createTempFile(takePhotoFilePath);
                DatingLogger.debug(TAG, "PictureTaskerAct.onActivityResult, file = " + temp);
                // 判断是否图片，返回图片路径
                if (isImageFile(temp)) {
                    DatingLogger.debug(TAG, "PictureTaskerAct.onActivityResult, file is image");
                    resultPaths = new String[]{temp.getPath()};
                    break;
                }
            }

            // The album picker returns its list under this extra; it is copied into an array of
            // the same size.
            if (requestCode == Method.SELECT_MULTI_PHOTOS) {
                if (data != null) {
                    ArrayList<String> paths = data.getStringArrayListExtra("result_params_selected_paths");
                    resultPaths = new String[paths.size()];
                    paths.toArray(resultPaths);
                } else {
                    resultPaths = null;
                }
            } else {
                // This branch serves SELECT_PHOTO and camera results that fell through; the
                // returned Uri is mapped to a file path.
                if (data != null) {
                    Uri imgUrl = data.getData();
                    DatingLogger.debug("tpruitt", "PictureTaskerAct.onActivityResult, uri = " + imgUrl);
                    String path = getFilePathFromUri(this, imgUrl);
                    resultPaths = new String[]{path};
                } else {
                    resultPaths = null;
                }
            }
        } while (false);

        // The request code is passed on as the method, because the request codes are the Method
        // constants.
        if (resultPaths != null && MediaFileUtils.isValidPaths(resultPaths)) {
            deliverResult(resultPaths, requestCode);
        } else {
            finish();
            // Passing 0 and 0 finishes without any exit animation.
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Looks up the MediaStore row the camera filled on O and above and delivers its file path as a
     * TAKE_PHOTO result, or finishes when that path is not valid.
     */
    private void resolveCameraUriPath() {
        ContentResolver contentResolver = getContentResolver();
        if (cameraUri == null){
            return;
        }
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(cameraUri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    // The DATA column is the shared MediaColumns path column, so reading it
                    // through the Video constant still finds an image row's path.
                    int pathColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                    String currentPath = pathColumn > -1 ? cursor.getString(pathColumn) : null;
                    // if current path null
                    if (currentPath == null) {
                        // When DATA is missing or null, column index 1 of the same row is read
                        // instead.
                        currentPath = cursor.getString(1);
                    }
                    String[] multiPath = {currentPath};
                    if (MediaFileUtils.isValidPaths(multiPath)) {
                        deliverResult(multiPath, Method.TAKE_PHOTO);
                    } else {
                        finish();
                    }
                    DatingLogger.info(TAG, "current path =" + currentPath);
                }
                // If the query gave no row, nothing is delivered and the activity is not finished
                // here.
                cursor.close();
            }
        } catch (Exception e) {
            DatingLogger.info(TAG, "pictureSelect e = %s", e.toString());
        }
        // Cleared even after an exception, so a later result can never reuse a stale row.
        cameraUri = null;
    }

    /** 判断指定文件是否为图片文件 */
    public static boolean isImageFile(File file) {
        // A null file counts as not an image; otherwise the path overload decides.
        if (file == null) return false;
        return isImageFile(file.getPath());
    }

    /**
     * 判断指定文件是否为图片文件
     */
    public static boolean isImageFile(String path) {
        if (path == null || path.equals("")) {
            return false;
        }

        // inJustDecodeBounds makes decodeFile read only the header into outWidth and outHeight,
        // without allocating pixels.
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.outHeight = 0;
        option.inJustDecodeBounds = true;

        try {
            BitmapFactory.decodeFile(path, option);
            // Both sizes must be positive; for example, a text file leaves them at 0, so the
            // result is false.
            if (option.outWidth > 0 && option.outHeight > 0) {
                return true;
            }
            return false;
        } catch (Throwable e) {
            DatingLogger.verbose("YYImageUtils", "%d isn't image file", path);
            return false;
        }
    }


    /** 拍照或选择照片 */
    public void pickPhoto() {
        // EDIT_PHOTO also opens the camera; any value outside the four Method constants starts
        // nothing.
        if (takePhotoMethod == Method.TAKE_PHOTO
                || takePhotoMethod == Method.EDIT_PHOTO) {
            takePhotoFromCamera();
        } else if (takePhotoMethod == Method.SELECT_PHOTO) {
            selectPhotoFromGallery();
        } else if (takePhotoMethod == Method.SELECT_MULTI_PHOTOS) {
            selectMultiPhotos();
        }
    }

    /** 拍照 */
    private void takePhotoFromCamera() {
        // Camera and storage permissions are requested first; the capture intent is only built
        // once they are granted, and a denial finishes the activity.
        PermissionManager.requestPermission(this, new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                new PermissionManager.PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Intent takePicIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // A millisecond timestamp makes the name differ between captures; the
                        // field keeps the name so onActivityResult can rebuild the path.
                        takePhotoFilePath = "picture_"+System.currentTimeMillis()+".jpg";
                        File file = createTempFile(takePhotoFilePath);
                        // Before N a plain file Uri is handed to the camera, since file Uris
                        // passed to other apps only throw FileUriExposedException from N onward.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            takePicIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
                            ContentValues contentValues = new ContentValues(1);
                            contentValues.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                            takePicIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        } else {
                            // From O onward an empty row is inserted and its Uri kept in
                            // cameraUri; the final path is read back from that row after capture.
                            ContentValues contentValues = new ContentValues(0);
                            cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                            takePicIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                        }
                        // createTempFile only builds a File object; this removes any leftover file
                        // with that name, so only what the camera writes can be found there later.
                        file.delete();
                        try {
                            // If no app can take the intent, the error is only logged and the
                            // activity stays open.
                            startActivityForResult(takePicIntent, Method.TAKE_PHOTO);
                        } catch (Exception e) {
                            DatingLogger.error(TAG, "takePotoFromCamera fail, %s", e);
                        }
                    }

                    @Override
                    public void onPermissionDenied(@NonNull List<PermissionManager.NoPermission> denialPermissions) {
                        super.onPermissionDenied(denialPermissions);
                        finish();
                    }
                });
    }

    /** 从相册选择 */
    public void selectPhotoFromGallery() {
        PermissionManager.requestPermission(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                new PermissionManager.PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Intent intent = new Intent();
                        // Video mode swaps the picker's MIME type from images to videos; the
                        // result comes back as a single Uri under SELECT_PHOTO.
                        if (containVideo) {
                            intent.setType("video/*");
                        } else {
                            intent.setType("image/*");
                        }
                        intent.setAction(Intent.ACTION_PICK);
                        try {
                            startActivityForResult(intent, Method.SELECT_PHOTO);
                        } catch (Exception e) {
                            DatingLogger.error(TAG, "selectPhoto fail, %s", e);
                        }
                    }

                    @Override
                    public void onPermissionDenied(@NonNull List<PermissionManager.NoPermission> denialPermissions) {
                        super.onPermissionDenied(denialPermissions);
                        DatingLogger.info(TAG, "selectPhoto do not have read write permission. Finish !!");
                        finish();
                    }
                });
    }

    /** 多图选择 */
    private void selectMultiPhotos() {
        PermissionManager.requestPermission(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                new PermissionManager.PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        PhotoPickParams params = new PhotoPickParams();
                        params.setPictureAmount(pictureAmount);
                        params.setMaxPictureSize(pictureMaxSize);
                        params.setCompleteButtonText(getResources().getString(R.string.str_photos_selected_sure));
                        // An earlier selection is passed on only when it has at least one path.
                        if (selectedPaths != null && !selectedPaths.isEmpty()) {
                            params.setSelectedPaths(selectedPaths);
                        }
                        params.setTouchSort(true);

                        // The album screen answers with SELECT_MULTI_PHOTOS, which
                        // onActivityResult reads as a list of paths.
                        AlbumPickActivity.start(PictureTakerActivity.this, Method.SELECT_MULTI_PHOTOS, params.toBundle());
                    }

                    @Override
                    public void onPermissionDenied(@NonNull List<PermissionManager.NoPermission> denialPermissions) {
                        super.onPermissionDenied(denialPermissions);
                        DatingLogger.info(TAG, "selectMultiPhoto do not have read write permission. Finish !!");
                        finish();
                    }
                });
    }

    /**
     * The paths are stored before the controller sees them, so onSaveInstanceState can save them
     * and a recreated activity can redeliver them.
     */
    private void deliverResult(String[] results, int method) {
        resultPaths = results;
        controller.onResult(results, method);
    }

    /**
     * 控制器
     */
    public interface IController {
        /**
         * 获取controller对应的contentView
         */
        View getContentView();

        /**
         * 当处于编辑模式，且(操作设置完毕)，调用此方法。
         * 让用户自己处理Activity的动作
         *
         * @param resultPaths 结果
         * @param requestCode 请求代码
         */
        void onResult(String[] resultPaths, int requestCode);

        /**
         * 编辑或者是选择操作被取消，调用此方法。
         * 让用户自己处理Activity的动作
         */
        void onCancel();
    }

    /**
     * Joins the app root directory, a temp subfolder and the name, creating the folder when it is
     * missing but never the file itself; the same name always gives the same path.
     */
    public static File createTempFile(String name) {
        // 如果父目录不存在，创建
        File tempDir = new File((AppConfig2.INSTANCE.getRootDir()).getAbsolutePath() + File.separator + "temp");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        return new File(tempDir.getAbsolutePath() + File.separator + name);
    }

    /**
     * Tries, in order: a Uri path that is already an existing file, a file scheme, then a
     * MediaStore DATA lookup for content Uris; any other scheme gives null.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            DatingLogger.debug(TAG, "getFilePathFromUri param uri == NULL");
            return null;
        }

        File file = new File(uri.getPath());
        if (file.isFile()) {
            return file.getPath();
        }
        if ("file".equals(uri.getScheme())) {
            return FileUtil.normalizePath(uri.toString().substring(7));
        }

        if ("content".equals(uri.getScheme())) {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
            if (null != cursor && cursor.moveToFirst()) {
                try {
                    // getColumnIndexOrThrow throws IllegalArgumentException when DATA is absent,
                    // and the catch then copies the content into the cache instead.
                    int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    String ret = cursor.getString(index);

                    DatingLogger.verbose(TAG, "getFilePathFromUri ret = $ret, index = $index , cursor = $cursor");

                    ret = FileUtil.normalizePath(ret);
                    cursor.close();
                    return ret;
                } catch (IllegalArgumentException e2) {
                    DatingLogger.error(TAG, "getImageFilePathFromUri IllegalArgumentException = " + e2.toString());
                    return copyUriToCache(context, uri);
                }
            }
            // A null cursor or one with no rows gives null.
            return null;
        }

        return null;
    }

    /**
     * copy the uri to cache dir and return the file abs path
     */
    public static String copyUriToCache(Context context, Uri uri) {
        // Stays null when no file name can be taken from the Uri; otherwise it becomes the
        // destination path once the copy has been attempted.
        String uriFilePath = null;
        String fileName = getFileNameFromUri(uri);
        if (!TextUtils.isEmpty(fileName)) {
            File desFile = new File(context.getCacheDir() + File.separator + fileName);
            copyUriToFile(context, uri, desFile);
            uriFilePath = desFile.getAbsolutePath();
        }
        return uriFilePath;
    }

    /**
     * Returns the last path segment, so for example "/external/images/media/42" gives "42"; a path
     * ending in '/' gives an empty string, and a null path gives null.
     */
    public static String getFileNameFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        String fileName = null;
        String path = uri.getPath();
        int cut = path != null ? path.lastIndexOf('/') : -1;
        if (cut != -1) {
            fileName = path.substring(cut + 1);
        }
        return fileName;
    }

    /**
     * Streams the Uri's content into destFile; a null input stream writes nothing, and any
     * exception is printed and not rethrown.
     */
    public static void copyUriToFile(Context ctx, Uri uri, File destFile) {
        try {
            InputStream is = ctx.getContentResolver().openInputStream(uri);
            if (is == null) {
                return;
            }
            OutputStream os = new FileOutputStream(destFile);
            StreamUtils.copyStream(is, os);
            is.close();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
