// A stand-in for OrangeFilter's image helpers (a native library that no registry serves).
package com.orangefilter;

public class OrangeFilterApi {
    /** Scales an NV12 image down by picking the nearest source pixel and chroma pair. */
    public static void nv12DownSample(byte[] src, byte[] dst, int srcHeight, int srcWidth, int dstHeight, int dstWidth) {
        for (int y = 0; y < dstHeight; y++) {
            int sy = y * srcHeight / dstHeight;
            for (int x = 0; x < dstWidth; x++) {
                dst[y * dstWidth + x] = src[sy * srcWidth + x * srcWidth / dstWidth];
            }
        }
        for (int y = 0; y < dstHeight / 2; y++) {
            int sy = y * srcHeight / dstHeight;
            for (int x = 0; x < dstWidth / 2; x++) {
                int s = srcWidth * srcHeight + sy * srcWidth + (x * srcWidth / dstWidth) * 2;
                int d = dstWidth * dstHeight + y * dstWidth + x * 2;
                dst[d] = src[s];
                dst[d + 1] = src[s + 1];
            }
        }
    }
}
