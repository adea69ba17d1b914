package com.yy.mediaframework.gles;

import android.opengl.GLES20;

/**
 * GL checks of the media framework.
 */
public class GlUtil {
    /** Throws when GL reports an error after the named operation. */
    public static void checkGlError(String op) {
        // Reads one error flag per call; other queued errors show on later checks.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(op + ": glError 0x" + Integer.toHexString(error));
        }
    }
}
