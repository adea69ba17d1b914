// A stand-in for the face SDK's camera library (WeCamera, a vendor SDK that no registry serves): opens the camera through the provider, configures it
// from the selectors, tells the listeners each step and hands preview frames to the callback.
package com.webank.mbank.wecamera;

import android.content.Context;

import com.webank.mbank.wecamera.config.CameraConfig;
import com.webank.mbank.wecamera.config.SelectorConfig;
import com.webank.mbank.wecamera.config.feature.CameraFacing;
import com.webank.mbank.wecamera.config.feature.ScaleType;
import com.webank.mbank.wecamera.hardware.CameraDevice;
import com.webank.mbank.wecamera.hardware.CameraProvider;
import com.webank.mbank.wecamera.hardware.CameraV;
import com.webank.mbank.wecamera.preview.WePreviewCallback;
import com.webank.mbank.wecamera.video.config.VideoConfig;
import com.webank.mbank.wecamera.view.CameraView;

public class WeCamera {
    private final CameraProvider provider;
    private final CameraView view;
    private final CameraFacing facing;
    private final SelectorConfig selectorConfig;
    private final WePreviewCallback previewCallback;
    private final CameraListenerList listeners = new CameraListenerList();
    private CameraDevice device;

    public WeCamera(Context context, CameraProvider provider, CameraView view, CameraFacing facing,
                    SelectorConfig selectorConfig, ScaleType scaleType, CameraListener listener,
                    WePreviewCallback previewCallback, VideoConfig videoConfig) {
        this.provider = provider;
        this.view = view;
        this.facing = facing;
        this.selectorConfig = selectorConfig;
        this.previewCallback = previewCallback;
        listeners.addListener(listener);
    }

    public WeCamera registerCameraListener(CameraListener listener) {
        listeners.addListener(listener);
        return this;
    }

    /** Opens, configures and starts the preview; a failing step is reported to CameraErrors. */
    public void start() {
        CameraDevice opened = provider.device();
        CameraV cameraV = opened.open(facing);
        if (cameraV == null) {
            return;
        }
        device = opened;
        CameraConfig config = opened.configure(selectorConfig);
        if (config == null) {
            stop();
            return;
        }
        listeners.cameraOpened(opened, cameraV, config);
        listeners.previewBeforeStart(view, config, opened, cameraV);
        if (opened.startPreview(previewCallback)) {
            listeners.previewAfterStart(opened);
        }
    }

    public void stop() {
        if (device == null) {
            return;
        }
        listeners.previewBeforeStop(device);
        device.stopPreview();
        device.close();
        device = null;
        listeners.cameraClosed();
    }
}
