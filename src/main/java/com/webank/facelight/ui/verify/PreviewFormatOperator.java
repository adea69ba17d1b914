/*
 * Camera parameter step that sets the preview format to NV21 on every call; neither the fragment
 * it holds nor the camera argument is used.
 */
package com.webank.facelight.ui.verify;

import android.graphics.ImageFormat;
import android.hardware.Camera;

import com.webank.mbank.wecamera.hardware.v1.V1ParameterOperator;
import com.webank.mbank.wecamera.hardware.v1.a;

class PreviewFormatOperator implements V1ParameterOperator {
    final FaceLiveFragment fragment;

    PreviewFormatOperator(FaceLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void operate(Camera.Parameters parameters, a context) {
        parameters.setPreviewFormat(ImageFormat.NV21);
    }
}
