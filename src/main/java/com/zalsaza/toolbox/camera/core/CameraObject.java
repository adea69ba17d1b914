package com.zalsaza.toolbox.camera.core;

import android.content.Context;
import android.graphics.SurfaceTexture;

import com.zalsaza.api.config.TakePictureConfig;
import com.zalsaza.api.config.TakePictureParam;
import com.zalsaza.api.videorecord.CameraDataUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One camera of one facing over a device API. Holds what the backends share: the callbacks, the
 * last open request, the picture settings and the info of the open camera.
 */
public abstract class CameraObject {
    /** Shared by every camera object, so each open gets an id no other open had. */
    protected static final AtomicLong openCounter = new AtomicLong(0);

    /**
     * Guards the device and the fields the backends change on it. Open, release and the settings
     * calls all take it.
     */
    protected final Object lock = new Object();
    protected Context context;
    protected CameraParams cameraInfo = new CameraParams();
    /**
     * Callbacks are held weakly. The caller must keep its own reference, or events and frames stop
     * once the callback is collected.
     */
    protected WeakReference<ICameraEventCallback> eventCallbackRef;
    /**
     * Starts as an empty reference, so get() returns null instead of throwing.
     */
    protected WeakReference<ICameraDataCallback> dataCallbackRef = new WeakReference<>(null);
    protected WeakReference<ICameraAutoFocusCallback> autoFocusCallbackRef = new WeakReference<>(null);

    protected int expectWidth;
    protected int expectHeight;
    protected int displayRotation;
    protected CameraDataUtils.CameraResolutionMode resolutionMode;
    /**
     * Kept across opens; each open reapplies it.
     */
    protected CameraDataUtils.FlashMode flashMode = CameraDataUtils.FlashMode.FlashOff;

    /**
     * Chooses the continuous picture focus mode over the video one in refreshAutoFocus.
     */
    protected boolean pictureEnabled = false;
    protected TakePictureConfig pictureConfig;
    protected ExecutorService pictureExecutor;

    /** Half the side of the square around a touch that is focused and metered, in sensor pixels. */
    protected int touchAreaHalfSize = 100;

    public CameraObject(Context context, CameraDataUtils.CameraFacing facing, ICameraEventCallback callback) {
        this.context = context;
        this.eventCallbackRef = new WeakReference<>(callback);
        cameraInfo.setFacing(facing);
    }

    /** Returns the open's id, or -1 when the camera could not be opened. */
    public abstract long open(CameraDataUtils.CameraOpenParameter cameraOpenParameter);

    public abstract void release();

    public abstract boolean setFlashMode(CameraDataUtils.FlashMode flashMode);

    public abstract void setPreviewTexture(SurfaceTexture surfaceTexture);

    public abstract void setAutoExposureLock(boolean locked);

    public abstract void focusAt(float x, float y, int frameWidth, int frameHeight, boolean bias);

    public abstract boolean isOpened();

    public abstract void refreshAutoFocus();

    public abstract void takePicture(TakePictureParam takePictureParam);

    public abstract int getZoom();

    public abstract void setZoom(int zoom);

    public abstract int getMaxZoom();

    public abstract int getCameraCount();

    public abstract void setAwbEnabled(boolean enabled);

    public void setDataCallback(ICameraDataCallback callback) {
        // Replaces the reference; null stops frames.
        dataCallbackRef = new WeakReference<>(callback);
    }

    public void setAutoFocusCallback(ICameraAutoFocusCallback callback) {
        autoFocusCallbackRef = new WeakReference<>(callback);
    }

    /**
     * Pictures are enabled while a config is set; it takes effect at the next open, which chooses
     * the picture size.
     */
    public void setPictureConfig(TakePictureConfig config) {
        synchronized (lock) {
            pictureConfig = config;
            // A null config turns pictures off.
            pictureEnabled = config != null;
        }
    }
}
