package com.zalsaza.toolbox.camera.core;

import android.graphics.SurfaceTexture;

import com.zalsaza.api.config.TakePictureConfig;
import com.zalsaza.api.config.TakePictureParam;

/**
 * Camera1 flavour of the manager, for devices where camera2 is off; every call goes to the camera
 * object for the current facing, created on first use.
 */
public class Camera1ObjectManager extends CameraObjectManager {

    @Override
    public void setPreviewTexture(SurfaceTexture surfaceTexture) {
        getCameraObject().setPreviewTexture(surfaceTexture);
    }

    @Override
    public void takePicture(TakePictureParam takePictureParam) {
        getCameraObject().takePicture(takePictureParam);
    }

    @Override
    public void setPictureConfig(TakePictureConfig config) {
        getCameraObject().setPictureConfig(config);
    }

    @Override
    public CameraObject getCameraObject() {
        // Objects are keyed by the requested facing; an object's own facing can differ after it
        // falls back to another camera.
        int facingValue = cameraFacing.getValue();
        // Created under the map lock, so a facing never gets two objects. The manager becomes each
        // object's event callback.
        synchronized (cameraObjects) {
            CameraObject cameraObject = cameraObjects.get(facingValue);
            if (cameraObject == null) {
                cameraObject = new Camera1ObjectImpl(context, cameraFacing, this);
                cameraObjects.put(facingValue, cameraObject);
            }
            return cameraObject;
        }
    }
}
