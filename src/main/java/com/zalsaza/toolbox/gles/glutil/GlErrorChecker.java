/*
 * Logs the pending GL error, if there is one, with the caller's operation label and a readable
 * name for the code.
 */
package com.zalsaza.toolbox.gles.glutil;

import android.opengl.GLES20;

import com.zalsaza.toolbox.log.Logger2;

public class GlErrorChecker {
    private static final String TAG = "d";

    public static void checkGlError(String op) {
        // Each call reads and clears one error flag, so any errors queued behind it wait for the
        // next check.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            // For example, GL_INVALID_OPERATION (0x502) after op "draw" logs "draw: glError
            // 0x502:GL_INVALID_OPERATION".
            String message = op + ": glError 0x" + Integer.toHexString(error)
                    + ":" + getGlErrorName(error);
            Logger2.error((Object) TAG, message);
        }
    }

    private static String getGlErrorName(int errorcode) {
        switch (errorcode) {
            case GLES20.GL_NO_ERROR:
                return "GL_NO_ERROR";
            case GLES20.GL_INVALID_ENUM:
                return "GL_INVALID_ENUM";
            case GLES20.GL_INVALID_VALUE:
                return "GL_INVALID_VALUE";
            case GLES20.GL_INVALID_OPERATION:
                return "GL_INVALID_OPERATION";
            case GLES20.GL_INVALID_FRAMEBUFFER_OPERATION:
                return "GL_INVALID_FRAMEBUFFER_OPERATION";
            case GLES20.GL_OUT_OF_MEMORY:
                return "GL_OUT_OF_MEMORY";
            case 0x0503:
                return "stack overflow";
            case 0x0504:
                return "stack underflow";
            // A code not listed is logged as unknown, with its hex value still shown in the
            // message.
            default:
                return "unknown";
        }
    }
}
