/*
 * Keeps three lazily created detectors, a SegmentWrapper, a HairSegmentWrapper and a
 * VenusFaceDetectionWrapper, each with an AtomicBoolean readiness flag and a field caching its
 * last result. Each detect method first creates its detector if the flag is clear, then runs it on
 * the frame and stores the output, which the matching getter returns. The two release methods tear
 * down their detector, null its result and clear the flag, so the next detect call builds a fresh
 * one.
 */
package com.zalsaza.facedetection;

import android.content.Context;

import com.venus.Venus;
import com.zalsaza.toolbox.camera.core.CameraParams;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 用来进行相机的人脸检测
 */
public class FaceDetectionManager {
    private final static String TAG = "e";
    /**
     * Per instance, like imageDetector whose readiness it tracks.
     */
    private AtomicBoolean hReady = new AtomicBoolean(false);

    private Context appContext = null;

    private SegmentWrapper faceDetector = null;
    private Venus.VN_ImageData faceImage = null;
    private AtomicBoolean faceReady = new AtomicBoolean(false);
    private int faceMode = 0;

    private HairSegmentWrapper imageDetector = null;
    private Venus.VN_ImageData imageData = null;
    private int imageMode = 0;

    private VenusFaceDetectionWrapper venusDetector = null;
    private Venus.VN_FaceFrameDataArr faceFrameData = null;
    private AtomicBoolean venusReady = new AtomicBoolean(false);
    private int venusMode = 0;

    public FaceDetectionManager(Context context) {
        // Keeps the application context rather than the one passed in, so a long-lived manager
        // holds no shorter-lived context such as an Activity.
        this.appContext = context.getApplicationContext();
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built manager to
     * other threads.
     */
    private static volatile FaceDetectionManager instance = null;

    /** The manager that detects on the camera's frames. */
    public static FaceDetectionManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FaceDetectionManager.class) {
                // The second check under the lock stops two racing threads from each creating a
                // manager; the first call's context is kept and later ones are ignored.
                if (instance == null) {
                    instance = new FaceDetectionManager(context);
                }
            }
        }
        return instance;
    }

    /** The detectors take NV21 frames, so the camera delivers NV21 while any of them runs. */
    public boolean needNv21() {
        return faceReady.get() || hReady.get() || venusReady.get();
    }

    public Venus.VN_ImageData getFaceImage() {
        return faceImage;
    }

    public Venus.VN_ImageData getImageData() {
        return imageData;
    }

    public Venus.VN_FaceFrameDataArr getFaceFrameData() {
        return faceFrameData;
    }

    public void detectFace(byte[] buffer, int width, int height, int format, CameraParams params) {
        initFaceDetector();
        if (faceReady.get()) {
            faceImage = faceDetector.segment(buffer, width, height, format, params);
        }
    }

    public void detectImage(byte[] buffer, int width, int height, int format, CameraParams params) {
        initImageDetector();
        if (hReady.get()) {
            imageData = imageDetector.detect(buffer, width, height, format, params);
        }
    }

    public void detectVenusFace(byte[] buffer, int width, int height, CameraParams params, int mode, int format, int rotation) {
        // mode is used only when the Venus detector is created; once venusReady is set, later mode
        // values have no effect.
        initVenusDetector(mode);
        if (venusReady.get()) {
            faceFrameData = venusDetector.detect(buffer, width, height, format, params, rotation);
        }
    }


    private void initFaceDetector() {
        if (!faceReady.get()) {
            faceDetector = new SegmentWrapper(appContext);
            faceDetector.init(false);
            faceReady.set(true);
        }
    }

    /**
     * Checks this instance's flag, so each instance creates its own imageDetector once.
     */
    private void initImageDetector() {
        if (!hReady.get()) {
            imageDetector = new HairSegmentWrapper(appContext);
            imageDetector.init(false);
            hReady.set(true);
        }
    }

    private void initVenusDetector(int mode) {
        if (!venusReady.get()) {
            venusDetector = new VenusFaceDetectionWrapper(appContext);
            venusDetector.initDetector(false, mode);
            // venusReady is set even when initDetector fails, so the manager does not call it
            // again; detect then returns null unless the wrapper later initializes itself when
            // valid model paths appear.
            venusReady.set(true);
        }
    }

    /**
     * Does nothing when the segmenter is not ready, so a repeated call or one before any
     * detectFace changes nothing.
     */
    public void releaseFaceDetector() {
        if (faceReady.get()) {
            if (faceDetector != null) {
                faceDetector.deInit();
                faceDetector = null;
            }
            faceImage = null;
            faceReady.set(false);
        }
    }

    public void releaseImageDetector() {
        if (hReady.get()) {
            if (imageDetector != null) {
                imageDetector.deInit();
                imageDetector = null;
            }
            imageData = null;
            hReady.set(false);
        }
    }

    /**
     * Drops only the cached Venus result; the detector stays ready and the next detectVenusFace
     * stores a new one.
     */
    public void clearFaceFrameData() {
        faceFrameData = null;
    }
}
