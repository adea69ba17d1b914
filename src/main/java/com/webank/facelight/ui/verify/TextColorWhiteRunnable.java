/*
 * Sets the countdown text white and the cover view to the fixed color value 0xB3FFFFFF. Unlike the
 * blue variant, it calls getResources() without checking isAdded first.
 */
package com.webank.facelight.ui.verify;

import com.webank.facelight.R;

/**
 * 文字与背景恢复白色
 */
class TextColorWhiteRunnable implements Runnable {

    final FaceLiveFragment fragment;

    TextColorWhiteRunnable(FaceLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.countDownText.setTextColor(fragment.getResources().getColor(R.color.wbcf_white));
        fragment.uiHelper.getCoverView().setCoverColor(0xB3FFFFFF);
    }
}
