/*
 * Sets the contract between the engine, the app and a beauty process. Init, per-frame draw and
 * destroy run on the GL thread. The app picks effects by file path and tunes them with float
 * parameters. The listener and the Orange Filter delegates let outside code hear renderer state
 * and add passes.
 */
package com.yy.mediaframework.gpuimage.custom;

import com.yy.mediaframework.facedetection.IPreProcessListener;
import com.yy.mediaframework.facedetection.MobileFaceDetectionWrapperManager;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Map;

/**
 * A beauty and effect process on the captured texture: the engine inits it on its GL thread,
 * draws each frame through it and destroys it; the app sets its effects.
 */
public interface GPUImageBeauty extends IGPUProcess {
    void setListener(IPreProcessListener preProcessListener);

    /**
     * Gets the face detection wrapper, so effects that need faces can borrow detection results,
     * along with the input texture target, the output size and the fragment shader source.
     */
    void onInit(MobileFaceDetectionWrapperManager faceDetectionManager, int textureTarget, int outputWidth,
                int outputHeight, String fragmentSource);

    void onDestroy();

    /**
     * Takes the input texture together with its vertex and texture coordinate buffers (as
     * Drawable2d provides) and the texture transform matrix.
     */
    void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer, int textureTarget,
                float[] stMatrix, boolean dualInputFlipHorizontal);

    void onOutputSizeChanged(int outputWidth, int outputHeight);

    void setEncodeSize(int width, int height);

    void setLookupTable(String effectPath);

    void setWitnessEffect(String effectPath);

    void setBeauty5Effect(String effectPath);

    void setBeautyParam(float beautyParam);

    void setThinFaceParam(float thinFaceParam);

    void setEffectParam(float effectParam);

    float getStickerEffectParam();

    OF_EffectInfo getOfEffectInfo();

    void setStickerEffect(String effectPath);

    void setNewStickerEffect(String effectPath, String lutPath);

    void setGiftEffect(String effectPath);

    /**
     * Joy PK effects are kept by tag, and removeJoyPkEffectWithTag takes away the one with the
     * same tag.
     */
    void setJoyPkEffect(String filePath, int index, String tag);

    void removeJoyPkEffectWithTag(String tag);

    /**
     * Returns nothing, so no answer comes back from the call itself.
     */
    void isAnimationTagExist(String tag);

    /**
     * Each delegate runs as an extra render pass on every frame.
     */
    void setOrangeFilterRenderDelegateList(ArrayList<IOrangeFilterRenderDelegate> delegateList);

    void setFaceLiftValue(Map<Integer, Float> values);

    void setFaceLiftValueOpt(Map<Integer, Float> values);
}
