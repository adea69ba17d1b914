package com.zalsaza.toolbox.camera.core;

import android.content.Context;
import android.graphics.SurfaceTexture;

import com.zalsaza.api.config.TakePictureConfig;
import com.zalsaza.api.config.TakePictureParam;
import com.zalsaza.api.videorecord.CameraDataUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps one camera object a facing (keyed by the facing's value) and sends each call to the one of
 * the current facing. It is the event callback of its camera objects and passes their events on.
 */
public abstract class CameraObjectManager implements ICameraEventCallback {
    protected Context context;
    /**
     * Front by default.
     */
    protected CameraDataUtils.CameraFacing cameraFacing = CameraDataUtils.CameraFacing.FacingFront;
    /**
     * Guarded by its own monitor, not by a camera object's lock.
     */
    protected final HashMap<Integer, CameraObject> cameraObjects = new HashMap<>();
    private ICameraEventCallback eventCallback;
    private ICameraDataCallback dataCallback;
    private ICameraAutoFocusCallback autoFocusCallback;
    /** Whether the caller shows the frames mirrored; the camera delivers them as they are. */
    protected boolean mirror = false;

    public void init(Context context) {
        this.context = context;
    }

    public abstract CameraObject getCameraObject();

    public abstract void setPreviewTexture(SurfaceTexture surfaceTexture);

    public abstract void takePicture(TakePictureParam takePictureParam);

    public abstract void setPictureConfig(TakePictureConfig config);

    public CameraDataUtils.CameraFacing getFacing() {
        return cameraFacing;
    }

    public void setFacing(CameraDataUtils.CameraFacing facing) {
        // Only picks which object later calls reach; a camera already open is not touched.
        cameraFacing = facing;
    }

    public void setEventCallback(ICameraEventCallback callback) {
        eventCallback = callback;
    }

    /**
     * The data and focus callbacks set so far go to the camera object first, so a facing opened
     * for the first time delivers too.
     */
    public long openCamera(CameraDataUtils.CameraConfig config) {
        CameraObject cameraObject = getCameraObject();
        cameraObject.setDataCallback(dataCallback);
        cameraObject.setAutoFocusCallback(autoFocusCallback);
        return cameraObject.open(config);
    }

    public void releaseCamera(CameraDataUtils.CameraConfig config) {
        getCameraObject().release();
    }

    /** Releases the camera of every facing that is open. */
    public void stop() {
        ArrayList<CameraObject> objects;
        synchronized (cameraObjects) {
            // Copies the objects under the map lock and releases them outside it, since release
            // calls back into this manager.
            objects = new ArrayList<>(cameraObjects.values());
        }
        for (CameraObject cameraObject : objects) {
            // Closed objects are skipped, so they send no release event.
            if (cameraObject.isOpened()) {
                cameraObject.release();
            }
        }
    }

    public void setDataCallback(ICameraDataCallback callback) {
        // Stored for objects opened later, and set on the current one now, creating it if needed.
        dataCallback = callback;
        getCameraObject().setDataCallback(callback);
    }

    public void setAutoFocusCallback(ICameraAutoFocusCallback callback) {
        autoFocusCallback = callback;
        getCameraObject().setAutoFocusCallback(callback);
    }

    public void focusAt(float x, float y, int sw, int sh, boolean resetFS) {
        getCameraObject().focusAt(x, y, sw, sh, resetFS);
    }

    public void resetFocus() {
        getCameraObject().refreshAutoFocus();
    }

    public int getZoom() {
        return getCameraObject().getZoom();
    }

    public void setZoom(int level) {
        getCameraObject().setZoom(level);
    }

    public int getMaxZoom() {
        return getCameraObject().getMaxZoom();
    }

    /** The mode is kept, so a session configured later starts with it. */
    public boolean setFlashMode(CameraDataUtils.FlashMode mode) {
        CameraObject cameraObject = getCameraObject();
        // Stored before the call, which returns false while the camera is closed; the next open
        // then applies it.
        cameraObject.flashMode = mode;
        return cameraObject.setFlashMode(mode);
    }

    /** No camera object measures the focus distance; 0 means unknown. */
    public int getFocusDistance() {
        return 0;
    }

    public void setTorch(boolean on) {
        // Turning the torch off means flash off, whatever mode was set before.
        setFlashMode(on ? CameraDataUtils.FlashMode.FlashTorch : CameraDataUtils.FlashMode.FlashOff);
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    @Override
    public void onCameraOpenSuccess(CameraDataUtils.CameraFacing facing) {
        // With no event callback set, events are dropped.
        if (eventCallback != null) {
            eventCallback.onCameraOpenSuccess(facing);
        }
    }

    @Override
    public void onCameraOpenFail(CameraDataUtils.CameraFacing facing, String error) {
        if (eventCallback != null) {
            eventCallback.onCameraOpenFail(facing, error);
        }
    }

    @Override
    public void onCameraPreviewParameter(CameraDataUtils.CameraFacing facing, CameraParams cameraInfo) {
        if (eventCallback != null) {
            eventCallback.onCameraPreviewParameter(facing, cameraInfo);
        }
    }

    @Override
    public void onCameraRelease(CameraDataUtils.CameraFacing facing) {
        if (eventCallback != null) {
            eventCallback.onCameraRelease(facing);
        }
    }
}
