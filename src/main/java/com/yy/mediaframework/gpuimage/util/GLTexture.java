package com.yy.mediaframework.gpuimage.util;

import android.opengl.GLES20;

/**
 * One GL texture of a given target and size, which can be bound as the colour target of a
 * framebuffer.
 */
public class GLTexture {
    private final int target;
    private int textureId;
    private int width;
    private int height;

    public GLTexture(int target) {
        this.target = target;
    }

    /** Allocates the texture, or reallocates it at the new size. */
    public void create(int width, int height, int format) {
        // The id is made once; later calls keep it and only reallocate storage.
        if (textureId == 0) {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            textureId = ids[0];
        }
        GLES20.glBindTexture(target, textureId);
        // Linear filtering and clamp-to-edge are what GLES 2.0 allows for non-power-of-two sizes.
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // null data allocates storage without filling it; GLES 2.0 needs internal and pixel format
        // equal.
        GLES20.glTexImage2D(target, 0, format, width, height, 0, format, GLES20.GL_UNSIGNED_BYTE, null);
        // Unbound so later GL calls cannot change this texture by accident.
        GLES20.glBindTexture(target, 0);
        this.width = width;
        this.height = height;
    }

    /** Binds the framebuffer and attaches this texture as its colour target. */
    public void bindFBO(int framebufferId) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        // Leaves the framebuffer bound; draws go into this texture until another is bound.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, target, textureId, 0);
        // Viewport matches this texture so a draw covers all of it.
        GLES20.glViewport(0, 0, width, height);
    }

    /** Exchanges the GL textures of two holders of the same size. */
    public void swapTexture(GLTexture other) {
        // Swaps ids only; width and height stay with each holder.
        int id = textureId;
        textureId = other.textureId;
        other.textureId = id;
    }

    public void destory() {
        // Reset to 0, so a second call deletes nothing.
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
        width = 0;
        height = 0;
    }

    public int getTextureId() {
        return textureId;
    }

    public int getTarget() {
        return target;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
