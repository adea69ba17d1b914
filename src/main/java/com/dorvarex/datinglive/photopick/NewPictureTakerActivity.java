/*
 * Takes one photo and crops it, returning the cropped path to the caller. onCreate asks for camera
 * and storage permissions, then starts the camera with a temp file as output. onActivityResult
 * checks that the file decodes as an image, starts UCropActivity on it, and returns the crop
 * output path with RESULT_OK. cameraFileName ties the steps together and is saved, so a recreated
 * screen can still find the file.
 */
package com.dorvarex.datinglive.photopick;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.dorvarex.datinglive.framework.log.DatingLogger;
import com.dorvarex.datinglive.framework.platform.BaseActivity;
import com.ysbing.ypermission.PermissionManager;

import java.io.File;
import java.util.List;

import tv.athena.util.file.FileUtil;

/**
 * 拍照页面
 * */

public class NewPictureTakerActivity extends BaseActivity {

    /**
     * Request codes that let onActivityResult tell the camera result from the crop result.
     */
    private static final int COMMAND_START_CAMERA               = 91;
    private static final int START_BROWSER_CROP_IMAGE = 92;

    private String cameraFileName;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated while the camera or crop screen was open: its result comes to this screen.
        cameraFileName = savedInstanceState == null ? null : savedInstanceState.getString("camera_file_name");
        if (cameraFileName != null) {
            return;
        }

        // The camera is launched only after all three permissions are granted; a refusal closes the screen.
        PermissionManager.requestPermission(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionManager.PermissionListener() {
            @Override
            public void onPermissionGranted() {
                Intent intent_cemera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The timestamp gives each capture its own file name inside the temp directory
                // from FileUtil.
                cameraFileName = "CAMERA_PREFIX" + System.currentTimeMillis() + ".jpg";
                File file = FileUtil.getTempFile(NewPictureTakerActivity.this, cameraFileName);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    intent_cemera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                } else {
                    intent_cemera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(NewPictureTakerActivity.this, getPackageName() + ".updateFileProvider", file));
                }

                // Deleting any file at that path first means an image found there afterwards was
                // written by the camera.
                file.delete();

                startActivityForResult(intent_cemera, COMMAND_START_CAMERA);
            }

            @Override
            public void onPermissionDenied(@NonNull List<PermissionManager.NoPermission> denialPermissions) {
                super.onPermissionDenied(denialPermissions);
                finish();
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("camera_file_name", cameraFileName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With EXTRA_OUTPUT set, the camera app may return a null intent or not, so the result is
        // checked on disk instead. A capture or crop that gives nothing closes the screen.
        if (COMMAND_START_CAMERA == requestCode) {
            //检查照片
            File file = FileUtil.getTempFile(this, cameraFileName);
            DatingLogger.debug("NewPictureTakerActivity", "PictureTaskerAct.onActivityResult, file = " + file);
            if (isImageFile(file)) { //是图片则进入裁剪
                DatingLogger.debug("NewPictureTakerActivity", "PictureTaskerAct.onActivityResult, file is image");

                // Returning keeps the screen open to receive the crop result.
                UCropActivity.start(this, file.getPath(), START_BROWSER_CROP_IMAGE);
                return;
            }
        } else if (requestCode == START_BROWSER_CROP_IMAGE && data != null) {
            // The caller gets a one-element String array holding the crop output path.
            setResult(RESULT_OK, new Intent().putExtra("portrait_clip_key", new String[]{data.getStringExtra("UCropActivity_output_temp")}));
        }
        // Every path except the crop start ends here; only a crop with data has set RESULT_OK, so
        // the others leave the default RESULT_CANCELED.
        finish();

    }
    /**
     * 检查图像
     */
    public static boolean isImageFile(File f) {
        if (f == null) return false;
        return isImageFilePath(f.getPath());
    }

    public static boolean isImageFilePath(String path) {
        if (path == null || path.equals(""))
            return false;
        // inJustDecodeBounds reads only the header for the size, so no pixel memory is allocated.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outHeight = 0;
        options.inJustDecodeBounds = true; //只解析尺寸
        try {
            BitmapFactory.decodeFile(path, options);
            // Only a file whose header yields a positive width and height counts as an image; a
            // text file or a missing file gives false.
            return options.outWidth > 0 && options.outHeight > 0;
        } catch (Throwable e) {
            // Catching Throwable makes any decode error, out-of-memory errors included, count as
            // not an image.
            DatingLogger.verbose("YYImageUtils", "%d isn't image file", path);
            return false;
        }
    }

}
