/*
 * Converts an android.media.Image frame into one packed byte array, either NV21 through a native
 * routine or I420 by copying planes in Java. The static block loads the native libraries and calls
 * nativeClassInit before any conversion runs. getDataFromImage fills one static buffer sized for
 * the last seen frame dimensions, so every call overwrites the array earlier callers received.
 * dumpYuvBytes writes that same buffer to numbered files.
 */
package com.zalsaza.svplayer;

import android.annotation.TargetApi;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;
import android.os.Build;
import android.util.Log;

import com.zalsaza.api.common.NativeLibConfig;
import com.zalsaza.toolbox.log.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public final class YuvProcessor {
    private static final String TAG = "YuvProcessor";
    /**
     * Both start at 0, so the first frame with nonzero dimensions always triggers an allocation.
     */
    private static int mLastWidth;
    private static int mLastHeight;

    // I420: YYYYYYYY UU VV     =>YUV420P
    public static final int COLOR_FormatI420 = 1;
    // NV21: YYYYYYYY VUVU      =>YUV420SP
    public static final int COLOR_FormatNV21 = 2;

    /**
     * Returned directly to callers rather than copied, so a kept reference changes with the next
     * frame.
     */
    private static byte[] mYuvBytes;
    private static int mFramenum = 0;

    public static native void nativeClassInit();

    public static native int yuv420pToNV21(ByteBuffer y, ByteBuffer u, ByteBuffer v, int y_ps, int y_rs, int u_ps, int u_rs, int v_ps, int v_rs, int width, int height, byte[] nv21);
    public static native int yuv420pToNV21(byte[] i420, byte[] nv21, int width, int height);
    public static native int yuv420pToNV21(byte[] y, byte[] u, byte[] v, int y_rs, int uv_rs, byte[] nv21);

    static {
        try {
            // Cleared first so that a successful load reports no fallback; any other link error
            // also leaves it false.
            NativeLibConfig.setUseFallback(false);
            System.loadLibrary("ffmpeg-neon");
            System.loadLibrary("mfyuv");
            System.loadLibrary("ycmedia");
            // Runs only if all three libraries loaded, since a throwing load skips it.
            nativeClassInit();
        } catch (UnsatisfiedLinkError ule) {
            // A library built for another architecture (e_machine 40 is ARM) switches to the fallback path
            Logger2.debug((Object) TAG, "LoadLibrary failed, UnsatisfiedLinkError " + ule.getMessage());
            if (ule.getMessage() != null && !ule.getMessage().isEmpty() && ule.getMessage().contains("unexpected e_machine: 40")) {
                NativeLibConfig.setUseFallback(true);
            }
        }
    }

    /***
     * @param src
     * @param format 1.YuvProcessor.COLOR_FormatI420, YYYYYYYY UU VV(YUV420P)
     *               2.YuvProcessor.COLOR_FormatNV21, YYYYYYYY VUVU(YUV420SP)
     * @return the frame bytes, or null if the conversion failed
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static byte[] getDataFromImage(Image src, int format) {
        Image.Plane[] planes = src.getPlanes();
        int width = src.getWidth();
        int height = src.getHeight();

        if ((width != mLastWidth) || (height != mLastHeight)) {
            // Format 35 is ImageFormat.YUV_420_888 at 12 bits per pixel, so 640x480 gives
            // 640*480*12/8 = 460800 bytes, enough for either output layout.
            mYuvBytes = new byte[width * height * ImageFormat.getBitsPerPixel(35) / 8];
            mLastWidth = width;
            mLastHeight = height;
        }

        // Expects three planes in Y, U, V order.
        ByteBuffer y = planes[0].getBuffer();
        ByteBuffer u = planes[1].getBuffer();
        ByteBuffer v = planes[2].getBuffer();
        int y_ps = planes[0].getPixelStride();
        int y_rs = planes[0].getRowStride();
        int u_ps = planes[1].getPixelStride();
        int u_rs = planes[1].getRowStride();
        int v_ps = planes[2].getPixelStride();
        int v_rs = planes[2].getRowStride();

        int ret = 0;
        long beginStamp = System.currentTimeMillis();
        if (format == COLOR_FormatNV21) {
            // The native routine reads each plane through its pixel and row strides; a result of
            // -1 makes this method return null.
            ret = yuv420pToNV21(y, u, v, y_ps, y_rs, u_ps, u_rs, v_ps, v_rs, width, height, mYuvBytes);
        } else if (format == COLOR_FormatI420) {
            // Y at full size, then U and V at half width and height. For 640x480 the offsets end
            // at 307200, 384000 and 460800, exactly filling the buffer. This path never changes
            // ret, so it never yields null.
            int off = copyPlane(y, y_ps, y_rs, width, height, mYuvBytes, 0);
            off = copyPlane(u, u_ps, u_rs, width / 2, height / 2, mYuvBytes, off);
            copyPlane(v, v_ps, v_rs, width / 2, height / 2, mYuvBytes, off);
        }
        long endStamp = System.currentTimeMillis();
        // Logged at error level on every call, whichever path ran.
        Log.e(TAG, "i420 to nv21 cost: " + (endStamp - beginStamp));

        // Any format other than these two leaves ret at 0, so the returned buffer is not filled
        // and still holds the previous frame or zeros.
        return ret == -1 ? null : mYuvBytes;
    }

    /**
     * Reads absolute indices row*rs + col*ps, leaving the buffer position unchanged. With ps 2 and
     * rs 640, row 1 col 3 reads index 646. Returns the next free offset in dst.
     */
    private static int copyPlane(ByteBuffer buf, int ps, int rs, int w, int h, byte[] dst, int offset) {
        for (int row = 0; row < h; row++) {
            int base = row * rs;
            for (int col = 0; col < w; col++) {
                dst[offset++] = buf.get(base + col * ps);
            }
        }
        return offset;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void dumpYuvBytes(Image src) {
        // Only the first 25 calls write files; the counter advances even when a write fails.
        if (mFramenum < 25) {
            String dstFilePath = "/sdcard/yyres/" + "nv21." + mFramenum + ".yuv";
            File out;
            FileOutputStream fos;
            try {
                out = new File(dstFilePath);
                fos = new FileOutputStream(out);
                fos.write(mYuvBytes);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            dstFilePath = "/sdcard/yyres/" + "nv21." + mFramenum + ".jpg";
            // YuvImage reads the buffer as NV21, so the JPEG matches only frames from the NV21
            // path.
            YuvImage yuvImage = new YuvImage(mYuvBytes, ImageFormat.NV21, src.getWidth(), src.getHeight(), null);
            try {
                out = new File(dstFilePath);
                fos = new FileOutputStream(out);
                // Compresses the whole frame at quality 70.
                yuvImage.compressToJpeg(new Rect(0, 0, src.getWidth(), src.getHeight()), 70, fos);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mFramenum++;
        }
    }
}
