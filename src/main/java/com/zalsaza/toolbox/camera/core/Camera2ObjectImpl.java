/*
 * Drives one Android camera through the camera2 API. open picks a device by facing and hardware
 * level, chooses preview and picture sizes, prepares a YUV ImageReader and an fps range, and then
 * asks the system to open the device asynchronously. The device and session callbacks finish the
 * setup: once the device is open and a preview texture has been supplied, a session is built on
 * the preview surface and the reader surface, and onConfigured starts a repeating preview request.
 * The camera handles and the shared requestBuilder are guarded by the inherited lock, and the
 * focus, zoom, flash and white-balance setters edit requestBuilder before most of them restart the
 * repeating request. Each preview frame arrives in the reader listener, is converted to bytes and
 * is handed to the data callback, while release closes the session, the device and the reader in
 * that order.
 */
package com.zalsaza.toolbox.camera.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import com.zalsaza.api.config.TakePictureConfig;
import com.zalsaza.api.config.TakePictureParam;
import com.zalsaza.api.videorecord.CameraDataUtils;
import com.zalsaza.facedetection.FaceDetectionManager;
import com.zalsaza.toolbox.timing.CameraTimingStats;
import com.zalsaza.toolbox.timing.Stopwatch;
import com.zalsaza.toolbox.camera.camera2.Camera2Utils;
import com.zalsaza.toolbox.log.Logger2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2ObjectImpl extends CameraObject {

    private CameraManager cameraManager = null;
    private CameraDevice cameraDevice = null;
    private CameraCaptureSession captureSession = null;
    private CaptureRequest.Builder requestBuilder = null;
    private CameraCharacteristics cameraCharacteristics = null;
    private Surface previewSurface = null;
    /**
     * Held weakly, so the texture owner controls its lifetime; if it is collected,
     * createCaptureSession quietly builds no session even though previewSurface is still set.
     */
    private WeakReference<SurfaceTexture> previewTextureRef = new WeakReference<>(null);
    private ImageReader imageReader = null;
    /**
     * Byte copy of the latest frame, handed back into convertImageToBytes on every frame and
     * replaced by what that call returns.
     */
    private byte[] frameBuffer = null;
    private String cameraId;
    private int cameraIndex;

    /**
     * Registered with a null handler in setupImageReader, so it runs on the Looper of the thread
     * that called open.
     */
    private final ImageReader.OnImageAvailableListener imageAvailableListener = new ImageReader
            .OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            // Defaults to the skip-one YUV layout; the face-detection manager is asked on every
            // frame whether it wants NV21 instead.
            CameraDataUtils.CameraDataFormat dataFormat = CameraDataUtils.CameraDataFormat.CameraDataYUV_888_Skip1;
            Image image = null;

            // A null image means the reader had nothing queued, so there is no frame to convert or
            // to close.
            image = reader.acquireNextImage();
            if (null == image) {
                return;
            }

            if (FaceDetectionManager.getInstance(context).needNv21()) {
                dataFormat = CameraDataUtils.CameraDataFormat.CameraDataNV21;
            }

            frameBuffer = Camera2Utils.convertImageToBytes(image, frameBuffer, dataFormat);

            // The callback gets frameBuffer itself, so a consumer that keeps the data beyond this
            // call must copy it.
            ICameraDataCallback cameraDataCallback = dataCallbackRef.get();
            if (cameraDataCallback != null) {
                cameraDataCallback.onCameraData(frameBuffer, dataFormat);
            }

            // Closing returns the slot to the reader, which holds at most three images (see
            // setupImageReader); frames stall once all three are held.
            image.close();
        }
    };

    private ArrayList<CameraDataUtils.Size> previewSizes = new ArrayList<>();
    private ArrayList<CameraDataUtils.Size> pictureSizes = new ArrayList<>();
    private CameraDataUtils.CameraSize previewSize = null;
    private CameraDataUtils.CameraSize pictureSize = null;
    /**
     * Set by setupFpsRange and applied to requestBuilder only when the session is configured.
     */
    private Range<Integer> fpsRange = null;

    private final CameraCaptureSession.StateCallback sessionStateCallback = new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigured(CameraCaptureSession session) {
            synchronized (lock) {
                // The device may have been released or disconnected while the session was being
                // set up, so the session is not adopted in that case.
                if (cameraDevice == null) {
                    Logger2.info("Camera2ObjectImpl", "Camera2 configured, but camera is closed");
                    return;
                } else {
                    Logger2.info("Camera2ObjectImpl", "Camera2.CameraCaptureSession configured");
                    captureSession = session;
                    if (fpsRange != null) {
                        requestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRange);
                    }
                    // captureSession is already assigned, so updateAutoFocus also starts a
                    // repeating request; the setRepeatingRequest below restarts it with the flash
                    // settings included.
                    updateAutoFocus();
                    // flashMode is the inherited field, so a mode chosen before the session
                    // existed is applied now.
                    setFlashMode(flashMode);

                    try {
                        captureSession.setRepeatingRequest(requestBuilder.build(), null, null);
                    } catch (CameraAccessException ex) {
                        Logger2.error("Camera2ObjectImpl", "Failed to start camera preview because it couldn't access " +
                                "camera", ex);
                    } catch (IllegalStateException ex) {
                        Logger2.error("Camera2ObjectImpl", "Failed to start camera preview.", ex);
                    }
                }
            }
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            Logger2.warn((Object) "Camera2ObjectImpl", "Failed to configure capture session.");
        }

        @Override
        public void onClosed(CameraCaptureSession session) {
            Logger2.info("Camera2ObjectImpl", "Camera2.CameraCaptureSession closed");
            // The identity check keeps a late close of an older session from clearing a newer one;
            // closeCaptureSession has usually nulled the field already.
            synchronized (lock) {
                if (captureSession != null && captureSession.equals(session)) {
                    captureSession = null;
                }
            }
        }
    };

    /**
     * openCamera in openCameraDevice only queues the request; success or failure of open is known
     * only here.
     */
    private final CameraDevice.StateCallback deviceStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            // Ends timing slot 0 on both success and error, measuring the time from the open
            // request to the device result.
            CameraTimingStats.getInstance().markEnd(0, System.currentTimeMillis());
            Logger2.info("Camera2ObjectImpl", "Camera2 open:" + camera.getId());
            synchronized (lock) {
                cameraDevice = camera;
                cameraInfo.state = CameraDataUtils.CameraState.CameraStateOpen;
                // Builds the session only if setPreviewTexture has already supplied a surface;
                // otherwise the later setPreviewTexture call builds it.
                createCaptureSession();
            }

            // Listeners are notified outside the lock, so they can call back into this object
            // without holding it during their work.
            ICameraEventCallback cameraEventCallback = eventCallbackRef.get();
            if (cameraEventCallback != null) {
                cameraEventCallback.onCameraOpenSuccess(cameraInfo.getFacing());
            }

        }

        @Override
        public void onClosed(CameraDevice camera) {
            Logger2.info("Camera2ObjectImpl", "Camera2 close:" + (camera != null ? camera.getId() : 0));
            ICameraEventCallback cameraEventCallback = eventCallbackRef.get();
            if (cameraEventCallback != null) {
                cameraEventCallback.onCameraRelease(cameraInfo.getFacing());
            }
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            Logger2.info("Camera2ObjectImpl", "Camera2 disconnect");
            // The device reference is only dropped here, with no close and no event, so isOpened
            // turns false.
            synchronized (lock) {
                cameraDevice = null;
            }
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            CameraTimingStats.getInstance().markEnd(0, System.currentTimeMillis());
            Logger2.warn((Object) "Camera2ObjectImpl",
                    "Camera2 error:" + (camera != null ? camera.getId() : 0) + ", errorCode:" + error);
            synchronized (lock) {
                cameraDevice = null;
            }
            // Reported as an open failure even when the error comes after a successful open.
            ICameraEventCallback cameraEventCallback = eventCallbackRef.get();
            if (cameraEventCallback != null) {
                cameraEventCallback.onCameraOpenFail(cameraInfo.getFacing(), "errorCode:" + error);
            }
        }
    };


    private AtomicBoolean opening = new AtomicBoolean(false);

    /**
     * Maps the facing enum to LENS_FACING values, and is read in both directions by chooseCamera.
     */
    private static final HashMap<CameraDataUtils.CameraFacing, Integer> facingIdMap = new HashMap<>();

    static {
        facingIdMap.put(CameraDataUtils.CameraFacing.FacingBack, CameraCharacteristics.LENS_FACING_BACK);
        facingIdMap.put(CameraDataUtils.CameraFacing.FacingFront, CameraCharacteristics.LENS_FACING_FRONT);
    }

    /**
     * Takes the camera service from the context; cameraIndex is passed to the hardware-level check
     * when choosing a device.
     */
    public Camera2ObjectImpl(Context context, CameraDataUtils.CameraFacing facing, ICameraEventCallback callback,
                             int cameraIndex) {
        super(context, facing, callback);
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        this.cameraIndex = cameraIndex;
    }

    /**
     * Returns the new cameraInfo id once the open has been requested, or -1 on any failure. The
     * device itself opens later in deviceStateCallback, so a positive return does not mean frames
     * are flowing yet. Steps run in a fixed order: choose the device, read its size configuration,
     * choose sizes, build the reader (which needs previewSize), read fps, then open.
     */
    @Override
    public long open(CameraDataUtils.CameraOpenParameter cameraOpenParameter) {
        Stopwatch stopwatch = new Stopwatch();

        Logger2.info("Camera2ObjectImpl", "[Camera] open camera, expectWidth=" + cameraOpenParameter.expectWidth + " expectHeight=" + cameraOpenParameter.expectHeight +
                ", displayRotation=" + cameraOpenParameter.displayRotation +
                ", resolutionMode=" + cameraOpenParameter.resolutionMode);

        synchronized (lock) {
            // Leftovers from an earlier open are released first; if any still remain afterwards,
            // open gives up rather than open a second device.
            if (captureSession != null || cameraDevice != null || imageReader != null) {
                // release also fires onCameraRelease, and it does so while open still holds the
                // lock.
                release();
                if (captureSession != null || cameraDevice != null || imageReader != null) {
                    Logger2.warn((Object) "Camera2ObjectImpl", "camera already initialized, should release first!");

                    return -1;
                }
            }
            // Each open starts unzoomed, because SCALER_CROP_REGION lives in the requestBuilder
            // that is rebuilt per session.
            zoomLevel = 0;
            opening.set(false);

            try {
                // Fills cameraId and cameraCharacteristics, which every later step reads.
                if (!chooseCamera()) {
                    Logger2.warn((Object) "Camera2ObjectImpl", "can not choose camera by facing!");

                    return -1;
                }

                expectWidth = cameraOpenParameter.expectWidth;
                expectHeight = cameraOpenParameter.expectHeight;
                displayRotation = cameraOpenParameter.displayRotation;
                resolutionMode = cameraOpenParameter.resolutionMode;

                StreamConfigurationMap map = cameraCharacteristics.get(CameraCharacteristics
                        .SCALER_STREAM_CONFIGURATION_MAP);
                if (map == null) {
                    Logger2.warn((Object) "Camera2ObjectImpl", "Failed to get configuration map: " + cameraId);
                    return -1;
                }

                choosePreviewSize(map);
                // A zero dimension is how an empty selection from Camera2Utils shows up, since
                // choosePreviewSize itself always returns true.
                if (previewSize.width == 0 || previewSize.height == 0) {
                    Logger2.warn((Object) "Camera2ObjectImpl", "No preview size for facing:" + cameraInfo.getFacing());
                    return -1;
                }
                choosePictureSize(map);

                setupImageReader();
                setupFpsRange();

                // Device callbacks run on the Looper of this thread, because openCameraDevice
                // passes a null handler.
                if (!openCameraDevice()) {
                    Logger2.warn((Object) "Camera2ObjectImpl", "open camera failed for facing:" + cameraInfo.getFacing());
                    return -1;
                }

                // Runs before the device has actually opened, so the id and sizes are published
                // even if onError follows.
                updateCameraInfo();
                Logger2.info("Camera2ObjectImpl", "openCamera success!!!, " + cameraInfo.toString());
            } catch (Throwable e) {
                Logger2.warn((Object) "Camera2ObjectImpl", "[exception] openCamera error! " + e);

                cameraDevice = null;
                cameraInfo.state = CameraDataUtils.CameraState.CameraStateClosed;

                ICameraEventCallback cameraEventCallback = eventCallbackRef.get();
                if (cameraEventCallback != null) {
                    cameraEventCallback.onCameraOpenFail(cameraInfo.getFacing(), "Unable to open camera");
                }

                return -1;
            }
        }

        Logger2.debug(this, "[camera] open camera2 cost: " + " " + stopwatch.elapsedMillis());

        // Sent outside the lock with the final sizes and orientation computed by updateCameraInfo.
        ICameraEventCallback cameraEventCallback = eventCallbackRef.get();
        if (cameraEventCallback != null) {
            cameraEventCallback.onCameraPreviewParameter(cameraInfo.getFacing(), cameraInfo);
        }

        return cameraInfo.getId();
    }

    /**
     * Uses a 5% aspect-ratio tolerance against the expected size and the resolution mode; always
     * returns true, and the caller checks for a zero size.
     */
    private boolean choosePreviewSize(StreamConfigurationMap map) {
        collectPreviewSizes(map);

        CameraDataUtils.Size finalSize;
        finalSize = Camera2Utils.selectPreviewSize(displayRotation, expectWidth, expectHeight, 0.05d, previewSizes, resolutionMode);
        previewSize  = new CameraDataUtils.CameraSize(finalSize);

        return true;
    }

    /**
     * Runs only when taking pictures is enabled and a config exists; otherwise pictureSize keeps
     * whatever it held before.
     */
    private boolean choosePictureSize(StreamConfigurationMap map) {
        collectPictureSizes(map);

        CameraDataUtils.Size finalSize;
        if (pictureEnabled && pictureConfig != null) {
            // An explicit resolution picks the closest JPEG size, and any other set type picks by
            // aspect ratio, both with a 5% tolerance.
            if (pictureConfig.resolutionSetType == TakePictureConfig.ResolutionSetType.SET_RESOLUTION) {
                finalSize = Camera2Utils.findClosestCaptureSize(displayRotation, pictureConfig.width, pictureConfig.height, pictureSizes, 0.05d, false);
            } else {
                finalSize = Camera2Utils.selectSizeByRatio(pictureSizes, pictureConfig.ratio, 0.05d);
            }

            pictureSize = new CameraDataUtils.CameraSize(finalSize);
            Logger2.info("Camera2ObjectImpl", "setPictureSize " + finalSize.width + "x" + finalSize.height);

            // A new single-thread executor is created on each such open, and release shuts it
            // down.
            pictureExecutor = Executors.newSingleThreadExecutor();
        }

        return true;
    }

    /**
     * When the reported list is empty, fpsRange and previewFpsRange are left as they were.
     */
    private void setupFpsRange() {
        Range<Integer>[] fpsRanges = cameraCharacteristics.get(CameraCharacteristics
                .CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        // use the last reported range
        if (fpsRanges.length > 0) {
            // The chosen bounds are also copied into cameraInfo so that listeners see the fps the
            // preview will request.
            cameraInfo.previewFpsRange[0] = fpsRanges[fpsRanges.length - 1].getLower();
            cameraInfo.previewFpsRange[1] = fpsRanges[fpsRanges.length - 1].getUpper();
            fpsRange = new Range(cameraInfo.previewFpsRange[0], cameraInfo.previewFpsRange[1]);
        }
    }

    /**
     * Recreated on every open so that the reader matches the newly chosen previewSize.
     */
    private void setupImageReader() {
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }

        // Three images may be held at once; a fourth acquire has to wait until the listener closes
        // one.
        imageReader = ImageReader.newInstance(previewSize.width, previewSize.height,
                ImageFormat.YUV_420_888, 3);
        // A null handler binds the listener to the calling thread's Looper, so open must run on a
        // thread that has one; otherwise this throws and open reports failure.
        imageReader.setOnImageAvailableListener(imageAvailableListener, null);
    }

    /**
     * Must run after choosePreviewSize, since it copies previewSize into cameraInfo.
     */
    private void updateCameraInfo() {
        // set orientation by physical sensor orientation
        cameraInfo.orientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);

        // display orientation from the display rotation and camera info
        int displayOrientation = Camera2Utils.getCameraDisplayOrientation(displayRotation, cameraInfo);
        // A -1 from getCameraDisplayOrientation keeps the previous displayOrientation.
        if (displayOrientation != -1) {
            cameraInfo.displayOrientation = displayOrientation;
            Logger2.info("Camera2ObjectImpl", "[Camera] mDisplayOrientation=" + cameraInfo.displayOrientation);

        }
        // For example, a 1280x720 preview with displayRotation 0 is stored as width 720 and height
        // 1280 by the swap below, while at rotation 90 it stays 1280x720.
        cameraInfo.width = previewSize.width;
        cameraInfo.height = previewSize.height;
        Logger2.info("Camera2ObjectImpl", "openCamera width:" + cameraInfo.width + ", height:" + cameraInfo.height + ", displayRotation:" + displayRotation);

        // 横向
        if ((0 == displayRotation || 180 == displayRotation) && cameraInfo.width > cameraInfo.height) {
            int tmp = cameraInfo.width;
            cameraInfo.width = cameraInfo.height;
            cameraInfo.height = tmp;

            Logger2.info("Camera2ObjectImpl",  "landscape view, so switch width with width:" + cameraInfo.width + ", height:" + cameraInfo
                    .height + ", displayRotation:" + displayRotation);
        }

        cameraInfo.displayRotation = displayRotation;
        cameraInfo.resolutionMode = resolutionMode;
        // Every successful open draws a fresh id from the shared counter, and open returns that
        // id.
        cameraInfo.setId(openCounter.addAndGet(1));
    }

    /**
     * True only means the request was accepted; the real outcome arrives in deviceStateCallback.
     */
    private boolean openCameraDevice() {
        try {
            cameraManager.openCamera(cameraId, deviceStateCallback, null);
        } catch (CameraAccessException ex) {
            Logger2.warn((Object) "Camera2ObjectImpl", "Failed to open camera:" + cameraId + ", ex:" + ex.getMessage());

            return false;
        }

        return true;
    }

    /**
     * Called from both onOpened and setPreviewTexture, and only the call that finds the device
     * open, the surface set and the reader ready builds the session. Failures are only logged, so
     * the preview simply does not start.
     */
    private void createCaptureSession() {
        if (!isOpened()) {
            return;
        }

        if (previewSurface == null || imageReader == null) {
            return;
        }
        // The texture's buffer size is set to previewSize so that preview frames match the
        // reader's frames.
        SurfaceTexture previewTexture = previewTextureRef.get();
        if (previewTexture != null) {
            previewTexture.setDefaultBufferSize(previewSize.width, previewSize.height);
            try {
                // A new builder per session; settings applied earlier through the setters are lost
                // and must be reapplied, which onConfigured does for fps, focus and flash.
                requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                requestBuilder.addTarget(previewSurface);
                requestBuilder.addTarget(imageReader.getSurface());
                // Both surfaces must be outputs of the session for the request targets above to be
                // valid.
                cameraDevice.createCaptureSession(Arrays.asList(previewSurface, imageReader.getSurface()),
                        sessionStateCallback, null);
            } catch (CameraAccessException ex) {
                Logger2.warn((Object) "Camera2ObjectImpl", "Failed to start camera session:" + ex.getMessage());
            } catch (IllegalArgumentException ex) {
                Logger2.warn((Object) "Camera2ObjectImpl", "Failed to start camera session:" + ex.getMessage());
            } catch (Exception ex) {
                Logger2.warn((Object) "Camera2ObjectImpl", "Failed to start camera session:" + ex.getMessage());
            }
        }
    }

    /**
     * Nulls the field at once, so the later onClosed callback finds nothing to clear.
     */
    private void closeCaptureSession() {
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
    }

    /**
     * Prefers the first device, in id-list order, that passes the hardware-level check and has the
     * requested facing. Failing that, it falls back to the first id and records that device's real
     * facing in cameraInfo.
     */
    private boolean chooseCamera() {
        try {
            // The facing must be one of the two map keys; a missing entry unboxes null and throws,
            // which open catches.
            int targetFacing = facingIdMap.get(cameraInfo.getFacing());
            String[] ids = cameraManager.getCameraIdList();
            if (ids.length == 0) {
                Logger2.warn((Object) "Camera2ObjectImpl", "No camera available");

                return false;
            }

            // attempt to choose target facing
            for (String id : ids) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
                // Devices below the required hardware level are skipped entirely, even if their
                // facing matches.
                if (Camera2Utils.isHardwareLevelSupported(characteristics, cameraIndex)) {
                    Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                    // A supported device that reports no facing ends the whole search with
                    // failure, not just this candidate.
                    if (facing == null) {
                        Logger2.warn((Object) "Camera2ObjectImpl", "Unexpected state: LENS_FACING null");
                        return false;
                    }
                    if (facing == targetFacing) {
                        cameraId = id;
                        cameraCharacteristics = characteristics;
                        return true;
                    }
                }
            }

            // use first camera
            cameraId = ids[0];
            // For example, a front-camera request on a device whose only id is a supported back
            // camera ends here, and cameraInfo becomes FacingBack.
            cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
            if (!Camera2Utils.isHardwareLevelSupported(cameraCharacteristics, cameraIndex)) {
                return false;
            }
            Integer facing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
            if (facing == null) {
                Logger2.warn((Object) "Camera2ObjectImpl", "Unexpected state: LENS_FACING null");
                return false;
            }
            for (Map.Entry<CameraDataUtils.CameraFacing, Integer> entry : facingIdMap.entrySet()) {
                if (entry.getValue().equals(facing)) {
                    cameraInfo.setFacing(entry.getKey());
                    return true;
                }
            }
            // A lens facing that is in neither map entry, such as an external lens, is recorded as
            // back.
            cameraInfo.setFacing(CameraDataUtils.CameraFacing.FacingBack);

        } catch (CameraAccessException ex) {
            Logger2.warn((Object) "Camera2ObjectImpl", "Failed to get a list of camera devices ex:" + ex.getMessage());

            return false;
        }
        return true;
    }

    /**
     * Sizes are those a SurfaceTexture output supports; clearing first keeps a reopen from
     * duplicating entries.
     */
    protected void collectPreviewSizes(StreamConfigurationMap map) {
        Size[] texSizes = map.getOutputSizes(SurfaceTexture.class);

        previewSizes.clear();
        for(Size size : texSizes) {
            previewSizes.add(new CameraDataUtils.CameraSize(size.getWidth(), size.getHeight()));
        }
    }

    /**
     * Same as collectPreviewSizes, but for JPEG output.
     */
    protected void collectPictureSizes(StreamConfigurationMap map) {
        Size[] picSizes = map.getOutputSizes(ImageFormat.JPEG);

        pictureSizes.clear();
        for(Size size : picSizes) {
            pictureSizes.add(new CameraDataUtils.CameraSize(size.getWidth(), size.getHeight()));
        }
    }

    /**
     * Session, device and reader close in that order, so that the session is gone before its
     * device and surfaces. previewSurface is kept, so the next open can build a session without a
     * new texture, and the release event fires even when nothing was open.
     */
    @Override
    public void release() {
        Logger2.info("Camera2ObjectImpl", "CameraObject.release. cameraFacing=" +  cameraInfo.getFacing());

        synchronized (lock) {
            try {
                closeCaptureSession();

                if (cameraDevice != null) {
                    cameraDevice.close();
                    cameraDevice = null;
                }

                if (imageReader != null) {
                    imageReader.close();
                    imageReader = null;
                }

                // Resets the shared camera info once the handles are closed.
                cameraInfo.reset();

                if (pictureEnabled && pictureExecutor != null) {
                    pictureExecutor.shutdown();
                }

                Logger2.info("Camera2ObjectImpl", "releaseCamera -- done");
            } catch (Throwable e) {
                Logger2.warn((Object) "Camera2ObjectImpl", "releaseCamera error! " + e);
            }
        }

        ICameraEventCallback cameraEventCallback = eventCallbackRef.get();
        if (cameraEventCallback != null) {
            cameraEventCallback.onCameraRelease(cameraInfo.getFacing());
        }
    }

    /**
     * Returns false while no requestBuilder exists, which is before the first session was created.
     * The mode is not pushed to the camera here; it reaches the camera with the next request built
     * from requestBuilder, as onConfigured does.
     */
    @Override
    public boolean setFlashMode(CameraDataUtils.FlashMode flashMode) {
        return applyFlashMode(flashMode, requestBuilder);
    }

    private boolean applyFlashMode(CameraDataUtils.FlashMode mode, CaptureRequest.Builder builder) {
        synchronized (lock) {
            if (builder == null) {
                return false;
            }

            switch (mode) {
                case FlashOff:
                    // With an AE mode that does not fire the flash, FLASH_MODE controls the lamp
                    // directly; in the other modes AE drives the flash and FLASH_MODE stays OFF.
                    builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                    builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                    break;
                case FlashOn:
                    builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
                    builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                    break;
                case FlashTorch:
                    // Torch needs plain AE so that the AE routine does not override the lamp.
                    builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                    builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                    break;
                case FlashAuto:
                    builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                    builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                    break;
                case FlashRedEye:
                    builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE);
                    builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                    break;
            }
        }

        return true;
    }

    @Override
    public void setPreviewTexture(SurfaceTexture surfaceTexture) {
        synchronized (lock) {
            // Passing the current texture again does nothing, which avoids tearing down a working
            // surface.
            if (previewTextureRef.get() == surfaceTexture) {
                return;
            }

            // The old Surface wraps the old texture and must be released before it is replaced.
            if (previewSurface != null) {
                previewSurface.release();
                previewSurface = null;
            }

            previewTextureRef = new WeakReference<>(surfaceTexture);
            previewSurface = new Surface(surfaceTexture);

            // If the device is already open, this builds the session now; otherwise onOpened will.
            createCaptureSession();
        }
    }

    /**
     * The stored callback is applied by reapplying the focus mode to the running request.
     */
    @Override
    public void setAutoFocusCallback(ICameraAutoFocusCallback callback) {
        super.setAutoFocusCallback(callback);
        updateAutoFocus();
    }

    /**
     * Does nothing before the first session's builder exists, and onConfigured calls it again at
     * that point.
     */
    private void updateAutoFocus() {
        synchronized (lock) {
            if (requestBuilder == null) {
                return;
            }

            // pick the AF mode from the modes the camera offers
            int[] availableAfModes = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
            // A missing list, an empty list or a list holding only OFF all mean the lens cannot
            // focus, so AF is set off.
            if (availableAfModes == null || availableAfModes.length == 0
                    || (availableAfModes.length == 1 && availableAfModes[0] == CameraCharacteristics
                    .CONTROL_AF_MODE_OFF)) {
                requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraCharacteristics.CONTROL_AF_MODE_OFF);
            } else {

                // Continuous-picture mode when photos are enabled, otherwise continuous-video
                // mode.
                if (pictureEnabled) {
                    requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest
                            .CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                } else {
                    requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
                }
            }

            updateRepeatingRequest();
        }
    }

    @Override
    public void setAutoExposureLock(boolean locked) {

    }

    /**
     * Maps a frame touch point to a square on the sensor active array and runs a single AF (and AE
     * precapture) trigger there.
     */
    @Override
    public void focusAt(float x, float y, int frameWidth, int frameHeight, boolean bias) {
        Rect sensorBounds = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

        // convert x, y to Rect of sensor coordinate system
        int sensorX = (int) (x / frameWidth * sensorBounds.height());
        // Frame x is scaled by the sensor height and becomes the rectangle's vertical offset,
        // while y is scaled by the width and becomes its horizontal offset. For example, in a
        // 720x1280 frame on a 4000x3000 array, a touch at (360, 640) gives sensorX 1500 and
        // sensorY 2000.
        int sensorY = (int) (y / frameHeight * sensorBounds.width());
        int halfTouchWidth = touchAreaHalfSize;
        int halfTouchHeight = touchAreaHalfSize;
        // Only the left and top edges are clamped at 0; the weight is one below the maximum of
        // 1000.
        MeteringRectangle focusAreaTouch = new MeteringRectangle(Math.max(sensorY - halfTouchWidth, 0),
                Math.max(sensorX - halfTouchHeight, 0),
            halfTouchWidth * 2,
            halfTouchHeight * 2,
            MeteringRectangle.METERING_WEIGHT_MAX - 1);

        // The AF mode stays AUTO in the repeating request afterwards, until refreshAutoFocus or
        // updateAutoFocus sets a continuous mode again.
        if (isAfRegionSupported()) {

            requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{focusAreaTouch});

            // switch to auto focus and trigger a scan on the new region
            requestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
            // The START trigger is sent once in a single capture; the repeating request then
            // carries IDLE.
            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
        }

        if (isAeRegionSupported()) {

            requestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, new MeteringRectangle[]{focusAreaTouch});

            requestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CameraMetadata
                    .CONTROL_AE_PRECAPTURE_TRIGGER_START);

        }

        // Without a session the triggers are never sent, and they are reset to IDLE below
        // regardless.
        if (captureSession != null) {
            try {
                captureSession.capture(requestBuilder.build(), null, null);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
        // Resetting the triggers before restarting the repeating request keeps every later frame
        // from retriggering a scan.
        requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
        requestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CameraMetadata
                .CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);

        updateRepeatingRequest();
    }

    /**
     * A missing key counts the same as zero, meaning no AF regions are supported.
     */
    private boolean isAfRegionSupported() {
        Integer max = cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
        return null != max && max >= 1;
    }

    private boolean isAeRegionSupported() {
        Integer max = cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
        return null != max && max >= 1;
    }

    /**
     * Reflects only the device, not whether a session or preview is running.
     */
    @Override
    public boolean isOpened() {
        return cameraDevice != null;
    }

    @Override
    public void refreshAutoFocus() {
        updateAutoFocus();
    }

    @Override
    public void takePicture(TakePictureParam takePictureParam) {

    }

    /**
     * Last zoom applied through setZoom, in tenths of the magnification factor.
     */
    private int zoomLevel = 0;

    @Override
    public int getZoom() {
        synchronized (lock) {
            return zoomLevel;
        }
    }

    /**
     * Zoom is in tenths of magnification, clamped to the range 0 to zoomMax; 0 keeps the full
     * active array. The factor is truncated to an int before scaling, so 4.5 gives a zoomMax of
     * 40. Does nothing until both the characteristics and a requestBuilder exist.
     */
    @Override
    public void setZoom(int zoom) {
        synchronized (lock) {
            if (null != cameraCharacteristics && null != requestBuilder) {
                Rect activeArray = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
                int zoomMax = cameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM).intValue() * 10;
                if (zoom > zoomMax) {
                    zoom = zoomMax;
                } else if (zoom < 0) {
                    zoom = 0;
                }
                // minW and minH are the array size at the maximum factor, and difW and difH are
                // how much full zoom removes.
                int minW = activeArray.width() * 10 / zoomMax;
                int minH = activeArray.height() * 10 / zoomMax;
                int difW = activeArray.width() - minW;
                int difH = activeArray.height() - minH;
                // With a width of 4000 and
                // zoomMax 40: minW=1000, difW=3000, and a zoom of 40 crops 1500 from each side.
                int cropW = difW * zoom / zoomMax / 2;
                int cropH = difH * zoom / zoomMax / 2;
                // The crop is centred on the active array, with equal margins on each side.
                Rect zoomRect = new Rect(cropW, cropH, activeArray.width() - cropW, activeArray.height() - cropH);
                requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoomRect);
                zoomLevel = zoom;

                updateRepeatingRequest();
            }
        }
    }

    @Override
    public int getMaxZoom() {
        synchronized (lock) {
            if (null != cameraCharacteristics) {
                // Here the factor is scaled before truncation, so 4.5 gives 45.
                return (int) (cameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM).floatValue() * 10);
            }
        }

        return 0;
    }

    /**
     * Does nothing until a session exists; changes made to requestBuilder before then are sent by
     * onConfigured.
     */
    private void updateRepeatingRequest() {
        try {
            if (captureSession == null) {
                return;
            }

            // Stops the running request, then restarts it from the current builder so that every
            // pending setting takes effect together.
            captureSession.stopRepeating();
            captureSession.setRepeatingRequest(requestBuilder.build(), null, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts every id the camera service reports, including ids that chooseCamera would reject for
     * hardware level.
     */
    @Override
    public int getCameraCount() {
        synchronized (lock) {
            try {
                String[] ids = cameraManager.getCameraIdList();
                if (ids == null) {
                    return 0;
                }
                return ids.length;

            } catch (CameraAccessException ex) {
                Logger2.warn((Object) "Camera2ObjectImpl", "getCameraCount error:" + ex.getMessage());
                return 0;
            }
        }
    }

    @Override
    public void setAwbEnabled(boolean enabled) {
        synchronized (lock) {
            if (requestBuilder == null) {
                return;
            }

            if (enabled) {
                requestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_AUTO);
            } else {
                // With AWB off, the colour gains stay at whatever the request holds, since no
                // manual gains are set here.
                requestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_OFF);
            }

            updateRepeatingRequest();
        }
    }

}
