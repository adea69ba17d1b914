/*
 * Hosts AlbumPickFragment under a title bar and is opened for a result through start. The caller's
 * bundle becomes the intent extras, which set the title bar color, landscape orientation and
 * whether a cancel text appears on the right. Those extras are also handed to
 * AlbumPickFragment.newInstance. Both that text and the back key end the screen with RESULT_OK and
 * no data.
 */
package com.dorvarex.datinglive.photopick;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvarex.datinglive.framework.platform.BaseActivity;

import tv.athena.widget.titlebar.SimpleTitleBar;

/**
 * Gallery 页面
 *
 */
public class AlbumPickActivity extends BaseActivity {

    /** 是否横屏 */
    public static final String PARAMS_REQUEST_LANDSCAPE = "params_request_landscape";
    /** title背景色资源id */
    public static final String PARAMS_THEME_COLOR_RES_ID = "params_theme_color_res_id";
    /** 是否隐藏title右侧 */
    public static final String PARAMS_PHOTO_PICK_HIDE_TITLE_RIGHT = "params_hide_title_right";

    public AlbumPickActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_photo_pick_albums);
        // On recreation the saved state supplies color and orientation, and onSaveInstanceState
        // fills it from the intent; otherwise the extras supply them.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        int actionBarResId = bundle.getInt(PARAMS_THEME_COLOR_RES_ID, 0);
        boolean requestLandscape = bundle.getBoolean(PARAMS_REQUEST_LANDSCAPE, false);
        if (requestLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        SimpleTitleBar titlebar = (SimpleTitleBar) findViewById(R.id.title_photo_pick);
        titlebar.setTitlte(getString(R.string.str_photos_album_pick_title));
        titlebar.setBg(actionBarResId);
        // This flag is read from the intent every time, since onSaveInstanceState does not store
        // it.
        if (!getIntent().getBooleanExtra(PARAMS_PHOTO_PICK_HIDE_TITLE_RIGHT, false)) {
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

        // After recreation the fragment manager restores the fragment itself, so a new one is
        // added only on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.web_content, AlbumPickFragment.newInstance(getIntent().getExtras()), null)
                    .commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copies from the intent with the same defaults, so the values stay the same across
        // repeated recreation.
        outState.putInt(PARAMS_THEME_COLOR_RES_ID, getIntent().getIntExtra(PARAMS_THEME_COLOR_RES_ID, 0));
        outState.putBoolean(PARAMS_REQUEST_LANDSCAPE, getIntent().getBooleanExtra(PARAMS_REQUEST_LANDSCAPE, false));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The result comes back to the calling activity under requestCode, and the same bundle later
     * becomes the fragment's arguments.
     */
    public static void start(Activity activity, int requestCode, Bundle bundle) {
        Intent intent = new Intent(activity, AlbumPickActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }
}
