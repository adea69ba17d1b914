/*
 * findRhythm returns null for every path, and RhythmHolder has no members.
 */
package com.zalsaza.gpuimagefilter.utils;

public class RhythmUtils {
    private static String TAG = "j";

    public static RhythmInfo findRhythm(String path) {
        return null;
    }

    public static class RhythmHolder {
    }
}
