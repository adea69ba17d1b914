/*
 * Receives the no-face event from live detection and re-posts its handling to the UI thread as a
 * NoFaceRunnable, because that handling changes views.
 */
package com.webank.facelight.ui.verify;

import com.webank.facelight.listerners.WbCloudFaceNoFaceListener;
import com.webank.normal.thread.ThreadOperate;

/**
 * 活体检测中未检测到人脸的监听
 */
class NoFaceListener implements WbCloudFaceNoFaceListener {
    final FaceLiveFragment fragment;

    NoFaceListener(FaceLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDetectNoFaceInFaceLive() {
        ThreadOperate.runOnUiThread(new NoFaceRunnable(this));
    }

}
