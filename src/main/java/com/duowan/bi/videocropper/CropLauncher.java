/*
 * Entry helpers: createBuilder starts a CropConfig builder bound to a fragment, and
 * resolveResultCode passes the activity result code through unchanged.
 */
package com.duowan.bi.videocropper;

import android.content.Intent;

import androidx.fragment.app.Fragment;

public class CropLauncher {

    public static CropConfig.Builder createBuilder(Fragment fragment) {
        return new CropConfig.Builder(fragment);
    }

    public static int resolveResultCode(int requestCode, int resultCode, Intent data) {
        return resultCode;
    }
}
