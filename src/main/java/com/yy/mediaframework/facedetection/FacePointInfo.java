package com.yy.mediaframework.facedetection;

import com.yy.mediaframework.gpuimage.custom.OF;

/**
 * One detection result handed from the face detector to the renderer: the faces found, their
 * points and the frame data the effects take.
 */
public class FacePointInfo {
    public int mFaceCount;
    public float[][] mFacePoints;
    /**
     * OrangeFilter frame data, so effects take it as it is.
     */
    public OF.OF_FrameData mFrameData;
}
