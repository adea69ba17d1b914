/*
 * Empty abstract base over the camera2 capture-session callback, for subclasses to override
 * capture events.
 */
package com.zalsaza.toolbox.camera.core;

import android.annotation.TargetApi;
import android.hardware.camera2.CameraCaptureSession;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public abstract class CameraCaptureCallback extends CameraCaptureSession.CaptureCallback {
}
