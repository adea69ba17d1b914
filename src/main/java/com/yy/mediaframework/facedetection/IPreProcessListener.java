package com.yy.mediaframework.facedetection;

/**
 * Hears the effect renderer's state: a status code for stickers, gifts and faces, and each step
 * of a tagged animation.
 */
public interface IPreProcessListener {
    void onPreProcessStatus(int status);

    /**
     * Called for each step of an animation set with a tag.
     */
    void animationCallbackBlock(String stickerName, int frameIndex, int cycleTime);
}
