package com.zalsaza.toolbox.gles.core;

/**
 * One EGL surface of an IEglCore: a window (Surface, SurfaceHolder or SurfaceTexture) or a pbuffer.
 */
public interface IEglSurface {
    /**
     * surface is a Surface, SurfaceHolder or SurfaceTexture.
     */
    void createWindowSurface(Object surface);

    /**
     * An offscreen pbuffer of width by height pixels.
     */
    void createOffscreenSurface(int width, int height);

    int getWidth();

    int getHeight();

    void releaseEglSurface();

    void makeCurrent();

    void makeUnCurrent();

    void makeNoSurface();

    boolean swapBuffers();

    void setPresentationTime(long nsecs);
}
