package com.zalsaza.toolbox.camera.core;

/**
 * Handed to a camera object to ask for autofocus; the camera object keeps it while it focuses.
 */
public interface ICameraAutoFocusCallback {
}
