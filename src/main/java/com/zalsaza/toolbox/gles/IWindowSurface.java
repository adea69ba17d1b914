/*
 * Contract for an EGL surface drawn to an on-screen window. It adds detaching the context from any
 * surface and rebinding to a new window.
 */
package com.zalsaza.toolbox.gles;

import com.zalsaza.toolbox.gles.core.IEglCore;

public interface IWindowSurface {

    int getWidth();

    int getHeight();

    IEglCore getEglCore();

    /**
     * When true, the underlying window surface is released as well, not just the EGL surface.
     */
    void releaseEglSurface(boolean releaseSurface);

    /**
     * 使当前线程与传入的newEglCore绑定
     */
    void makeCurrent();

    /**
     * 使得传入的newEglCore从当前前程中解绑
     */
    void makeUnCurrent();

    /**
     * 使得context与任何surface都不进行绑定 即EGL14.EGL_NO_SURFACE
     */
    void makeNoSurface();

    boolean swapBuffers();

    /**
     * 为当前surface设置时间戳
     */
    void setPresentationTime(long nsecs);

    void release(boolean releaseSurface);

    /**
     * 在新的surface上重新创建EGL surface并设为当前
     */
    void reCreate(Object newSurface);
}
