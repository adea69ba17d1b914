/*
 * Copies GL pixels into Android bitmaps as 4-byte RGBA. The source is a texture read through a
 * temporary framebuffer, a given framebuffer id, or whatever framebuffer is currently bound. Every
 * read starts at the origin and covers w by h pixels, so buffers must hold at least w*h*4 bytes.
 * Only transTextureWithBitmap can premultiply color by alpha before the copy.
 */
package com.zalsaza.toolbox.gles.glutil;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PixelReader {
    private final static String TAG = "a";

    public static void transTextureWithBitmap(Bitmap out, int textureId, int w, int h, boolean bHasAlpha) {
        GlErrorChecker.checkGlError("begin transTextureWithBitmap ");
        // The wrapper has no size, so bind() leaves the viewport alone. It is built even when the
        // check below fails and is always released, which deletes the framebuffer but not the
        // caller's texture.
        FrameBuffer framebuffer = new FrameBuffer(textureId);
        if (textureId != 0 && w > 0 && h > 0) {
            framebuffer.bind();

            // For example, 640 by 480 pixels need 1,228,800 bytes.
            ByteBuffer buffer = ByteBuffer.allocateDirect(w * h * 4);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
            GlErrorChecker.checkGlError("glReadPixels ");

            // 这里buffer里面的数据的alpha通道没有乘以alpha, 保存成png的时候必须乘以alpha通道,否则会出现
            // 半透明的png图片白边剧增的现象.
            if (null != out) {
                if (bHasAlpha) {
                    // A direct buffer is not guaranteed to expose a backing array, so the pixels
                    // are copied out, premultiplied and written back.
                    byte[] pixels = new byte[buffer.remaining()];
                    buffer.get(pixels);
                    premultiplyAlpha(pixels);
                    buffer.rewind();
                    buffer.put(pixels);
                    buffer.rewind();
                }
                out.copyPixelsFromBuffer(buffer);
            }
            // Binds again the framebuffer that was current before bind().
            framebuffer.unbind();
        }
        framebuffer.release();
        GlErrorChecker.checkGlError("end transTextureWithBitmap ");
    }

    private static void premultiplyAlpha(byte[] array) {
        // Walks whole 4-byte pixels, scaling red, green and blue by alpha/255 and truncating,
        // while alpha itself is kept; red 200 with alpha 128 becomes 200*0.502, stored as 100.
        for (int j = 0; j <= array.length - 4; j = j + 4) {
            float red = array[j] & 0xff;
            float green = array[j + 1] & 0xff;
            float blue = array[j + 2] & 0xff;
            float alpha = (array[j + 3] & 0xff) / 255.f;
            red *= alpha;
            green *= alpha;
            blue *= alpha;
            array[j] = (byte) red;
            array[j + 1] = (byte) green;
            array[j + 2] = (byte) blue;
        }
    }

    public static Bitmap readFramebufferToBitmap(int fbo, int w, int h, ByteBuffer byteBuffer) {
        // Leaves framebuffer 0 bound afterwards rather than the earlier one. The buffer is not
        // cleared, so reading starts at its current position.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo);
        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, byteBuffer);
        GlErrorChecker.checkGlError("glReadPixels ");
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (null != bitmap)
            bitmap.copyPixelsFromBuffer(byteBuffer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GlErrorChecker.checkGlError("SaveEGLSurfaceToJpeg  out... ");
        return bitmap;
    }

    public static void readFramebufferPixels(int fbo, int w, int h, ByteBuffer byteBuffer) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo);
        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, byteBuffer);
        GlErrorChecker.checkGlError("glReadPixels ");
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Reads the currently bound framebuffer into a new direct buffer of width*height*4 bytes.
     */
    public static Bitmap createBitmap(int width, int height) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return readPixelsToBitmap(width, height, buffer);
    }

    public static Bitmap readPixelsToBitmap(int w, int h, ByteBuffer byteBuffer) {
        if (null == byteBuffer) {
            return null;
        }
        // Resets position and limit so that a reused buffer is filled from the start.
        byteBuffer.clear();
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, byteBuffer);
        GlErrorChecker.checkGlError("glReadPixels ");

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (null != bitmap) {
            bitmap.copyPixelsFromBuffer(byteBuffer);
        }
        return bitmap;
    }
}
