/*
 * Hosts PhotoPickFragment under a title bar with a back button and an optional cancel text, and
 * launches the camera on the fragment's behalf. Options come from the saved state or the intent
 * extras, and the extras also become the fragment's arguments. Successful results of activities
 * started here are handed to the fragment, and the back key goes through the fragment's
 * finishWithPaths.
 */
package com.dorvarex.datinglive.photopick;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorvarex.datinglive.framework.log.DatingLogger;
import com.dorvarex.datinglive.framework.platform.BaseActivity;

import tv.athena.widget.titlebar.SimpleTitleBar;

/*
 * @Description: Activity根据业务维度设置来决定出入文件路径
 * */
public class PhotoPickActivity extends BaseActivity {

    /**
     * Name of the cache file the camera writes to; it is kept in saved state, so the name survives
     * recreation while the camera is open.
     */
    private String takePhotoFilePath;

    /** 是否横屏 */
    private boolean requestLandscape;

    /** 显示预览图 */
    private boolean previewCover;
    private View previewCoverView;


    PhotoPickFragment photoPickFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over the intent extras; with neither, the fields keep their defaults.
        Bundle bundle = savedInstanceState;
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            bundle = intent.getExtras();
        }
        if (bundle != null) {
            takePhotoFilePath = bundle.getString("mobilelive_take_photo_file_path");
            requestLandscape = bundle.getBoolean("params_request_landscape", false);
            if (requestLandscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            previewCover = bundle.getBoolean("params_preview_cover", false);
        }

        setContentView(R.layout.layout_photo_pick_albums);

        SimpleTitleBar titlebar = (SimpleTitleBar) findViewById(R.id.title_photo_pick);
        titlebar.setTitlte(getString(R.string.str_photos_pick_title));
        // Color and right-text flag always come from the intent, which is kept across recreation.
        int actionBarResId = getIntent().getIntExtra("params_theme_color_res_id", 0);
        titlebar.setBg(actionBarResId);

        View view = LayoutInflater.from(this).inflate(R.layout.layout_simple_title_left_gallery,null);

        titlebar.setLeftView(
                view);
        // The title bar's back button finishes without setting a result, while the right text sets
        // RESULT_OK before finishing.
        titlebar.setLeftButton(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (!getIntent().getBooleanExtra("params_hide_title_right", false)) {
            View rightView = getLayoutInflater().inflate(R.layout.layout_titlebar_right_text_extra, null);
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
            final TextView titlebarRightTv = (TextView) rightView.findViewById(R.id.tv_right_button);
            titlebarRightTv.setText(getString(R.string.str_my_message_cancel));
            titlebar.setRightView(rightView);
        }

        // Runs on every create, recreation included, and puts a new fragment built from the intent
        // extras into web_content in place of any restored one.
        photoPickFragment = PhotoPickFragment.newInstance(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.web_content, photoPickFragment, null)
                .commit();

        if (previewCover) {
            showPreviewCover();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public String getTakePhotoFilePath() {
        return takePhotoFilePath;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mobilelive_take_photo_file_path", takePhotoFilePath);
        outState.putBoolean("params_request_landscape", requestLandscape);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DatingLogger.info("PhotoPickActivity", "onActivityResult : requestCode=" + requestCode + " resultCode=" + resultCode);

        if (resultCode == RESULT_OK) {
            // Only RESULT_OK results reach the fragment, with the activity's request code, so the
            // camera result from notifyPhotoChanged arrives as request 0; cancelled results are
            // dropped here.
            photoPickFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is left to the fragment's finishWithPaths instead of the default finish.
        photoPickFragment.finishWithPaths();
    }

    public void setPreviewCoverVisible(boolean visible) {
        // Does nothing while previewCoverView is null.
        if (previewCoverView != null) {
            if (visible) {
                previewCoverView.setVisibility(View.VISIBLE);
            } else {
                previewCoverView.setVisibility(View.GONE);
            }
        }
    }

    private void showPreviewCover() {
    }

    /**
     * The camera cell was chosen: the camera writes a new photo into the cache file named by
     * takePhotoFilePath, and its result (request 0) goes on to the fragment.
     */
    public void notifyPhotoChanged() {
        // Each call picks a new timestamped name, replacing the previous path.
        takePhotoFilePath = "photo_pick_" + System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // Shares the file through this app's FileProvider as a content Uri, which the camera app
        // writes into.
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                androidx.core.content.FileProvider.getUriForFile(this, getPackageName() + ".updateFileProvider",
                        tv.athena.util.file.FileUtil.getTempFile(this, takePhotoFilePath)));
        try {
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            // Without an app that handles the capture intent, startActivityForResult throws; the
            // error is logged and no result comes back.
            DatingLogger.error("PhotoPickActivity", "notifyPhotoChanged: no camera", e);
        }
    }

    public void handleFileResult(String result, boolean isGif) {
    }

    public void hidePreviewCover() {
    }

}
