/*
 * Runs Venus CPU face detection on camera frames and returns results in one frame-data object. The
 * constructor resolves model paths, from CommonContext or seven defaults under the app's files
 * directory, and records whether every file exists. Each detect call first retries path
 * resolution, so a detector whose models were missing can initialize later. Mode 0 derives
 * rotation from the accelerometer and camera; other modes use the caller's rotation.
 */
package com.zalsaza.facedetection;

import android.content.Context;

import com.sensetime.stmobile.utils.Accelerometer;
import com.venus.Venus;
import com.zalsaza.common.CommonContext;
import com.zalsaza.toolbox.file.LogLocks;
import com.zalsaza.toolbox.camera.core.CameraParams;
import com.zalsaza.toolbox.log.Logger2;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 使用venus的人脸检测能力
 */
public class VenusFaceDetectionWrapper {
	private String[] modelPaths = null;
	private int handle = -1;
	private boolean useGpu = false;
	private AtomicBoolean initialized = new AtomicBoolean(false);

	/**
	 * Once true, reloadModelPaths returns at once, so the file checks stop.
	 */
	private boolean modelsValid = true;

	private int detectMode = -1;
	private Venus.VN_FaceFrameDataArr frameData = null;
	
	public VenusFaceDetectionWrapper(Context appContext){
		modelPaths = CommonContext.getInstance().getVenusModelPaths();
        if (modelPaths == null) {
            // 模型路径未配置时使用应用 files 目录下的默认模型
            Logger2.info((Object) "VenusFaceDetectionWrapper", "Paths of venus face detection model is null.");
            modelPaths = new String[7];
            String commonPath = appContext.getApplicationContext().getFilesDir().getPath();
            for (int i = 0; i < 7; ++i) {
                // For example i = 3 gives <filesDir>/model3.vnmodel.
                modelPaths[i] = commonPath + String.format("/model%d.vnmodel", i);
                Logger2.info((Object) "VenusFaceDetectionWrapper", "Use default Path: " + modelPaths[i]);
            }
        }
        modelsValid = isModelPathValid(modelPaths);
	}

    private boolean isModelPathValid(String[] paths) {
        for (String path : paths) {
            // The first missing file marks the whole set invalid.
            if (!LogLocks.isFileExist(path)) {
                Logger2.warn("VenusFaceDetectionWrapper", "invalid face detection model path: " + path);
                return false;
            }
        }
        return true;
    }

    private void reloadModelPaths() {
        if (modelsValid) {
            return;
        }

        String[] newPaths = CommonContext.getInstance().getVenusModelPaths();
        if (newPaths != null) {
            modelsValid = isModelPathValid(newPaths);
            if (modelsValid) {
                modelPaths = newPaths;
                // Replays the gpu flag and mode saved by the earlier initDetector call, which are
                // false and -1 if it was never called.
                initDetector(useGpu, detectMode);
            }
        }

    }

	public void initDetector(boolean gpu, int mode) {
        if (initialized.get()) {
            return;
        }

        // Saved before the model check so a later reload can init with the same settings.
        useGpu = gpu;
        detectMode = mode;

        if (!modelsValid) {
            return;
        }


        // No handle is created for GPU, so handle stays -1 and the failure branch returns.
        if (gpu) {
            Logger2.info((Object) "VenusFaceDetectionWrapper", "The GPU face detection is currently not supported.");
        } else {
            handle = Venus.createFaceCpu(modelPaths, mode);
            if (handle != -1) {
                // frameData exists only with a valid handle, so detect returns null until init
                // succeeds.
                frameData = new Venus.VN_FaceFrameDataArr();
            }
        }


        if (handle == -1) {
            Logger2.warn((Object) "VenusFaceDetectionWrapper", "face detection initialize failed!");
            return;
        }

        Venus.allowFaceAttribute(handle, true);
        initialized.set(true);
		Logger2.debug("VenusFaceDetectionWrapper", "init face detection with mode: " + mode);
        Logger2.debug("VenusFaceDetectionWrapper", "init face detection=" + handle + ",detectWithGPU=" + gpu);
	}
	
	public Venus.VN_FaceFrameDataArr detect(byte[] buffer, int width, int height, int format, CameraParams params, int rotation){
		reloadModelPaths();
        if (!initialized.get()) {
            return frameData;
        }
        if(detectMode == 0){
        	int direction = Accelerometer.getDirection();
        	int degree = direction;
    		boolean frontCamera = params.isFrontCamera();
    		// 后置摄像头时方向 0 和 2 互换
    		if (!frontCamera) {
    			if(direction == 0){
    				degree = 2;
    			} else if(direction == 2){
    				degree = 0;
    			}
    		}
    		
    		// && binds tighter than ||; XOR 2 swaps 0 with 2 and 1 with 3, e.g. front camera,
    		// direction 1, orientation 270 gives degree 3.
    		if(params.orientation == 270 && (degree&1) == 1 || params.orientation == 90 && (degree&1) == 0){
        		degree = degree^2;
        	}
    		
			// Passes height before width and the adjusted degree, while processFaceResult gets the
			// raw direction.
			Venus.applyFaceCpu2(handle, format, degree, height, width, buffer, frameData);
			Venus.processFaceResult(frameData, frontCamera, direction);
        }else{
			// Other modes use the caller's rotation with width before height.
			Venus.applyFaceCpu(handle, format, rotation, width, height, buffer, frameData);
			Venus.processFaceResult(frameData, false, 1);
        }

		// The same object is passed to every apply call and returned each time, so callers share
		// it with later frames.
		return frameData;
	}

}
