/*
 * Wraps a detector that may be null. Each delegating call checks for null first, so callers get
 * null or false instead of a failure when no detector is set. The effect flags are volatile, so a
 * write on one thread is seen by any other.
 */
package com.yy.mediaframework.facedetection;

/**
 * What the renderer sees of the registered face detector: it lends and takes back detection
 * results, and keeps which effects currently need faces.
 */
public class MobileFaceDetectionWrapperManager {
    private final MobileFaceDetection faceDetection;
    private volatile boolean arPKFlag;
    private volatile boolean delegateNeedFaceFlag;
    private volatile boolean faceLiftFlag;
    private volatile boolean faceLiftOptFlag;

    public MobileFaceDetectionWrapperManager(MobileFaceDetection faceDetection) {
        this.faceDetection = faceDetection;
    }

    /**
     * Gives null when there is no detector. A non-null result is meant to go back through
     * releaseFacePointInfo.
     */
    public FacePointInfo getCurrentFacePointInfo() {
        return faceDetection != null ? faceDetection.getCurrentFacePointInfo() : null;
    }

    /**
     * Does nothing for a null info or when there is no detector.
     */
    public void releaseFacePointInfo(FacePointInfo info) {
        if (faceDetection != null && info != null) {
            faceDetection.releaseFacePointInfo(info);
        }
    }

    public boolean isFaceDetectionInitiated() {
        return faceDetection != null && faceDetection.isFaceDetectionInitiated();
    }

    public void setArPKFlag(boolean flag) {
        arPKFlag = flag;
    }

    public void setDelegateNeedFaceFlag(boolean flag) {
        delegateNeedFaceFlag = flag;
    }

    public void setFaceLiftFlag(boolean flag) {
        faceLiftFlag = flag;
    }

    public void setFaceLiftOptFlag(boolean flag) {
        faceLiftOptFlag = flag;
    }

}
