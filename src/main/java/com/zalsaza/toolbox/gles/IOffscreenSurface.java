/*
 * Contract for an offscreen EGL drawing target: its size, its owning EGL core, thread binding,
 * buffer swap, presentation timestamp and teardown.
 */
package com.zalsaza.toolbox.gles;

import com.zalsaza.toolbox.gles.core.IEglCore;

public interface IOffscreenSurface {

    int getWidth();

    int getHeight();

    IEglCore getEglCore();

    void releaseEglSurface();

    /**
     * 使传入的newEglCore附着在当前线程中，同时传入的newEglCore创建的surface与当前线程绑定
     */
    void makeCurrent();

    /**
     * 使传入的newEglCore从当前线程中解绑
     */
    void makeUnCurrent();

    boolean swapBuffers();

    /**
     * 为当前surface设置时间戳
     */
    void setPresentationTime(long nsecs);

    void release();

}
