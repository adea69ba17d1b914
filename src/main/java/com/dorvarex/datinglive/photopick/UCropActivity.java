/*
 * Crops an image file to a square and returns the crop as a new JPEG file path. Callers launch it
 * through start with their own request code. onCreate loads a scaled bitmap into a crop view fixed
 * at 1:1, and finishes at once if the path is empty or decoding fails. Select saves the crop to a
 * uniquely named file and returns its path under the output key with RESULT_OK. Cancel or any
 * failure finishes without setting a result.
 */
package com.dorvarex.datinglive.photopick;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.dorvarex.datinglive.framework.log.DatingLogger;
import com.dorvarex.datinglive.framework.platform.BaseActivity;

import java.io.File;
import java.util.UUID;

import tv.athena.util.file.FileUtil;
import tv.athena.widget.cropper.CropImageView;

public class UCropActivity extends BaseActivity implements View.OnClickListener {
    public final static String TAG = "UCropActivity";

    /**
     * The input key carries the source path in; the output key carries the saved crop's path back.
     */
    private static final String KEY_INPUT_TEMP   = "UCropActivity_input_temp";
    private static final String KEY_OUTPUT_TEMP  = "UCropActivity_output_temp";

    CropImageView cropView;

    public static void start(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(activity, UCropActivity.class);
        intent.putExtra(KEY_INPUT_TEMP, path);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        initViews();

        Bitmap bmp;
        String bmpPath = getIntent().getStringExtra(KEY_INPUT_TEMP);
        cropView.setEnabled(true);
        // A fixed 1:1 ratio keeps every crop square.
        cropView.setFixedAspectRatio(true);
        cropView.setAspectRatio(1, 1);

        // A null or empty path ends the screen before any decode is tried.
        if (bmpPath != null && !bmpPath.equals("")) {
            bmp = BitmapUtils.loadScaledBitmap(bmpPath, true);
        } else {
            DatingLogger.error(TAG, "imageFilePath is empty");
            finish();
            return;
        }

        if (bmp != null) {
            cropView.setImageBitmap(bmp);
        } else {
            DatingLogger.error(TAG, "decodeSampledBitmapFile not successful, onResult bmpPath = " + bmpPath);
            // If decoding fails the screen finishes without a result, so the caller sees
            // RESULT_CANCELED.
            finish();
        }
    }

    private void initViews() {
        cropView = findViewById(R.id.civ_crop);

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_select).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            finish();
        } else if (id == R.id.tv_select) {
            // A null crop skips saving, and the screen then finishes without a result.
            Bitmap cropedImg = cropView.getCroppedImage();
            if (cropedImg != null) {
                // The current time plus a random UUID keeps each crop from overwriting an earlier
                // file.
                File dst = FileUtil.createFile(this, "photo_clip_temp" + System.currentTimeMillis() + UUID.randomUUID() + ".jpg");
                try {
                    FileUtil.saveBitmap(cropedImg, dst.getPath());
                    setResult(RESULT_OK, new Intent().putExtra(KEY_OUTPUT_TEMP, dst.getPath()));
                } catch (Exception e) {
                    // If saving fails, the partly written file is removed and no result is set.
                    FileUtil.deleteFile(dst.getPath());
                    e.printStackTrace();
                }
            }
            // Finish runs whether the crop was saved, failed or was null.
            finish();
        }

    }
}
