package com.zalsaza.toolbox.gles.core;

/**
 * An EGL display and context; the surfaces drawn through it come from createSurfaceBase.
 */
public interface IEglCore {
    /**
     * Surfaces that draw through this core come only from here.
     */
    IEglSurface createSurfaceBase();

    void release();
}
