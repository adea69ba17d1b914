// A stand-in for the face SDK's camera library (WeCamera, a vendor SDK that no registry serves): a device over Android's Camera (v1) API.
package com.webank.mbank.wecamera.hardware.v1;

import android.hardware.Camera;

import com.webank.mbank.wecamera.config.CameraConfig;
import com.webank.mbank.wecamera.config.ConfigOperate;
import com.webank.mbank.wecamera.config.SelectorConfig;
import com.webank.mbank.wecamera.config.feature.CameraFacing;
import com.webank.mbank.wecamera.config.feature.Size;
import com.webank.mbank.wecamera.error.CameraErrors;
import com.webank.mbank.wecamera.error.CameraException;
import com.webank.mbank.wecamera.hardware.CameraDevice;
import com.webank.mbank.wecamera.hardware.CameraV;
import com.webank.mbank.wecamera.preview.WePreviewCallback;

import java.util.ArrayList;
import java.util.List;

public class V1Device implements CameraDevice {
    private a cameraV;
    private Size previewSize;

    @Override
    public CameraV open(CameraFacing facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing.facing) {
                try {
                    cameraV = new a(id, Camera.open(id));
                    return cameraV;
                } catch (RuntimeException e) {
                    return fail(CameraException.OPEN_FAILED, "open camera " + id + " failed", e);
                }
            }
        }
        return fail(CameraException.NO_CAMERA, "no camera facing " + facing, null);
    }

    @Override
    public CameraConfig configure(SelectorConfig config) {
        Camera camera = cameraV.a();
        try {
            Camera.Parameters parameters = camera.getParameters();
            String focus = config.focusSelector.select(parameters.getSupportedFocusModes(), cameraV);
            if (focus != null) {
                parameters.setFocusMode(focus);
            }
            List<String> sizes = new ArrayList<>();
            for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                sizes.add(size.width + "x" + size.height);
            }
            String size = config.previewSizeSelector.select(sizes, cameraV);
            if (size != null) {
                String[] wh = size.split("x");
                parameters.setPreviewSize(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]));
            }
            for (ConfigOperate operate : config.configOperates) {
                if (operate instanceof V1ParameterOperator) {
                    ((V1ParameterOperator) operate).operate(parameters, cameraV);
                }
            }
            camera.setParameters(parameters);
            Camera.Size set = camera.getParameters().getPreviewSize();
            previewSize = new Size(set.width, set.height);
            return new CameraConfig(previewSize, focus);
        } catch (RuntimeException e) {
            return fail(CameraException.CONFIG_FAILED, "camera settings refused", e);
        }
    }

    @Override
    public boolean startPreview(final WePreviewCallback callback) {
        Camera camera = cameraV.a();
        if (callback != null) {
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera c) {
                    callback.arrive(new com.webank.mbank.wecamera.preview.a(previewSize, data));
                }
            });
        }
        try {
            camera.startPreview();
            return true;
        } catch (RuntimeException e) {
            fail(CameraException.PREVIEW_FAILED, "start preview failed", e);
            return false;
        }
    }

    @Override
    public void stopPreview() {
        cameraV.a().setPreviewCallback(null);
        cameraV.a().stopPreview();
    }

    @Override
    public void close() {
        cameraV.a().release();
    }

    private static <T> T fail(int code, String message, Throwable cause) {
        CameraErrors.throwError(new CameraException(code, message, cause));
        return null;
    }
}
