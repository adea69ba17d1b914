package com.yy.mediaframework.facedetection;

/**
 * A face detector that the media engine feeds with captured frames.
 */
public interface IFaceDetection {
}
