/*
 * Sets up EGL14 on the default display with one RGBA8888 config that can render GLES 2, and a GLES
 * 2 context that may share objects with another context. Surfaces from createSurfaceBase are inner
 * objects that use the core's display, config and context, so they work only until the core is
 * released. Each surface is made as a window or a pbuffer before it is made current, swapped or
 * measured.
 */
package com.zalsaza.toolbox.gles.core;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.zalsaza.toolbox.log.Logger2;

/**
 * EGL14 core: a GLES 2 context on the default display. Flag 1 asks for a config that a
 * MediaCodec input surface can record.
 */
class EglCore implements IEglCore {
    private static final String TAG = "EglCore";
    public static final int FLAG_RECORDABLE = 1;
    /**
     * Attribute key asking for a config that a recording surface can take; it enters the attribute
     * list only when FLAG_RECORDABLE is set.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    EGLContext context = EGL14.EGL_NO_CONTEXT;
    EGLConfig config;

    /**
     * On failure the constructor logs and returns early without throwing, leaving context at
     * EGL_NO_CONTEXT.
     */
    EglCore(EGLContext sharedContext, int flags) {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        if (display == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(display, version, 0, version, 1)) {
            Logger2.error((Object) TAG, "unable to initialize EGL14");
            return;
        }
        // Without the flag the key slot becomes EGL_NONE, which ends the list there, so the
        // trailing 1 and EGL_NONE are never read; with flag 1 the recordable key is set to 1.
        int[] attribs = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                (flags & FLAG_RECORDABLE) != 0 ? EGL_RECORDABLE_ANDROID : EGL14.EGL_NONE, 1, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Count 0 means no config matched even though the call itself succeeded.
        if (!EGL14.eglChooseConfig(display, attribs, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            Logger2.error((Object) TAG, "unable to find an RGBA8888 ES2 EGL config");
            return;
        }
        config = configs[0];
        // A null shared context becomes EGL_NO_CONTEXT, so nothing is shared.
        context = EGL14.eglCreateContext(display, config, sharedContext == null ? EGL14.EGL_NO_CONTEXT : sharedContext,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
    }

    @Override
    public IEglSurface createSurfaceBase() {
        return new Surface14();
    }

    @Override
    public void release() {
        // The context is unbound from this thread before it is destroyed; then the display is
        // terminated.
        if (display != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(display);
        }
        // Resetting both handles makes a second release skip the EGL calls.
        display = EGL14.EGL_NO_DISPLAY;
        context = EGL14.EGL_NO_CONTEXT;
    }

    private class Surface14 implements IEglSurface {
        private EGLSurface surface = EGL14.EGL_NO_SURFACE;
        /**
         * -1 means the size is not known here, so window surfaces ask EGL on each call.
         */
        private int width = -1;
        private int height = -1;

        @Override
        public void createWindowSurface(Object window) {
            // A SurfaceHolder is swapped for its Surface, so all three window kinds reach
            // eglCreateWindowSurface.
            if (window instanceof SurfaceHolder) {
                window = ((SurfaceHolder) window).getSurface();
            }
            if (!(window instanceof Surface) && !(window instanceof android.graphics.SurfaceTexture)) {
                throw new RuntimeException("invalid surface: " + window);
            }
            surface = EGL14.eglCreateWindowSurface(display, config, window, new int[]{EGL14.EGL_NONE}, 0);
        }

        @Override
        public void createOffscreenSurface(int w, int h) {
            surface = EGL14.eglCreatePbufferSurface(display, config,
                    new int[]{EGL14.EGL_WIDTH, w, EGL14.EGL_HEIGHT, h, EGL14.EGL_NONE}, 0);
            width = w;
            height = h;
        }

        /**
         * A 640x480 pbuffer returns 640 and 480 from its recorded size without an EGL call;
         * otherwise the surface is queried.
         */
        private int query(int what, int known) {
            if (known >= 0) return known;
            int[] value = new int[1];
            EGL14.eglQuerySurface(display, surface, what, value, 0);
            return value[0];
        }

        @Override
        public int getWidth() {
            return query(EGL14.EGL_WIDTH, width);
        }

        @Override
        public int getHeight() {
            return query(EGL14.EGL_HEIGHT, height);
        }

        @Override
        public void releaseEglSurface() {
            if (surface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(display, surface);
            }
            surface = EGL14.EGL_NO_SURFACE;
            // Back to -1 so a later window surface is queried rather than reporting the old
            // pbuffer size.
            width = height = -1;
        }

        @Override
        public void makeCurrent() {
            if (!EGL14.eglMakeCurrent(display, surface, surface, context)) {
                Logger2.error((Object) TAG, "eglMakeCurrent failed");
            }
        }

        @Override
        public void makeUnCurrent() {
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        }

        @Override
        public void makeNoSurface() {
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, context);
        }

        @Override
        public boolean swapBuffers() {
            return EGL14.eglSwapBuffers(display, surface);
        }

        @Override
        public void setPresentationTime(long nsecs) {
            // Stamps the frame sent by the next swap with a time in nanoseconds.
            EGLExt.eglPresentationTimeANDROID(display, surface, nsecs);
        }
    }
}
