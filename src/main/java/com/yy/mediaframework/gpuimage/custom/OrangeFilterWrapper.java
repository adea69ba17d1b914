package com.yy.mediaframework.gpuimage.custom;

import com.yy.mediaframework.gpuimage.util.GLTexture;
import com.yy.mediaframework.utils.YMFLog;

/**
 * Ping-pong helpers for effect passes: each pass reads one texture and writes the other, then the
 * two swap so the first always holds the latest image.
 */
public class OrangeFilterWrapper {
    /** Logs when the pair cannot ping-pong: a texture missing or both the same. */
    public static boolean checkTextureId(GLTexture in, GLTexture out) {
        // The same id in both would make a pass read and write one texture.
        if (in == null || out == null || in.getTextureId() == out.getTextureId()) {
            YMFLog.error("OrangeFilterWrapper", "bad texture pair: " + in + ", " + out);
            return false;
        }
        return true;
    }

    public static void swap(GLTexture in, GLTexture out) {
        // Only ids swap; each holder keeps its size, so the pair must share one.
        in.swapTexture(out);
    }
}
