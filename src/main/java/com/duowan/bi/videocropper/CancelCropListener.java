/*
 * Aborts a running crop when a dialog button is clicked: clears the activity's cropping flag,
 * cancels any cropper, resumes playback and hides the loading dialog.
 */
package com.duowan.bi.videocropper;

import android.content.DialogInterface;

class CancelCropListener implements DialogInterface.OnClickListener {

    VideoCropActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.isCropping = false;
        if (activity.cropper != null) {
            activity.cropper.cancel();
        }
        activity.continuePlayback();
        activity.dismissLoadingDialog();
    }
}
