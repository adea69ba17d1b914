/*
 * Camera parameter step that sets a single focus area when the device reports at least one
 * supported focus area. The area is built from HeadBorderView's border rectangle for the
 * fragment's activity. When zero areas are supported, the parameters are left unchanged.
 */
package com.webank.facelight.ui.verify;

import android.graphics.Rect;
import android.hardware.Camera;

import com.webank.facelight.ui.component.HeadBorderView;
import com.webank.mbank.wecamera.hardware.v1.V1ParameterOperator;
import com.webank.mbank.wecamera.hardware.v1.a;
import com.webank.normal.tools.WLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 对焦逻辑
 */
class FocusAreaOperator implements V1ParameterOperator {
    final FaceLiveFragment fragment;

    FocusAreaOperator(FaceLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void operate(Camera.Parameters parameters, a cameraV) {
        int maxFocusAreas = parameters.getMaxNumFocusAreas();
        if (maxFocusAreas > 0) {
            WLogger.d(FaceLiveFragment.TAG,"camera support set FocusAreas");
            List<Camera.Area> focusAreas = new ArrayList<>();
            Rect rect = HeadBorderView.getBorderRect(fragment.getActivity());
            // 900 is the area weight, which lies inside the 1 to 1000 range that Camera.Area
            // accepts.
            Camera.Area area = new Camera.Area(rect, 900);
            focusAreas.add(area);
            parameters.setFocusAreas(focusAreas);
        }

    }
}
