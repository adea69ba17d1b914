/*
 * Holds one frame's face-detection output: the frame size, OrangeFilter frame data, per-face key
 * points, rectangles, action points and expression scores. reset drops every array and reference
 * and zeroes the count and size, so the object can be reused.
 */
package com.zalsaza.facedetection.result;

import com.orangefilter.OrangeFilter;

public class FaceDetectResult
{
    public int frameHeight = 0;
    public int frameWidth = 0;
    public OrangeFilter.OF_FrameData frameData;
    public float[][] keyPoints = null;
    public float[][] faceRects = null;
    public int faceCount = 0;
    public float[][] actionPoints = null;
    public float[][] expressionScores = null;

    public void reset()
    {
        keyPoints = null;
        frameData = null;
        faceRects = null;
        faceCount = 0;
        actionPoints = null;
        expressionScores = null;
        frameWidth = 0;
        frameHeight = 0;
    }
}
