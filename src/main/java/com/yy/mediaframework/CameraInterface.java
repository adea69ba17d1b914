package com.yy.mediaframework;

import android.hardware.Camera;

/**
 * A stand-in for the media framework's camera holder (the capture device belongs to the live
 * media engine, which is not served): it keeps the open camera's facing and display rotation and
 * reads the camera's info from Android.
 */
public class CameraInterface {
    private static final CameraInterface instance = new CameraInterface();

    private CameraUtils.CameraFacing cameraFacing = CameraUtils.CameraFacing.FacingFront;
    private int displayRotation = 0;
    /**
     * One shared CameraInfo is filled and returned; its contents change on the next getCameraInfo.
     */
    private final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

    public static CameraInterface getInstance() {
        return instance;
    }

    public CameraUtils.CameraFacing getCameraFacing() {
        return cameraFacing;
    }

    public int getDisplayRotation() {
        return displayRotation;
    }

    /** The info of the camera facing the kept side; a device without that camera leaves it as it was. */
    public Camera.CameraInfo getCameraInfo() {
        int wanted = cameraFacing == CameraUtils.CameraFacing.FacingFront
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        try {
            // Each id read overwrites cameraInfo, so with no camera of that facing it holds the
            // last camera's info; with no cameras it stays as before.
            for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
                Camera.getCameraInfo(id, cameraInfo);
                if (cameraInfo.facing == wanted) {
                    break;
                }
            }
        } catch (RuntimeException e) {
            // no camera service here: the last info stays
        }
        return cameraInfo;
    }
}
