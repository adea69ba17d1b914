/*
 * Wraps one GL framebuffer whose color attachment is a 2D texture. The texture is either created
 * and owned here at a given size, or supplied by the caller as an id. bind() saves whichever
 * framebuffer was bound and makes this one current, and unbind() binds the saved one again, so the
 * two must be paired in that order on the same GL thread. resize() and release() tear down the
 * framebuffer and only the texture created here.
 */
package com.zalsaza.toolbox.gles.glutil;

import android.opengl.GLES20;

import java.nio.IntBuffer;

public class FrameBuffer {
    private final static String TAG = "e";
    private Texture texture = null;
    /**
     * Caller-supplied texture id; release() forgets it without deleting the texture.
     */
    private int textureId = -1;
    private int framebufferId = -1;
    private int width = 0;
    private int height = 0;

    /**
     * Holds the binding saved by bind() until unbind(); release() drops it, and only
     * createFramebuffer(), reached again through resize(), makes a new one.
     */
    private IntBuffer queryBuffer;

    private FrameBuffer() {
    }

    public FrameBuffer(int textureId) {
        this.textureId = textureId;
        createFramebuffer(this.textureId);
    }

    public FrameBuffer(int width, int height) {
        this.width = width;
        this.height = height;
        texture = new Texture(this.width, this.height);
        createFramebuffer(texture.getTextureId());
    }

    /**
     * Attaches level 0 of the texture as color attachment 0, then binds framebuffer 0 rather than
     * whatever was bound before the call.
     */
    private void createFramebuffer(int tid) {
        queryBuffer = IntBuffer.allocate(1);
        int[] tmpIds = new int[1];
        GLES20.glGenFramebuffers(1, tmpIds, 0);
        framebufferId = tmpIds[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,
                GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
                tid, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    private void queryBoundFramebuffer() {
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, queryBuffer);
    }

    private void restorePreviousFramebuffer() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, queryBuffer.get(0));
    }

    public void bind() {
        queryBoundFramebuffer();
        //判断传入的数据是否合法,为了兼容原有逻辑,width height 从外界获取的是不合法的，所以加一个判断
        if (width != 0 && height != 0)
            GLES20.glViewport(0, 0, width, height);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
    }

    public void unbind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        restorePreviousFramebuffer();
    }

    public int getFramebufferId() {
        return framebufferId;
    }

    public int getTextureId() {
        if (null != texture) {
            return texture.getTextureId();
        } else if (-1 != textureId) {
            return textureId;
        }
        return -1;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The same size returns early; otherwise everything is released and rebuilt, so any texture id
     * read earlier, or any caller-supplied texture, is no longer attached.
     */
    public void resize(int w, int h) {
        if (width == w && height == h) {
            return;
        }
        // 先释放原来的资源.
        release();
        width = w;
        height = h;
        texture = new Texture(width, height);
        createFramebuffer(texture.getTextureId());
    }

    public void setTextureId(int id) {
        textureId = id;
        // 刷新绑定.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,
                GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
                textureId, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public void release() {
        if (null != queryBuffer) {
            queryBuffer.clear();
            queryBuffer = null;
        }

        if (null != texture) {
            texture.release();
            texture = null;
        }
        textureId = -1;
        // Only a positive id is deleted and it is then set to -1, so a second release() deletes
        // nothing.
        if (framebufferId > 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{framebufferId}, 0);
            framebufferId = -1;
        }
    }

}
