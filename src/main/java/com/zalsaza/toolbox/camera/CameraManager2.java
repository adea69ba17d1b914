/*
 * Process-wide front for one camera backend: the singleton's constructor asks CameraFactory for a
 * manager once, and each instance method forwards to it. Because the backend is fixed at the first
 * getInstance call, initCamera, which may turn camera2 off, needs to run before that call. Some
 * calls also feed CameraTimingStats with stage numbers (0 open, 1 preview, 4 camera2 detection)
 * that index its stageNames array.
 */
package com.zalsaza.toolbox.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.zalsaza.api.config.TakePictureConfig;
import com.zalsaza.api.config.TakePictureParam;
import com.zalsaza.api.videorecord.CameraDataUtils;
import com.zalsaza.toolbox.camera.core.ICameraAutoFocusCallback;
import com.zalsaza.toolbox.camera.core.ICameraDataCallback;
import com.zalsaza.toolbox.camera.core.ICameraEventCallback;
import com.zalsaza.toolbox.camera.core.CameraObjectManager;
import com.zalsaza.toolbox.log.Logger2;
import com.zalsaza.toolbox.timing.CameraTimingStats;

public class CameraManager2 {

    /**
     * Volatile so the double-checked lock in getInstance never publishes a half-built instance to
     * another thread.
     */
    private static volatile CameraManager2 instance = null;
    private CameraObjectManager camera;

    private CameraManager2() {
        camera = CameraFactory.create();
    }

    /**
     * The unlocked first check skips the lock once the instance exists. The second check under the
     * lock stops two threads that both saw null from each building a manager.
     */
    public static CameraManager2 getInstance() {
        if (instance == null) {
            synchronized (CameraManager2.class) {
                if (instance == null) {
                    instance = new CameraManager2();
                }
            }
        }
        return instance;
    }

    public static void initCamera(Context context) {
        // stage 4: "camera2Dect"
        CameraTimingStats.getInstance().markStart(4, System.currentTimeMillis());
        CameraFactory.verifyCamera2Support(context);
        CameraTimingStats.getInstance().markEnd(4, System.currentTimeMillis());
    }

    /**
     * Converts the display's Surface.ROTATION_* constant to degrees, e.g. ROTATION_270 gives 270;
     * ROTATION_0 or any other value matches no case and leaves 0.
     */
    public static int getDisplayRotation(Activity activity) {
        int rotatation = 0;
        int rotationFromDisplay = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotationFromDisplay) {
            case Surface.ROTATION_90:
                rotatation = 90;
                break;
            case Surface.ROTATION_180:
                rotatation = 180;
                break;
            case Surface.ROTATION_270:
                rotatation = 270;
                break;
        }
        Logger2.info("CameraManagerX", "getDisplayRotation from activity:" + rotatation);
        return rotatation;
    }

    /**
     * Only the application context is passed on, so the backend keeps no reference to an Activity
     * given here. A null context is rejected before it reaches the backend.
     */
    public void init(Context context) {
        if (context == null) throw new RuntimeException("init camera with null context");
        camera.init(context.getApplicationContext());
    }

    public CameraDataUtils.CameraFacing getFacing() {
        return camera.getFacing();
    }

    public void setFacing(CameraDataUtils.CameraFacing facing) {
        camera.setFacing(facing);
    }

    public void setEventCallback(ICameraEventCallback callback) {
        camera.setEventCallback(callback);
    }

    /**
     * Only the start of stage 0 is marked here. A duration is recorded only once a matching
     * markEnd(0, ...) arrives, since the interval stays incomplete until then.
     */
    public long openCamera(CameraDataUtils.CameraConfig config) {
        // stage 0: "open"
        CameraTimingStats.getInstance().markStart(0, System.currentTimeMillis());
        return camera.openCamera(config);
    }

    public void stop() {
        camera.stop();
    }

    public void releaseCamera(CameraDataUtils.CameraConfig config) {
        camera.releaseCamera(config);
    }

    /**
     * The start and end marks bracket the delegate call, so stage 1 records how long
     * setPreviewTexture blocks the caller.
     */
    public void setPreviewTexture(SurfaceTexture surface) {
        // stage 1: "preview"
        CameraTimingStats.getInstance().markStart(1, System.currentTimeMillis());
        camera.setPreviewTexture(surface);
        CameraTimingStats.getInstance().markEnd(1, System.currentTimeMillis());
    }

    public void setDataCallback(ICameraDataCallback callback) {
        camera.setDataCallback(callback);
    }

    public void setAutoFocusCallback(ICameraAutoFocusCallback callback) {
        camera.setAutoFocusCallback(callback);
    }

    public void focusAt(float x, float y, int sw, int sh, boolean resetFS) {
        camera.focusAt(x, y, sw, sh, resetFS);
    }

    public void resetFocus() {
        camera.resetFocus();
    }

    public int getZoom() {
        return camera.getZoom();
    }

    public void setZoom(int level) {
        camera.setZoom(level);
    }

    public int getMaxZoom() {
        return camera.getMaxZoom();
    }

    public boolean setFlashMode(CameraDataUtils.FlashMode mode) {
        return camera.setFlashMode(mode);
    }

    public int getFocusDistance() {
        return camera.getFocusDistance();
    }

    public void setTorch(boolean on) {
        camera.setTorch(on);
    }

    public void setMirror(boolean mirror) {
        camera.setMirror(mirror);
    }

    /**
     * Hands param to the backend's takePicture call, not to a setter.
     */
    public void setTakePictureParam( TakePictureParam param) {
        camera.takePicture(param);
    }

    public void setTakePictureConfig( TakePictureConfig  config) {
        camera.setPictureConfig(config);
    }
}
