/*
 * Sub-thread task that passes one preview frame's frame.b() and the two fields of frame.a() to
 * WeMediaManager.onPreviewFrame for video recording.
 */
package com.webank.facelight.ui.verify;

import com.webank.mbank.wecamera.preview.a;
import com.webank.record.WeMediaManager;

/**
 * 视频录制处理异步
 */
class PreviewFrameMediaRunnable implements Runnable {

    final PreviewFrameCallback callback;
    final a frame;

    PreviewFrameMediaRunnable(PreviewFrameCallback callback, a frame) {
        this.callback = callback;
        this.frame = frame;
    }

    @Override
    public void run() {
        WeMediaManager.getInstance().onPreviewFrame(frame.b(), frame.a().a, frame.a().b);
    }
}
