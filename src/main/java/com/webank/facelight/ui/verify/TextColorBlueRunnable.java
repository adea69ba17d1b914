/*
 * When the fragment is still added, sets the countdown text white and the cover view to the base
 * blue color. On a detached fragment it returns before getResources() is called, so no view
 * changes.
 */
package com.webank.facelight.ui.verify;

import com.webank.facelight.R;

/**
 * 变蓝逻辑
 */
class TextColorBlueRunnable implements Runnable {

    final FaceLiveFragment fragment;

    TextColorBlueRunnable(FaceLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.countDownText.setTextColor(fragment.getResources().getColor(R.color.wbcf_white));
        fragment.uiHelper.getCoverView().setCoverColor(fragment.getResources().getColor(R.color.wbcf_sdk_base_blue));
    }
}
