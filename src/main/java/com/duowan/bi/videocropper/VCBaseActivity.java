/*
 * Fixes the setup order of the cropper's screens and adds short-toast helpers.
 */
package com.duowan.bi.videocropper;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the cropper's screens: views, then listeners, then data are set up in onCreate.
 */
public abstract class VCBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass returns false from initViews to stop setup there; initListeners and initData
        // then do not run, and the screen keeps only what initViews built.
        if (initViews(savedInstanceState)) {
            initListeners(savedInstanceState);
            initData(savedInstanceState);
        }
    }

    public abstract boolean initViews(@Nullable Bundle savedInstanceState);

    public abstract void initListeners(@Nullable Bundle savedInstanceState);

    public abstract void initData(@Nullable Bundle savedInstanceState);

    /**
     * resId is a string resource id; showToastText takes the text itself.
     */
    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToastText(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
