/*
 * EGL surface bound to a window target (a Surface or SurfaceHolder) and to an EGL core, which is
 * either created here or passed in. Calls forward to the IEglSurface built from that core. release
 * frees the EGL surface, optionally the window surface, and then the core. reCreate swaps in a new
 * window while keeping the same core and surface object.
 */
package com.zalsaza.toolbox.gles;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.zalsaza.toolbox.gles.core.EglCoreFactory;
import com.zalsaza.toolbox.gles.core.IEglCore;
import com.zalsaza.toolbox.gles.core.IEglSurface;
import com.zalsaza.toolbox.log.Logger2;

public class WindowSurfaceImpl implements IWindowSurface {

    private static final String TAG = "b";

    private IEglCore eglCore = null;
    private IEglSurface eglSurface = null;
    /**
     * The window target; it is set to null once released through releaseEglSurface(true).
     */
    private Object surface;

    public WindowSurfaceImpl(Object surface) {
        this.surface = surface;
        eglCore = EglCoreFactory.createEglCore();
        createEglSurface(surface);
    }

    /**
     * The supplied core is adopted, so release later releases it too.
     */
    public WindowSurfaceImpl(Object surface, IEglCore newEglCore) {
        this.surface = surface;
        eglCore = newEglCore;
        createEglSurface(surface);
    }

    private void createEglSurface(Object surface) {
        eglSurface = eglCore.createSurfaceBase();
        eglSurface.createWindowSurface(surface);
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
    public void releaseEglSurface(boolean releaseSurface) {
        eglSurface.releaseEglSurface();
        // Only Surface and SurfaceHolder targets are released, the holder through its Surface. Any
        // other type is just dropped, and the field is cleared either way.
        if (releaseSurface && surface != null) {
            if (surface instanceof SurfaceHolder) {
                ((SurfaceHolder) surface).getSurface().release();
            } else if (surface instanceof Surface) {
                ((Surface) surface).release();
            }
            surface = null;
        }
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
    public void makeNoSurface() {
        eglSurface.makeNoSurface();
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
    public void release(boolean releaseSurface) {
        releaseEglSurface(releaseSurface);
        eglCore.release();
    }

    @Override
    public void reCreate(Object surface) {
        // A null target only logs an error and leaves the current EGL surface in place. Otherwise
        // the old EGL surface is freed, rebuilt on the new window and made current.
        if (surface != null) {
            eglSurface.releaseEglSurface();
            eglSurface.createWindowSurface(surface);
            eglSurface.makeCurrent();
            this.surface = surface;
        } else {
            Logger2.error((Object) TAG, "newEglCore is not getInstance of EglCore");
        }
    }
}
