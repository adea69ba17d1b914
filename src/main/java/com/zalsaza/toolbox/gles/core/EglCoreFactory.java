/*
 * Builds EGL14 cores: one with no shared context and no flags, or one sharing an EGLContext, where
 * any other object counts as none.
 */
package com.zalsaza.toolbox.gles.core;

import android.opengl.EGLContext;

public class EglCoreFactory {
    public static IEglCore createEglCore() {
        return new EglCore(null, 0);
    }

    /** sharedContext is an EGLContext (EGL14) or null. */
    public static IEglCore createSharedEglCore(Object sharedContext, int flags) {
        return new EglCore(sharedContext instanceof EGLContext ? (EGLContext) sharedContext : null, flags);
    }
}
