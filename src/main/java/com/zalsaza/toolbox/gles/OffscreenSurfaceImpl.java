/*
 * Offscreen EGL surface paired with its own EGL core. Each constructor obtains a core from
 * EglCoreFactory and then builds an offscreen surface on it, and every other call forwards to that
 * surface. release tears down the surface and then the core.
 */
package com.zalsaza.toolbox.gles;

import com.zalsaza.toolbox.gles.core.EglCoreFactory;
import com.zalsaza.toolbox.gles.core.IEglCore;
import com.zalsaza.toolbox.gles.core.IEglSurface;

public class OffscreenSurfaceImpl implements IOffscreenSurface {

    private static final String TAG = "a";

    private IEglCore eglCore = null;
    private IEglSurface eglSurface = null;

    /**
     * 创建离屏的surface时，需要传入宽和高
     */
    public OffscreenSurfaceImpl(int width, int height) {
        eglCore = EglCoreFactory.createEglCore();
        createEglSurface(width, height);
    }

    /**
     * The new core shares the given context, and the surface size is fixed at 10x10.
     */
    public OffscreenSurfaceImpl(Object sharedContext, int flags) {
        eglCore = EglCoreFactory.createSharedEglCore(sharedContext, flags);
        createEglSurface(10, 10);
    }

    public OffscreenSurfaceImpl() {
        this(10, 10);
    }

    /**
     * eglCore must already be set, since the surface is created from it.
     */
    private void createEglSurface(int width, int height) {
        eglSurface = eglCore.createSurfaceBase();
        eglSurface.createOffscreenSurface(width, height);
    }

    @Override
    public int getWidth() {
        return eglSurface.getWidth();
    }

    @Override
    public int getHeight() {
        return eglSurface.getHeight();
    }

    @Override
    public IEglCore getEglCore() {
        return eglCore;
    }

    @Override
    public void releaseEglSurface() {
        eglSurface.releaseEglSurface();
    }

    @Override
    public void makeCurrent() {
        eglSurface.makeCurrent();
    }

    @Override
    public void makeUnCurrent() {
        eglSurface.makeUnCurrent();
    }

    @Override
    public boolean swapBuffers() {
        return eglSurface.swapBuffers();
    }

    @Override
    public void setPresentationTime(long nsecs) {
        eglSurface.setPresentationTime(nsecs);
    }

    @Override
    public void release() {
        // The surface is released first, before the core that created it.
        releaseEglSurface();
        eglCore.release();
    }

}
