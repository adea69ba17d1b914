/*
 * Reacts to the camera opening by copying the preview dimensions, camera facing and orientation
 * into the fragment and into the shared FaceVerifyConfig. It applies camera parameters and preview
 * setup through FaceLiveFragment's static helpers and then starts face live. Once the preview has
 * started, it marks the fragment's reporter as successful with code 0 and "success" and passes it
 * to finishWithReport.
 */
package com.webank.facelight.ui.verify;

import android.hardware.Camera;

import com.webank.facelight.config.FaceVerifyConfig;
import com.webank.facelight.tools.VerifyRecorder;
import com.webank.mbank.wecamera.CameraListenerAdapter;
import com.webank.mbank.wecamera.config.CameraConfig;
import com.webank.mbank.wecamera.hardware.CameraDevice;
import com.webank.mbank.wecamera.hardware.CameraV;
import com.webank.mbank.wecamera.hardware.v1.a;
import com.webank.normal.tools.WLogger;
import com.webank.record.WeMediaManager;

class CameraOpenedCallback extends CameraListenerAdapter {

    final FaceLiveFragment fragment;

    CameraOpenedCallback(FaceLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void cameraOpened(CameraDevice camera, CameraV cameraV, CameraConfig config) {
        super.cameraOpened(camera, cameraV, config);
        WLogger.d(FaceLiveFragment.TAG,"cameraOpened ,previewSize=" + config.a().toString());
        // The two values read from config.a() become previewWidth and previewHeight, which are
        // also recorded in VerifyRecorder as a "width * height" string and passed to the preview
        // view.
        fragment.previewWidth = config.a().a();
        fragment.previewHeight = config.a().b();
        VerifyRecorder.getInstance().setPreviewSize(fragment.previewWidth + " * " + fragment.previewHeight);
        fragment.previewView.setPreviewSize(fragment.previewWidth, fragment.previewHeight);
        // cameraId is refreshed only when face live is enabled; otherwise getCameraInfo below uses
        // whatever cameraId the fragment already holds.
        if (FaceVerifyConfig.getInstance().useFaceLive()) {
            a v1Camera = (a) cameraV;
            fragment.cameraId = v1Camera.cameraId();
            FaceLiveFragment.setupCameraParams(fragment,v1Camera.a().getParameters());
        }
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(fragment.cameraId, cameraInfo);
        fragment.cameraFacing = cameraInfo.facing;
        fragment.cameraOrientation = cameraInfo.orientation;
        FaceLiveFragment.configureCameraPreview(fragment,((a) cameraV).a(), fragment.cameraOrientation);
        FaceVerifyConfig.getInstance().setCameraFacing(1);
        FaceVerifyConfig.getInstance().setCurCameraFacing(fragment.cameraFacing);
        FaceVerifyConfig.getInstance().setCameraOrientation(fragment.cameraOrientation);
        WLogger.d(FaceLiveFragment.TAG,"cameraOpened ,tag=" + FaceVerifyConfig.getInstance().getTag());
        fragment.faceStateView.setTag(FaceVerifyConfig.getInstance().getTag());
        // startFaceLive is called only after facing, orientation and the state view tag are in
        // place.
        fragment.startFaceLive();
        // h264Path is read after face live has started, and only when MediaCodec is enabled;
        // otherwise the field keeps its earlier value.
        if (FaceVerifyConfig.getInstance().useMediaCodec()) {
            fragment.h264Path = WeMediaManager.getInstance().getH264Path();
        }
    }

    @Override
    public void previewAfterStart(CameraDevice camera) {
        super.previewAfterStart(camera);
        fragment.reporter.setCode(0);
        fragment.reporter.setMsg("success");
        fragment.finishWithReport(fragment.reporter);
    }
}
