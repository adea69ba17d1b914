/*
 * Sub-thread task that passes one preview frame to FaceLiveFragment.processPreviewFrame, together
 * with the fragment reached through the PreviewFrameCallback that created it.
 */
package com.webank.facelight.ui.verify;

import com.webank.mbank.wecamera.preview.a;

/**
 * 帧处理逻辑
 */
class PreviewFrameProcessRunnable implements Runnable {

    final PreviewFrameCallback callback;
    final a frame;

    PreviewFrameProcessRunnable(PreviewFrameCallback callback, a frame) {
        this.callback = callback;
        this.frame = frame;
    }

    @Override
    public void run() {
        FaceLiveFragment.processPreviewFrame(callback.fragment, frame);
    }
}
