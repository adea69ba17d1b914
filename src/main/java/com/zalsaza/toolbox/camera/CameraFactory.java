/*
 * Picks the camera backend: create() returns a Camera2ObjectManager built from the shared camera
 * config when camera2 is allowed, and a Camera1ObjectManager otherwise. Whether camera2 is allowed
 * depends on a native-library flag plus the OS level. verifyCamera2Support can clear that flag
 * after a device check, so it has to run before create() to affect the choice.
 */
package com.zalsaza.toolbox.camera;

import android.content.Context;
import android.os.Build;

import com.zalsaza.api.common.NativeLibConfig;
import com.zalsaza.common.CommonContext;
import com.zalsaza.toolbox.camera.core.Camera1ObjectManager;
import com.zalsaza.toolbox.camera.core.CameraObjectManager;
import com.zalsaza.toolbox.camera.core.Camera2ObjectManager;
import com.zalsaza.toolbox.camera.camera2.Camera2Utils;
import com.zalsaza.toolbox.log.Logger2;

public class CameraFactory {
    public static CameraObjectManager create() {
        CameraObjectManager cameraManager;
        if (isCamera2Supported()) {
            useCamera2 = true;
            cameraManager = new Camera2ObjectManager(CommonContext.getInstance().getCameraConfig());
            Logger2.info("[camera]", "choose camera2..................");
        } else {
            useCamera2 = false;
            cameraManager = new Camera1ObjectManager();
            Logger2.info("[camera]", "choose camera1..................");
        }
        return cameraManager;
    }

    private static boolean useCamera2 = false;
    public static boolean isCamera2Supported() {
        // Both conditions must hold; LOLLIPOP is API 21, so an older device gets camera1 even with
        // the flag on.
        return NativeLibConfig.isCamera2Enabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static void verifyCamera2Support(Context context) {
        if (CameraFactory.isCamera2Supported()) {
            if (!Camera2Utils.isCamera2Supported(context, CommonContext.getInstance().getCameraConfig())) {
                NativeLibConfig.setCamera2Enabled(false);
            }
        }
    }
}
