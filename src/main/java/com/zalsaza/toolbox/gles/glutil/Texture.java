/*
 * Creates and owns one GL texture, either plain 2D or external OES, with linear filtering and edge
 * clamping. 2D textures can be filled from a bitmap or a byte buffer. The recorded width and
 * height decide whether an upload reallocates storage or overwrites it in place. release() deletes
 * the texture and resets the size. Uploads are skipped for any target other than 2D.
 */
package com.zalsaza.toolbox.gles.glutil;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLES31;
import android.opengl.GLUtils;
import android.os.Build;

import java.nio.ByteBuffer;

public class Texture {
    private final static String TAG = "h";
    /**
     * -1 means no texture; setTextureId() swaps in a new id without deleting the one held before.
     */
    private int textureId = -1;
    private int width = 0;
    private int height = 0;
    /**
     * Set by generateTexture(); the upload methods check it so that external textures are skipped.
     */
    private int target = 0;

    public Texture() {
        textureId = createTexture(false);
    }

    public Texture(int width, int height) {
        this.width = width;
        this.height = height;
        // Storage is allocated here, so the size fields already match and a later upload of the
        // same size overwrites it in place.
        textureId = createTextureWithSize(width, height);
    }

    public Texture(Bitmap bitmap, boolean autoRecycle) {
        textureId = createTexture(false);
        uploadBitmap(bitmap, autoRecycle);
    }

    public Texture(ByteBuffer buffer, int width, int height, int format, int type) {
        textureId = createTexture(false);
        uploadBuffer(buffer, width, height, format, type);
    }

    public Texture(boolean isExternalOES) {
        this.textureId = createTexture(isExternalOES);
    }

    public int getTextureId() {
        return textureId;
    }

    public void setTextureId(int tid) {
        this.textureId = tid;
    }

    public void release() {
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
            height = 0;
            width = 0;
        }
    }

    private int createTexture(boolean isExternalOES) {
        int tid;
        if (isExternalOES) {
            tid = generateTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, 0, 0);
        } else {
            tid = generateTexture(GLES20.GL_TEXTURE_2D, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, 0, 0);
        }
        return tid;
    }

    private int createTextureWithSize(int width, int height) {
        return generateTexture(GLES20.GL_TEXTURE_2D, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, width, height);
    }

    private int generateTexture(int target, int internalFormat, int format, int w, int h) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(target, ids[0]);

        // 尺寸有效时才分配纹理存储
        if (0 != w && 0 != h) {
            // Both callers pass GL_UNSIGNED_BYTE, which allocates empty storage with glTexImage2D.
            // With a zero size the outer check skips this, and no storage exists until an upload.
            if (format == GLES20.GL_UNSIGNED_BYTE) {
                GLES20.glTexImage2D(target, 0, internalFormat, w, h, 0, internalFormat, format, null);
            } else if (format == GLES31.GL_RGBA16F && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                GLES31.glTexStorage2D(target, 1, format, w, h);
            }
        }

        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Leaves 0 bound on the target rather than any texture that was bound before the call.
        GLES20.glBindTexture(target, 0);
        GlErrorChecker.checkGlError("GLTextureUtils createTexture failed width:" + w + ", height:" + h);
        this.target = target;
        return ids[0];
    }

    public void uploadBitmap(Bitmap bmp, boolean autoRecycle) {
        if (bmp == null) {
            return;
        }

        if (target != GLES20.GL_TEXTURE_2D)
            return;

        // Makes texture unit 0 active and leaves it active; that unit ends with 0 bound.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, textureId);

        // For example, a texture made with new Texture() is 0 by 0, so a 640 by 480 bitmap
        // allocates storage, and the next 640 by 480 bitmap only replaces its pixels.
        if (width != bmp.getWidth() || height != bmp.getHeight()) {
            GLUtils.texImage2D(target, 0, bmp, 0);
        } else {
            GLUtils.texSubImage2D(target, 0, 0, 0, bmp);
        }
        GLES20.glBindTexture(target, 0);
        width = bmp.getWidth();
        height = bmp.getHeight();

        if (autoRecycle) {
            // The bitmap is recycled only after the upload, and the caller must not use it
            // afterwards.
            bmp.recycle();
        }
    }

    /**
     * A null buffer only rebinds; the size is recorded once storage of that size holds data.
     */
    public void uploadBuffer(ByteBuffer buffer, int width, int height, int format, int type) {

        if (target != GLES20.GL_TEXTURE_2D)
            return;

        GLES20.glBindTexture(target, textureId);
        if (null != buffer) {
            // The comparison checks only the size, not format or type, so a same-size upload in
            // another format goes through glTexSubImage2D.
            if (this.width != width || this.height != height) {
                GLES20.glTexImage2D(target, 0, format, width, height, 0, format, type, buffer);
            } else {
                GLES20.glTexSubImage2D(target, 0, 0, 0, width, height, format, type, buffer);
            }
            this.width = width;
            this.height = height;
        }
        GLES20.glBindTexture(target, 0);
    }
}
