/*
 * Runs FaceLiveFragment against Robolectric's shadow camera. The helper open() attaches a new
 * fragment, whose result listener appends to `results`, to a fresh activity's content view. The
 * first test registers a front camera with orientation 270 and points the compare URL at the local
 * backend, which has a recorded success reply. It then checks the preview setup and sends one
 * frame before the count-down ends and four after it, waiting for the frame thread to drain. It
 * checks the result, the upload size, the cover color, the camera release and the length of the
 * recorded file. The second test covers a missing front camera and how CameraErrorHandler maps
 * camera errors.
 */
package com.webank.facelight.ui.verify;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;

import backend.HttpBackend;
import com.webank.facelight.config.FaceVerifyConfig;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.mbank.wecamera.error.CameraException;
import com.webank.normal.thread.ThreadOperate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FaceLiveCameraTest {
    /**
     * JUnit creates a new test instance for each test method, so each test starts with an empty
     * list. Within a test, results are read by index in the order they arrived.
     */
    private final List<WbFaceVerifyResult> results = new ArrayList<>();

    private FaceLiveFragment open() {
        FaceLiveFragment fragment = new FaceLiveFragment();
        fragment.verifyParams.setWbFaceVerifyResultListener(results::add);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its lifecycle has run by the time
        // open() returns. The camera and views can then be inspected at once.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void previewFramesAreVerifiedByTheCompareServer() throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        info.orientation = 270;
        // This registers camera id 0 as front-facing with sensor orientation 270, which is the
        // camera open() is expected to find.
        ShadowCamera.addCameraInfo(0, info);
        // The compare URL is the backend's base URL plus "/face/compare", the same path the POST
        // reply below is recorded for.
        FaceVerifyConfig.getInstance().setCompareUrl(HttpBackend.INSTANCE.start() + "/face/compare");
        HttpBackend.INSTANCE.record("POST", "/face/compare", HttpBackend.INSTANCE.json(200,
                "{\"code\":\"0\",\"msg\":\"ok\",\"result\":{\"sign\":\"s1\",\"liveRate\":\"97\"}}"));
        FaceVerifyConfig.getInstance().setUseMediaCodec(true);
        FaceLiveFragment fragment = open();
        ShadowCamera camera = shadowOf(fragment.camera);
        assertTrue(camera.isPreviewing());
        // The expected 90 equals 360 − 270 for the front sensor's 270-degree orientation.
        assertEquals(90, camera.getDisplayOrientation());
        assertEquals("1_270", fragment.faceStateView.tag);
        assertEquals(0, fragment.reporter.code);
        camera.invokePreviewCallback(new byte[8]); // before the count-down ends: not kept
        // Advancing the clock two seconds lets the count-down finish, and the status moves to
        // FACELIVE with the verifying prompt shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(FaceVerifyStatus.Status.FACELIVE, fragment.statusController.getStatus());
        assertEquals("正在验证…", fragment.countDownText.getText().toString());
        // These four frames are each previewWidth bytes long, so their sizes can be told apart
        // from the earlier 8-byte frame.
        for (int i = 0; i < 4; i++) camera.invokePreviewCallback(new byte[fragment.previewWidth]);
        CountDownLatch drained = new CountDownLatch(1); // the frames are handled on one thread
        // Queueing the count-down after the four frames means the latch opens only once every
        // earlier frame has been handled.
        ThreadOperate.runOnSubThread(drained::countDown);
        assertTrue(drained.await(10, TimeUnit.SECONDS));
        // This gives the compare reply two seconds of main-looper time to reach the result
        // listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        WbFaceVerifyResult result = results.get(0);
        assertTrue(result.isSuccess);
        assertEquals("s1", result.sign);
        // The reply's liveRate "97" does not appear in the result; similarity holds this fixed
        // text instead.
        assertEquals("分数为空", result.similarity);
        // Only three frames' worth goes into the upload, even though four were sent after the
        // count-down. A previewWidth of 640, for example, would give a body of 1920 bytes.
        assertEquals(3 * fragment.previewWidth, HttpBackend.INSTANCE.getRequests().get(HttpBackend.INSTANCE.getRequests().size() - 1).getBodySize());
        assertEquals(0xB3FFFFFF, fragment.uiHelper.getCoverView().color);
        assertTrue(camera.isReleased());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the record timer ends
        // The recording holds all five frames, including the early 8-byte one. With a width of 640
        // that would be 8 + 2560 = 2568 bytes.
        assertEquals(8 + 4 * fragment.previewWidth, new File(fragment.h264Path).length());
    }

    @Test
    public void noFrontCameraEndsTheVerification() {
        // With no camera registered, open() finds no front camera and reports the error at once.
        ShadowCamera.clearCameraInfo();
        open();
        assertEquals("-2", results.get(0).error.code);
        assertEquals("no camera facing FRONT", results.get(0).error.desc);
        // A fresh fragment that is never attached is enough for the error handler, which only
        // needs its result listener.
        FaceLiveFragment fragment = new FaceLiveFragment();
        fragment.verifyParams.setWbFaceVerifyResultListener(results::add);
        new CameraErrorHandler(fragment).onException(new CameraException(CameraException.PREVIEW_FAILED, "busy", null));
        assertEquals("-1", results.get(1).error.code);
        // An error code other than PREVIEW_FAILED adds no result here, so the count stays at two.
        new CameraErrorHandler(fragment).onException(new CameraException(5, "other", null));
        assertEquals(2, results.size());
    }
}
