/*
 * Callback contract with one method that receives a face count.
 */
package com.zalsaza.facedetection;

public interface IFaceDetectionListener {
        void onFaceStatus(int faceCount);
    }
