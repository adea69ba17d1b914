/*
 * Routes preview, picture and config calls to the camera object for the current facing.
 * getCameraObject lazily creates one Camera2ObjectImpl per facing value, sharing this manager as
 * its event callback and using the given cameraIndex.
 */
package com.zalsaza.toolbox.camera.core;

import android.graphics.SurfaceTexture;

import com.zalsaza.api.config.TakePictureConfig;
import com.zalsaza.api.config.TakePictureParam;

public class Camera2ObjectManager extends CameraObjectManager {

    private int cameraIndex;

    public Camera2ObjectManager(int cameraIndex) {
        super();
        this.cameraIndex = cameraIndex;
    }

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
        int facingValue = cameraFacing.getValue();
        CameraObject cameraObject = cameraObjects.get(facingValue);
        // Double-checked creation under the map's lock ensures that two threads asking at once
        // still get a single object for each facing.
        if (null == cameraObject) {
            synchronized (cameraObjects) {
                cameraObject = cameraObjects.get(facingValue);
                if (cameraObject == null) {
                    cameraObject = new Camera2ObjectImpl(context, cameraFacing, this, cameraIndex);
                    cameraObjects.put(facingValue, cameraObject);
                }
            }
        }
        return cameraObject;
    }
}
