package com.yy.mediaframework.facedetection;

/**
 * A face detector the engine drives: it is given its models and the preview size, fed frames, and
 * lends its latest result to the renderer.
 */
public interface MobileFaceDetection extends IFaceDetection {
    void setFaceModelPathOption(String[] facePathOption);

    void enableFaceDetected(boolean enable);

    void init();

    void deInit();

    /**
     * Preview size in pixels of the frames the detector will be fed.
     */
    void setPreviewCallbackBufferInfo(int previewWidth, int previewHeight);

    FacePoints getFacePoint();

    void setFaceLimit(int num);

    void resetFaceLimit();

    FacePointInfo getCurrentFacePointInfo();

    /**
     * Takes back an info lent by getCurrentFacePointInfo once the caller is done with it.
     */
    void releaseFacePointInfo(FacePointInfo info);

    boolean isFaceDetectionInitiated();
}
