package com.yy.mediaframework.facedetection;

/**
 * The latest faces a detector found, with the first face's score.
 */
public class FacePoints {
    public int mFaceCount;
    public float mScore;
    public float[][] mFacePoints;

    public FacePoints(int faceCount, float score, float[][] facePoints) {
        updateFacePoints(faceCount, score, facePoints);
    }

    public void updateFacePoints(int faceCount, float score, float[][] facePoints) {
        mFaceCount = faceCount;
        mScore = score;
        // Keeps the caller's array itself, so later writes to it show here.
        mFacePoints = facePoints;
    }
}
