// A stand-in for the face SDK's settings of a verification (vendor SDK, not served): the camera
// that was opened and the compare server's address, which a run sets (none is built in).
package com.webank.facelight.config;

public class FaceVerifyConfig {
    private static final FaceVerifyConfig INSTANCE = new FaceVerifyConfig();
    private boolean useFaceLive = true;
    private boolean useMediaCodec;
    private int cameraFacing;
    private int curCameraFacing;
    private int cameraOrientation;
    private String compareUrl;

    public static FaceVerifyConfig getInstance() {
        return INSTANCE;
    }

    public boolean useFaceLive() {
        return useFaceLive;
    }

    public boolean useMediaCodec() {
        return useMediaCodec;
    }

    public void setUseMediaCodec(boolean use) {
        useMediaCodec = use;
    }

    public void setCameraFacing(int facing) {
        cameraFacing = facing;
    }

    public void setCurCameraFacing(int facing) {
        curCameraFacing = facing;
    }

    public void setCameraOrientation(int orientation) {
        cameraOrientation = orientation;
    }

    /** The opened camera's facing and orientation, as the face state view is tagged. */
    public String getTag() {
        return curCameraFacing + "_" + cameraOrientation;
    }

    public void setCompareUrl(String url) {
        compareUrl = url;
    }

    public String getCompareUrl() {
        return compareUrl;
    }
}
