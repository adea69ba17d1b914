/*
 * Maps fourteen exact flag values to indices 37 through 50, each index used once; any other value,
 * including 0 or a combination such as 512 | 1024 = 1536, returns 36.
 */
package com.zalsaza.facedetection;

public class FlagIndexMapper {
    public static int toFlagIndex(long flag) {
        if (flag == 512) return 47;
        if (flag == 1024) return 37;
        if (flag == 262144) return 39;
        if (flag == 4194304) return 42;
        if (flag == 131072) return 44;
        if (flag == 4096) return 45;
        if (flag == 2048) return 38;
        if (flag == 32768) return 41;
        if (flag == 1099511627776L) return 40;
        if (flag == 8388608) return 46;
        if (flag == 16384) return 43;
        if (flag == 2097152) return 50;
        if (flag == 8192) return 48;
        if (flag == 1048576) return 49;

        return 36;
    }
}
