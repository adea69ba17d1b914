/*
 * Returns a new array holding length bytes of src from offset; a negative length counts as zero.
 */
package com.yy.yylogger.net;

public final class LogUtils {
    private LogUtils() {
    }

    public static byte[] copyBytes(byte[] src, int offset, int length) {
        byte[] out = new byte[Math.max(0, length)];
        System.arraycopy(src, offset, out, 0, out.length);
        return out;
    }
}
