/*
 * When the preview is about to stop, it clears the session's face detector and cancels recording;
 * when the camera closes, it puts its camera into the session and starts it.
 */
package com.webank.mbank.wecamera;

import com.webank.mbank.wecamera.hardware.CameraDevice;

class CameraSessionListener extends CameraListenerAdapter {

    CameraSession session;
    WeCamera camera;

    @Override
    public void previewBeforeStop(CameraDevice wrap) {
        session.faceDetector = null;
        session.cancelRecording();
    }

    @Override
    public void cameraClosed() {
        session.camera = camera;
        camera.start();
    }
}
