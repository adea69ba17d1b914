/*
 * Reports the largest texture dimension the current GL context accepts, querying GL again on every
 * call, so it must run on a thread with a current context.
 */
package com.zalsaza.toolbox.gles.glutil;

import android.opengl.GLES20;

import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public class GlCapabilities {
    private static class SyncHolder {
    }
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    public static int maxTextureSize;
    public static int lastQueried;

    private static Object lock = new Object();
    private final static String TAG ="c";
    public static int getMaxTextureSize() {
        IntBuffer ibuffer = IntBuffer.allocate(4);
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, ibuffer);
        return ibuffer.get(0);
    }
}
