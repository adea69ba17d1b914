/*
 * Drives one android.hardware.Camera for a CameraObject. open picks the camera, sets the preview
 * size, NV21 format and fps range, fills the shared cameraInfo and reports to the event callback,
 * and preview frames then go to the data callback as NV21. startPreview needs both an open camera
 * and a texture, so the preview starts from whichever of open and setPreviewTexture comes second.
 * Nearly every method holds the inherited lock while it uses camera, so open, release and the
 * parameter setters never interleave. The open-success and release callbacks run after the lock is
 * dropped, but the open-failure callback runs inside it.
 */
package com.zalsaza.toolbox.camera.core;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.zalsaza.api.config.TakePictureParam;
import com.zalsaza.api.videorecord.CameraDataUtils;
import com.zalsaza.toolbox.camera.camera2.Camera2Utils;
import com.zalsaza.toolbox.log.Logger2;
import com.zalsaza.toolbox.timing.CameraTimingStats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Camera1 flavour of a camera object, over android.hardware.Camera; frames go out as NV21. The
 * preview starts once both the camera is open and a preview texture is set.
 */
@SuppressWarnings("deprecation")
public class Camera1ObjectImpl extends CameraObject {

    /**
     * Null whenever no camera is open; isOpened reads it without taking the lock.
     */
    private Camera camera = null;
    /**
     * Kept across open and release, so a texture set before open is used when open starts the
     * preview.
     */
    private SurfaceTexture previewTexture = null;
    /**
     * The last zoom index applied by setZoom; it is reset to 0 on each open and never read back
     * from the camera.
     */
    private int zoomLevel = 0;

    /**
     * Looks up the data callback on every frame through dataCallbackRef, so while that reference
     * yields null, frames are simply dropped.
     */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            ICameraDataCallback cameraDataCallback = dataCallbackRef.get();
            if (cameraDataCallback != null && data != null) {
                cameraDataCallback.onCameraData(data, CameraDataUtils.CameraDataFormat.CameraDataNV21);
            }
        }
    };

    public Camera1ObjectImpl(Context context, CameraDataUtils.CameraFacing facing, ICameraEventCallback callback) {
        super(context, facing, callback);
    }

    /**
     * Opens the camera of this facing (else the first one), sets the preview size closest to the
     * request and the last fps range offered; returns the open's id, or -1.
     */
    @Override
    public long open(CameraDataUtils.CameraOpenParameter cameraOpenParameter) {
        // The whole open runs under the lock, so a concurrent setFlashMode or release sees either
        // no camera or a fully configured one.
        synchronized (lock) {
            if (camera != null) {
                // Reopening closes the old camera first. release takes the same lock again, which
                // is allowed because synchronized locks are reentrant. It also resets cameraInfo
                // and fires onCameraRelease before the new open carries on.
                release();
            }
            zoomLevel = 0;
            expectWidth = cameraOpenParameter.expectWidth;
            expectHeight = cameraOpenParameter.expectHeight;
            displayRotation = cameraOpenParameter.displayRotation;
            resolutionMode = cameraOpenParameter.resolutionMode;
            try {
                // May change cameraInfo's facing when no camera has the requested one.
                int cameraId = chooseCamera();
                if (cameraId < 0) {
                    Logger2.warn((Object) "Camera1ObjectImpl", "No camera available");
                    return -1;
                }
                camera = Camera.open(cameraId);
                Camera.Parameters parameters = camera.getParameters();
                ArrayList<CameraDataUtils.Size> sizes = new ArrayList<>();
                for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                    sizes.add(new CameraDataUtils.CameraSize(size.width, size.height));
                }
                // Picks from the camera's offered preview sizes, using the requested size, display
                // rotation and resolution mode.
                CameraDataUtils.Size previewSize = Camera2Utils.selectPreviewSize(displayRotation, expectWidth,
                        expectHeight, 0.05d, sizes, resolutionMode);
                parameters.setPreviewSize(previewSize.width, previewSize.height);
                parameters.setPreviewFormat(ImageFormat.NV21);
                List<int[]> fpsRanges = parameters.getSupportedPreviewFpsRange();
                if (fpsRanges != null && !fpsRanges.isEmpty()) {
                    // The last offered range is taken as given and recorded in cameraInfo. If none
                    // is offered, the camera keeps its default and cameraInfo's range is left
                    // unchanged.
                    int[] range = fpsRanges.get(fpsRanges.size() - 1);
                    parameters.setPreviewFpsRange(range[0], range[1]);
                    cameraInfo.previewFpsRange[0] = range[0];
                    cameraInfo.previewFpsRange[1] = range[1];
                }
                camera.setParameters(parameters);
                camera.setPreviewCallback(previewCallback);
                // Re-applies the flash mode stored on the object. If the camera doesn't offer it,
                // setFlashMode returns false and open continues anyway.
                setFlashMode(flashMode);

                cameraInfo.displayOrientation = Camera2Utils.getCameraDisplayOrientation(displayRotation, cameraInfo);
                cameraInfo.width = previewSize.width;
                cameraInfo.height = previewSize.height;
                // Portrait display: the frame is reported upright, width the short side.
                if ((0 == displayRotation || 180 == displayRotation) && cameraInfo.width > cameraInfo.height) {
                    // For example, a 1280x720 preview with display rotation 0 is reported as
                    // 720x1280.
                    cameraInfo.width = previewSize.height;
                    cameraInfo.height = previewSize.width;
                }
                cameraInfo.displayRotation = displayRotation;
                cameraInfo.resolutionMode = resolutionMode;
                cameraInfo.state = CameraDataUtils.CameraState.CameraStateOpen;
                // Each successful open takes the next value of openCounter; that id is what open
                // returns.
                cameraInfo.setId(openCounter.addAndGet(1));
                // Starts the preview only if a texture was already set; otherwise
                // setPreviewTexture starts it later.
                startPreview();
            } catch (Throwable e) {
                Logger2.warn((Object) "Camera1ObjectImpl", "[exception] openCamera error! " + e);
                if (camera != null) {
                    camera.release();
                    camera = null;
                }
                cameraInfo.state = CameraDataUtils.CameraState.CameraStateClosed;
                ICameraEventCallback cameraEventCallback = eventCallbackRef.get();
                if (cameraEventCallback != null) {
                    cameraEventCallback.onCameraOpenFail(cameraInfo.getFacing(), "Unable to open camera");
                }
                return -1;
            }
        }
        // The timing mark and the success callbacks happen only on the success path, after the
        // lock is released.
        CameraTimingStats.getInstance().markEnd(0, System.currentTimeMillis());
        Logger2.info("Camera1ObjectImpl", "openCamera success!!!, " + cameraInfo.toString());
        ICameraEventCallback cameraEventCallback = eventCallbackRef.get();
        if (cameraEventCallback != null) {
            cameraEventCallback.onCameraOpenSuccess(cameraInfo.getFacing());
            cameraEventCallback.onCameraPreviewParameter(cameraInfo.getFacing(), cameraInfo);
        }
        return cameraInfo.getId();
    }

    /** The camera of this facing, else the first camera (whose facing this object then takes). */
    private int chooseCamera() {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Camera ids run from 0 to count-1. The first one with a matching facing wins, and its
        // sensor orientation goes into cameraInfo for getCameraDisplayOrientation.
        for (int id = 0; id < count; id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == cameraInfo.getFacing().getValue()) {
                cameraInfo.orientation = info.orientation;
                return id;
            }
        }
        if (count == 0) {
            return -1;
        }
        // Fallback: if a front camera is requested but only a back one exists, camera 0 opens and
        // cameraInfo's facing becomes back, so later callbacks report the facing actually opened.
        Camera.getCameraInfo(0, info);
        cameraInfo.setFacing(info.facing == CameraDataUtils.CameraFacing.FacingFront.getValue()
                ? CameraDataUtils.CameraFacing.FacingFront : CameraDataUtils.CameraFacing.FacingBack);
        cameraInfo.orientation = info.orientation;
        return 0;
    }

    private void startPreview() throws java.io.IOException {
        if (camera != null && previewTexture != null) {
            // Throws IOException when the texture can't be attached. open treats that as an open
            // failure, while setPreviewTexture only logs it.
            camera.setPreviewTexture(previewTexture);
            camera.startPreview();
        }
    }

    @Override
    public void release() {
        synchronized (lock) {
            if (camera != null) {
                // The frame callback is cleared before stopping, so no frame is delivered for a
                // camera being released.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
            // cameraInfo is reset even when no camera was open.
            cameraInfo.reset();
        }
        // onCameraRelease fires on every call, whether or not a camera was open, outside release's
        // own lock but still under it when open is the caller.
        ICameraEventCallback cameraEventCallback = eventCallbackRef.get();
        if (cameraEventCallback != null) {
            cameraEventCallback.onCameraRelease(cameraInfo.getFacing());
        }
    }

    /** Returns false when the camera is closed or does not offer the mode. */
    @Override
    public boolean setFlashMode(CameraDataUtils.FlashMode mode) {
        synchronized (lock) {
            if (camera == null) {
                return false;
            }
            // Any mode not matched by the switch, such as off, is set as FLASH_MODE_OFF.
            String value = Camera.Parameters.FLASH_MODE_OFF;
            switch (mode) {
                case FlashOn:
                    value = Camera.Parameters.FLASH_MODE_ON;
                    break;
                case FlashTorch:
                    value = Camera.Parameters.FLASH_MODE_TORCH;
                    break;
                case FlashAuto:
                    value = Camera.Parameters.FLASH_MODE_AUTO;
                    break;
                case FlashRedEye:
                    value = Camera.Parameters.FLASH_MODE_RED_EYE;
                    break;
            }
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            // A null list means the camera has no flash modes at all; nothing is applied and false
            // is returned.
            if (modes == null || !modes.contains(value)) {
                return false;
            }
            parameters.setFlashMode(value);
            camera.setParameters(parameters);
            return true;
        }
    }

    @Override
    public void setPreviewTexture(SurfaceTexture surfaceTexture) {
        synchronized (lock) {
            // Passing the same texture again does nothing, so a running preview is not restarted.
            if (previewTexture == surfaceTexture) {
                return;
            }
            previewTexture = surfaceTexture;
            try {
                // If no camera is open yet, this only stores the texture, and open starts the
                // preview later.
                startPreview();
            } catch (Exception ex) {
                Logger2.warn((Object) "Camera1ObjectImpl", "Failed to start camera preview:" + ex.getMessage());
            }
        }
    }

    @Override
    public void setAutoExposureLock(boolean locked) {
        synchronized (lock) {
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters.isAutoExposureLockSupported()) {
                    parameters.setAutoExposureLock(locked);
                    camera.setParameters(parameters);
                }
            }
        }
    }

    /**
     * Focuses and meters on the square around (x, y) of the frame, in the camera's -1000..1000
     * coordinates.
     */
    @Override
    public void focusAt(float x, float y, int frameWidth, int frameHeight, boolean bias) {
        synchronized (lock) {
            if (camera == null) {
                return;
            }
            // Maps frame pixels to the -1000..1000 range. For example, x=540 on a 1080-wide frame
            // gives 0, the centre, and x=0 gives -1000.
            int centerX = (int) (x / frameWidth * 2000 - 1000);
            int centerY = (int) (y / frameHeight * 2000 - 1000);
            // The square of half-size touchAreaHalfSize is clipped to the camera bounds, so a
            // touch near an edge gives a smaller area.
            Rect area = new Rect(Math.max(centerX - touchAreaHalfSize, -1000), Math.max(centerY - touchAreaHalfSize, -1000),
                    Math.min(centerX + touchAreaHalfSize, 1000), Math.min(centerY + touchAreaHalfSize, 1000));
            // Weight 1000 is the highest Camera.Area weight.
            List<Camera.Area> areas = Collections.singletonList(new Camera.Area(area, 1000));
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getMaxNumMeteringAreas() > 0) {
                parameters.setMeteringAreas(areas);
            }
            // Focus areas are set only when the camera supports them and offers auto mode. Auto
            // focus is then cancelled and restarted so the new area takes effect, with no
            // completion callback. Otherwise only the metering area is applied.
            if (parameters.getMaxNumFocusAreas() > 0
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusAreas(areas);
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                camera.setParameters(parameters);
                camera.cancelAutoFocus();
                camera.autoFocus(null);
            } else {
                camera.setParameters(parameters);
            }
        }
    }

    @Override
    public boolean isOpened() {
        return camera != null;
    }

    /** Back to continuous focus, for pictures when they are enabled and for video otherwise. */
    @Override
    public void refreshAutoFocus() {
        synchronized (lock) {
            if (camera == null) {
                return;
            }
            String mode = pictureEnabled ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
                    : Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getSupportedFocusModes().contains(mode)) {
                // Cancelling ends any touch focus started by focusAt before continuous focus
                // resumes.
                camera.cancelAutoFocus();
                parameters.setFocusMode(mode);
                camera.setParameters(parameters);
            }
        }
    }

    @Override
    public void takePicture(TakePictureParam takePictureParam) {

    }

    @Override
    public int getZoom() {
        synchronized (lock) {
            return zoomLevel;
        }
    }

    /** Zoom is the camera's own zoom index, 0..getMaxZoom(). */
    @Override
    public void setZoom(int zoom) {
        synchronized (lock) {
            if (camera == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.isZoomSupported()) {
                // The index is clamped to the camera's range: 50 on a camera with max 30 becomes
                // 30, and a negative value becomes 0. getZoom returns the clamped value, and on a
                // camera without zoom, zoomLevel stays unchanged.
                zoomLevel = Math.max(0, Math.min(zoom, parameters.getMaxZoom()));
                parameters.setZoom(zoomLevel);
                camera.setParameters(parameters);
            }
        }
    }

    @Override
    public int getMaxZoom() {
        synchronized (lock) {
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                // 0 means no zoom, both when the camera is closed and when zoom is not supported.
                return parameters.isZoomSupported() ? parameters.getMaxZoom() : 0;
            }
        }
        return 0;
    }

    @Override
    public int getCameraCount() {
        // Counts all cameras on the device without needing one to be open.
        return Camera.getNumberOfCameras();
    }

    @Override
    public void setAwbEnabled(boolean enabled) {
        synchronized (lock) {
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters.isAutoWhiteBalanceLockSupported()) {
                    // Enabling auto white balance means unlocking it, so the flag is inverted.
                    parameters.setAutoWhiteBalanceLock(!enabled);
                    camera.setParameters(parameters);
                }
            }
        }
    }
}
