/*
 * For each preview frame, first calls FaceLiveFragment.onPreviewArrived on the delivering thread.
 * It then queues two sub-thread tasks that share the same frame object, one for media recording
 * and one for frame processing; nothing here orders the two tasks relative to each other.
 */
package com.webank.facelight.ui.verify;

import com.webank.mbank.wecamera.preview.WePreviewCallback;
import com.webank.mbank.wecamera.preview.a;
import com.webank.normal.thread.ThreadOperate;

/**
 * 帧输出逻辑
 */
class PreviewFrameCallback implements WePreviewCallback {

    final FaceLiveFragment fragment;

    PreviewFrameCallback(FaceLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void arrive(a frame) {
        FaceLiveFragment.onPreviewArrived(fragment,frame);
        ThreadOperate.runOnSubThread(new PreviewFrameMediaRunnable(this,frame));
        ThreadOperate.runOnSubThread(new PreviewFrameProcessRunnable(this,frame));
    }
}
