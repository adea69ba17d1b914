/*
 * Declares only a private tag constant and an empty constructor.
 */
package com.zalsaza.facedetection;

public class FaceDetectionTag {
    private final static String TAG = "g";

    public FaceDetectionTag() {
    }

}
