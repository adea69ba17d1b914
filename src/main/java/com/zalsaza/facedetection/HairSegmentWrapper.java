/*
 * Checks at construction whether a hair-segmentation model file can be read and stores the answer
 * in modelReady. The path comes from CommonContext, or from a fixed file in the app's files
 * directory when none is configured. init sets the initialized flag only when the model was
 * readable and segmentId is not -1, and it stores the requested GPU choice. detect and deInit both
 * test that flag first: detect hands back the held imageData in either case, and deInit resets
 * segmentId.
 */
package com.zalsaza.facedetection;

import android.content.Context;

import com.venus.Venus;
import com.zalsaza.common.CommonContext;
import com.zalsaza.toolbox.file.LogLocks;
import com.zalsaza.toolbox.camera.core.CameraParams;
import com.zalsaza.toolbox.log.Logger2;

import java.util.concurrent.atomic.AtomicBoolean;

public class HairSegmentWrapper
{
    /**
     * Only element 0 is ever read or checked, so any extra configured paths are ignored.
     */
    private String[] modelPaths = null;
    private int segmentId = -1;
    private boolean detectWithGpu = false;
    private AtomicBoolean initialized = new AtomicBoolean(false);
    private boolean modelReady = false;
    private Venus.VN_ImageData imageData = null;

    public HairSegmentWrapper(Context context)
    {
        modelPaths = CommonContext.getInstance().getHairSegmentModelPaths();
        // Fallback: a one-element array pointing at a model file inside the application's files
        // directory.
        if (modelPaths == null) {
            Logger2.warn((Object)"VenusHairSegmentWrapper", "Paths of venus hair segment model is null.");
            modelPaths = new String[1];
            modelPaths[0] = context.getApplicationContext().getFilesDir().getPath() + "/run39hair_seg_2019_08_02_17_29_22_BaseHW_384_256.vnmodel";
            Logger2.warn((Object)"VenusHairSegmentWrapper", "Use default Path: " + modelPaths[0]);
        }
        // An unreadable file makes the constructor return before modelReady is set, which turns
        // every later init call into a no-op.
        if (!LogLocks.isReadable(modelPaths[0])) {
            Logger2.error((Object)"VenusHairSegmentWrapper", "Hair segment model can not read:" + modelPaths[0]);
            return;
        }
        modelReady = true;
    }

    public void init(boolean useGpu)
    {
        // Once the flag is set, later calls return here, so the first successful call fixes the
        // value of detectWithGpu.
        if (initialized.get() || !modelReady) {
            return;
        }
        // A GPU request only produces a warning; it is still stored in detectWithGpu below.
        if (useGpu) {
            Logger2.warn((Object)"VenusHairSegmentWrapper", "The GPU hair segment is currently not supported.");
        }
        if (segmentId == -1) {
            Logger2.error((Object)"VenusHairSegmentWrapper", "Hair segment initialize failed!");
            return;
        }
        detectWithGpu = useGpu;
        initialized.set(true);
        Logger2.info("VenusHairSegmentWrapper", "init hair segmentId=" + segmentId + ",detectWithGPU=" + detectWithGpu);
    }

    // No hair segmentation is run here; the current result is returned as is.
    public Venus.VN_ImageData detect(byte[] frameData, int width, int height, int format, CameraParams cameraParams)
    {
        if (!initialized.get()) {
            return imageData;
        }
        return imageData;
    }

    public void deInit()
    {
        if (!initialized.get()) {
            return;
        }
        if (detectWithGpu) {
            Logger2.warn((Object)"VenusHairSegmentWrapper", "The GPU hair segment is currently not supported.");
        }
        segmentId = -1;
        Logger2.info("VenusHairSegmentWrapper", "deInit hair segmentId=" + segmentId + ",detectWithGPU=" + detectWithGpu);
    }
}
