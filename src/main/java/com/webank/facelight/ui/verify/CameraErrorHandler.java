/*
 * Routes camera exceptions by code to FaceLiveFragment.handleCameraError: codes 1, 11 and 21 all
 * map to -1 and code 3 maps to -2. For any other code only the stack trace is printed, and the
 * fragment is not notified.
 */
package com.webank.facelight.ui.verify;

import com.webank.mbank.wecamera.error.CameraErrorCallback;
import com.webank.mbank.wecamera.error.CameraException;

/**
 * 错误处理逻辑
 */
class CameraErrorHandler implements CameraErrorCallback {
    final FaceLiveFragment fragment;

    CameraErrorHandler(FaceLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onException(CameraException error) {
        switch (error.code()) {
            case 1:
            case 11:
            case 21:
                FaceLiveFragment.handleCameraError(fragment,-1,error.message());
                break;
            case 3:
                FaceLiveFragment.handleCameraError(fragment,-2,error.message());
                break;
            default:
                error.printStackTrace();
        }
    }
}
