/*
 * Runs a Venus person-segmentation model on camera frames and turns the resulting mask into a GL
 * texture for a media sample. Model paths come from CommonContext or from two fallback files.
 * Readiness is checked at construction and checked again by tryLoadModel before every segment
 * call, so a model configured later is picked up and init runs lazily. init creates the native
 * segment handle and the shared result buffer. deInit destroys the handle and clears the flag so
 * that init can run again.
 */
package com.zalsaza.facedetection;

import android.content.Context;
import android.opengl.GLES20;

import com.sensetime.stmobile.utils.Accelerometer;
import com.venus.Venus;
import com.zalsaza.common.CommonContext;
import com.zalsaza.toolbox.file.LogLocks;
import com.zalsaza.toolbox.camera.core.CameraParams;
import com.zalsaza.toolbox.gles.glutil.GlErrorChecker;
import com.zalsaza.toolbox.gles.glutil.Texture;
import com.zalsaza.toolbox.log.Logger2;
import com.zalsaza.ymrmodel.YYMediaSample;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public class SegmentWrapper
{
    private String[] modelPaths = null;
    private int segmentId = -1;
    private boolean detectWithGpu = false;
    private AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * False until every path in modelPaths passes isModelValid; tryLoadModel can turn it true
     * later.
     */
    private boolean modelReady;
    private Venus.VN_ImageData imageData = null;

    public SegmentWrapper(Context context)
    {
        String[] configuredPaths = CommonContext.getInstance().getSegmentModelPaths();
        modelPaths = configuredPaths;
        // With no configured paths, two cache files in the application's files directory are used
        // instead.
        if (CommonContext.getInstance().getSegmentModelPaths() == null)
        {
            modelPaths = new String[2];
            String filesDir = context.getApplicationContext().getFilesDir().getPath();
            modelPaths[0] = (filesDir + "/cache_seg.dat0");
            modelPaths[1] = (filesDir + "/cache_seg.dat1");
        }
        modelReady = isModelValid(modelPaths);
    }

    /**
     * Logs the first unreadable path and returns false there. It returns true only when all paths
     * are readable, which includes an empty array.
     */
    private boolean isModelValid(String[] paths)
    {
        boolean valid = false;
        int count = paths.length;
        int index = 0;
        while (index < count)
        {
            String path = paths[index];
            if (!LogLocks.isReadable(path))
            {
                Logger2.error("VenusSegmentWrapper", "invalid segment model path: " + path);
                return valid;
            }
            index += 1;
        }
        valid = true;
        return valid;
    }

    private void tryLoadModel()
    {
        // Retries only while not ready, and only with paths from CommonContext, so the fallback
        // files are not checked again. On success it adopts those paths and calls init, which sets
        // detectWithGpu to false in any case.
        if (!modelReady)
        {
            String[] paths = CommonContext.getInstance().getSegmentModelPaths();
            if (paths != null)
            {
                modelReady = isModelValid(paths);
                if (modelReady)
                {
                    modelPaths = paths;
                    init(detectWithGpu);
                }
            }
        }
    }

    public void init(boolean useGpu)
    {
        if (initialized.get()) {
            return;
        }
        // The useGpu argument is ignored; detectWithGpu is always left false.
        detectWithGpu = false;
        if (!modelReady) {
            return;
        }
        // A result of -1 means creation failed: initialized stays false and imageData is not
        // allocated.
        segmentId = Venus.createNewSegmentCpu(modelPaths, 0);
        if (segmentId == -1)
        {
            Logger2.error((Object)"VenusSegmentWrapper", "create segment error.");
            return;
        }
        // One buffer is reused for every segment call, so each caller gets the same object,
        // overwritten frame by frame.
        imageData = new Venus.VN_ImageData();
        initialized.set(true);
        Logger2.info("VenusSegmentWrapper", "init segmentId=" + segmentId + ",detectWithGPU=" + detectWithGpu);
    }

    public Venus.VN_ImageData segment(byte[] frameData, int width, int height, int format, CameraParams cameraParams)
    {
        // When the model is still missing or init failed, this returns imageData, which is null
        // until init has succeeded once.
        tryLoadModel();
        if (!initialized.get()) {
            return imageData;
        }
        int direction = Accelerometer.getDirection();
        boolean frontCamera = cameraParams.isFrontCamera();
        // Derive the frame rotation from the device direction and the camera facing
        int rotation = 2;
        // Trace: back camera with direction 0 gives rotation 2, and back camera with direction 2
        // gives 0. A front camera, or a back camera with any other direction, uses direction
        // unchanged.
        if (frontCamera || direction != 0)
        {
            if (!frontCamera && direction == 2) {
                rotation = 0;
            } else {
                rotation = direction;
            }
        }
        // For orientation 270 with an odd rotation, or orientation 90 with an even one, XOR with 2
        // swaps 0 with 2 and 1 with 3. Example: back camera, direction 0, orientation 90 gives
        // rotation 2, which is even, so segmentRotation becomes 0.
        int segmentRotation = cameraParams.orientation == 270 && (rotation & 0x1) == 1 || cameraParams.orientation == 90 && (rotation & 0x1) == 0 ? rotation ^ 0x2 : rotation;
        int angle;
        // The angle follows the raw direction, not the derived rotation: 0 gives 90, 2 gives 270,
        // 3 gives 180, and anything else, including 1, gives 0.
        switch (direction)
        {
        case 0:
            angle = 90;
            break;
        case 2:
            angle = 270;
            break;
        case 3:
            angle = 180;
            break;
        default:
            angle = 0;
            break;
        }
        Venus.applyNewSegmentCpu2(segmentId, format, segmentRotation, height, width, frameData, imageData, frontCamera, angle);
        return imageData;
    }

    public void segmentIntoSample(YYMediaSample sample, byte[] frameData, Venus.VN_ImageData result, int width, int height)
    {
        // Uses the same lazy model load and init guard as segment.
        tryLoadModel();
        if (!initialized.get()) {
            return;
        }
        // Unlike segment, this writes into the caller's result buffer. The mask texture is then
        // sized from result's own width and height, not from the width and height arguments.
        Venus.applyNewSegmentCpu(segmentId, 5, 0L, width, height, frameData, result, 0);
        updateSampleTexture(sample, result.data, result.width, result.height);
    }

    public void updateSampleTexture(YYMediaSample sample, byte[] maskData, int width, int height)
    {
        if (!initialized.get()) {
            return;
        }
        // The GL calls here need a current GL context on the calling thread; the two checks
        // bracket texture creation.
        GlErrorChecker.checkGlError("updateSegmentDataWithCacheCpu begin");
        // One luminance byte per pixel, so maskData must hold width*height bytes. A new texture is
        // created on every call.
        Texture maskTexture = new Texture(ByteBuffer.wrap(maskData), width, height, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE);
        GlErrorChecker.checkGlError("updateSegmentDataWithCacheCpu end");
        // Overwrites the sample's body-texture id, target and size so that later stages read this
        // mask.
        sample.mSegmentFrameData.bodyTexture.textureID = maskTexture.getTextureId();
        sample.mSegmentFrameData.bodyTexture.target = GLES20.GL_TEXTURE_2D;
        // The size is taken from the width and height arguments used to create the texture.
        sample.mSegmentFrameData.bodyTexture.width = width;
        sample.mSegmentFrameData.bodyTexture.height = height;
    }

    public void deInit()
    {
        if (!initialized.get()) {
            return;
        }
        // The native handle is released before the id is reset. Clearing the flag lets a later
        // init create a new handle; imageData is kept.
        Venus.destroyNewSegmentCpu(segmentId);
        segmentId = -1;
        initialized.set(false);
        Logger2.info("VenusSegmentWrapper", "deInit segmentId=" + segmentId + ",detectWithGPU=" + detectWithGpu);
    }
}
