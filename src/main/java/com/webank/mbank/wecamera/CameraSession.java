package com.webank.mbank.wecamera;

import com.webank.mbank.wecamera.face.FaceDetector;
import com.webank.mbank.wecamera.video.RecordController;

/**
 * Holds the camera, face detector and record controller of a session.
 */
public class CameraSession {
    FaceDetector faceDetector;
    WeCamera camera;
    private RecordController recordController;


    /**
     * Safe to call more than once: the controller is cleared after cancelling, so later calls do
     * nothing.
     */
    public void cancelRecording() {
        if (recordController != null) {
            recordController.cancelRecord();
            recordController = null;
        }
    }
}
