/*
 * Holds one color value and, when run, sets it as the color of the cover view that the fragment's
 * uiHelper returns.
 */
package com.webank.facelight.ui.verify;

/**
 * 颜色切换
 */
class ApplyColorRunnable implements Runnable {

    final int color;
    final FaceLiveFragment fragment;

    ApplyColorRunnable(FaceLiveFragment fragmet,int color) {
        this.color = color;
        this.fragment = fragmet;
    }

    @Override
    public void run() {
        fragment.uiHelper.getCoverView().setCoverColor(color);
    }
}
