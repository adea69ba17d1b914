/*
 * Exercises the camera factory on Robolectric camera shadows. The first test describes a FULL
 * front camera2 device and lets the factory verify support and create a manager. It opens the
 * camera with portrait size hints and checks the reported preview parameters and the order of
 * events. It then checks that an image posted to the manager's image reader reaches the data
 * callback. The second test describes a LEGACY device, which makes the factory pick the camera1
 * manager, and pushes a preview buffer through the shadow camera. Each test calls
 * verifyCamera2Support before create, since the manager create returns follows what the
 * verification found.
 */
package com.zalsaza.toolbox.camera;

import static android.hardware.camera2.CameraCharacteristics.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfiguration;
import android.hardware.camera2.params.StreamConfigurationDuration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Looper;
import android.util.Range;
import android.view.Surface;

import com.zalsaza.api.common.NativeLibConfig;
import com.zalsaza.api.videorecord.CameraDataUtils;
import com.zalsaza.toolbox.camera.core.Camera1ObjectImpl;
import com.zalsaza.toolbox.camera.core.Camera1ObjectManager;
import com.zalsaza.toolbox.camera.core.Camera2ObjectImpl;
import com.zalsaza.toolbox.camera.core.CameraObjectManager;
import com.zalsaza.toolbox.camera.core.CameraParams;
import com.zalsaza.toolbox.camera.core.ICameraDataCallback;
import com.zalsaza.toolbox.camera.core.ICameraEventCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowImageReader;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The plane shadow is registered for every test here, so images from the first test's image reader
 * come with planes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraFactoryTest.ShadowImagePlanes.class)
public class CameraFactoryTest {

    /** Robolectric's reader images have no planes: give each a Y plane and two chroma planes. */
    @Implements(className = "android.media.ImageReader$SurfaceImage")
    public static class ShadowImagePlanes extends ShadowImageReader.ShadowSurfaceImage {
        /**
         * This is the real SurfaceImage behind the shadow; every plane constructor needs it as its
         * enclosing instance.
         */
        @RealObject private Object image;

        /**
         * Runs in place of the native plane creation; format and usage are ignored, and numPlanes
         * sets the array length.
         */
        @Implementation
        protected Object nativeCreatePlanes(int numPlanes, int format, long usage) throws Exception {
            Class<?> plane = Class.forName("android.media.ImageReader$SurfaceImage$SurfacePlane");
            // The first parameter is the enclosing image, because planes are built as inner-class
            // instances; the image width and 1 come before the buffer.
            Constructor<?> create = plane.getDeclaredConstructor(image.getClass(), int.class, int.class, ByteBuffer.class);
            create.setAccessible(true);
            // Array.newInstance gives an array of the plane type itself rather than Object[], so
            // the caller can use it as its plane array.
            Object planes = Array.newInstance(plane, numPlanes);
            // For a 1280x720 image, plane 0 gets 921600 bytes and each later plane gets 230400.
            int size = getWidth() * getHeight();
            for (int i = 0; i < numPlanes; i++) {
                Array.set(planes, i, create.newInstance(image, getWidth(), 1, ByteBuffer.allocate(i == 0 ? size : size / 4)));
            }
            return planes;
        }
    }

    @Test
    public void camera2OpensTheFrontCameraAndDeliversPreviewFrames() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Starts from empty characteristics and fills in keys through the shadow.
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(front);
        shadow.set(LENS_FACING, LENS_FACING_FRONT);
        shadow.set(INFO_SUPPORTED_HARDWARE_LEVEL, INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        shadow.set(SENSOR_ORIENTATION, 270);
        // The upper bound, 30, is the value the preview fps range reports below.
        shadow.set(CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, new Range[]{new Range<>(15, 30)});
        // There are two outputs of format 34, at 1280x720 and 640x480, and one of format 33 at
        // 1280x720; the 720x1280 request is met by the 1280x720 one.
        StreamConfiguration[] outputs = {new StreamConfiguration(34, 1280, 720, false),
                new StreamConfiguration(34, 640, 480, false), new StreamConfiguration(33, 1280, 720, false)};
        StreamConfigurationDuration[] none = new StreamConfigurationDuration[0];
        shadow.set(SCALER_STREAM_CONFIGURATION_MAP, new StreamConfigurationMap(outputs, none, none, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, false));
        // Registers the device under id 1 with the shadow camera manager.
        shadowOf(context.getSystemService(CameraManager.class)).addCamera("1", front);

        // A FULL device keeps camera2 on, so create returns the manager whose camera object is
        // read as a Camera2ObjectImpl below.
        CameraFactory.verifyCamera2Support(context);
        CameraObjectManager camera = CameraFactory.create();
        camera.init(context);
        final List<String> events = new ArrayList<>();
        // A one-element array is used because the anonymous callback can capture only effectively
        // final locals, yet it must store the params.
        final CameraParams[] opened = new CameraParams[1];
        camera.setEventCallback(new ICameraEventCallback() {
            public void onCameraOpenSuccess(CameraDataUtils.CameraFacing facing) {
                events.add("open " + facing);
            }

            public void onCameraOpenFail(CameraDataUtils.CameraFacing facing, String error) {
                events.add("fail " + error);
            }

            public void onCameraPreviewParameter(CameraDataUtils.CameraFacing facing, CameraParams info) {
                events.add("preview " + facing);
                opened[0] = info;
            }

            public void onCameraRelease(CameraDataUtils.CameraFacing facing) {
                events.add("release " + facing);
            }
        });
        final List<byte[]> frames = new ArrayList<>();
        ICameraDataCallback data = new ICameraDataCallback() {
            @Override
            public void onCameraData(byte[] bytes, CameraDataUtils.CameraDataFormat format) {
                // Stores a copy, so a later change to the passed array cannot alter the recorded
                // frame.
                frames.add(bytes.clone());
            }
        };
        camera.setDataCallback(data);
        CameraDataUtils.CameraConfig config = new CameraDataUtils.CameraConfig();
        config.expectWidth = 720;
        // The size is asked for in portrait, and the 1280x720 preview is reported back as
        // 720x1280.
        config.expectHeight = 1280;
        long id = camera.openCamera(config);
        camera.setPreviewTexture(new SurfaceTexture(0));
        // Runs what the open posted to the main looper, so its callbacks have fired before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(id > 0);
        // portrait display: the 1280x720 preview is reported upright, mirrored front camera at 270
        assertEquals(720, opened[0].width);
        assertEquals(1280, opened[0].height);
        // 90 is 360 minus the sensor's 270.
        assertEquals(90, opened[0].displayOrientation);
        assertEquals(30, opened[0].previewFpsRange[1]);
        // The preview parameters arrive before the open success.
        assertEquals("[preview FacingFront, open FacingFront]", events.toString());

        // Frames start at the manager's private image reader, which is reached by reflection.
        Field field = Camera2ObjectImpl.class.getDeclaredField("imageReader");
        field.setAccessible(true);
        Surface frameSurface = ((ImageReader) field.get(camera.getCameraObject())).getSurface();
        // Locking and posting an empty canvas queues one image on the reader, and the idle below
        // delivers it.
        Canvas canvas = frameSurface.lockCanvas(null);
        frameSurface.unlockCanvasAndPost(canvas);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, frames.size());
        // The single frame is 1280 * 720 * 2 = 1843200 bytes.
        assertEquals(1280 * 720 * 2, frames.get(0).length);

        camera.stop();
        // After stop, the camera object reports itself closed.
        assertFalse(camera.getCameraObject().isOpened());
    }

    /** A LEGACY camera2 device turns camera2 off: camera1 opens the back camera and hands on NV21 frames. */
    @Test
    public void legacyDeviceFallsBackToCamera1() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CameraCharacteristics legacy = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(legacy);
        shadow.set(LENS_FACING, LENS_FACING_BACK);
        // LEGACY is the level that makes verification switch camera2 off.
        shadow.set(INFO_SUPPORTED_HARDWARE_LEVEL, INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY);
        shadowOf(context.getSystemService(CameraManager.class)).addCamera("0", legacy);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        // The camera1 info for id 0 is back facing with orientation 90.
        ShadowCamera.addCameraInfo(0, info);
        try {
            CameraFactory.verifyCamera2Support(context);
            CameraObjectManager camera = CameraFactory.create();
            // With camera2 off, create hands out the camera1 manager.
            assertTrue(camera instanceof Camera1ObjectManager);
            camera.init(context);
            final List<CameraDataUtils.CameraDataFormat> frames = new ArrayList<>();
            ICameraDataCallback data = new ICameraDataCallback() {
                @Override
                public void onCameraData(byte[] bytes, CameraDataUtils.CameraDataFormat format) {
                    frames.add(format);
                }
            };
            camera.setDataCallback(data);
            CameraDataUtils.CameraConfig config = new CameraDataUtils.CameraConfig();
            config.expectWidth = 480;
            // The size hint is portrait: 480 wide and 640 high.
            config.expectHeight = 640;
            // Both tests treat a positive returned id as a successful open.
            assertTrue(camera.openCamera(config) > 0);
            Field field = Camera1ObjectImpl.class.getDeclaredField("camera");
            field.setAccessible(true);
            ((ShadowCamera) Shadow.extract(field.get(camera.getCameraObject()))).invokePreviewCallback(new byte[6]);
            assertEquals(Collections.singletonList(CameraDataUtils.CameraDataFormat.CameraDataNV21), frames);
        } finally {
            // Restores the camera2 flag that verification cleared, so the switch-off does not
            // carry into later tests.
            NativeLibConfig.setCamera2Enabled(true);
        }
    }
}
