package com.yy.mediaframework.gpuimage.custom;

import com.yy.mediaframework.gpuimage.util.GLTexture;

/**
 * An extra render pass the beauty process runs on each frame, on its GL thread.
 */
public interface IOrangeFilterRenderDelegate {
    /**
     * True when this pass needs face detection to run.
     */
    boolean needFace();

    void prepareInOpenglThread(int orangeFilterContext);

    /**
     * hasFace tells whether a face was found in this frame.
     */
    void applyBuffer(GLTexture inTexture, GLTexture outTexture, int width, int height, OF.OF_FrameData frameData,
                     boolean hasFace);

    void tearDown();
}
