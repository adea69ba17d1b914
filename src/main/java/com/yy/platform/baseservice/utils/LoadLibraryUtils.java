/*
 * Loads a native library by name, returning false instead of throwing when any Throwable, such as
 * UnsatisfiedLinkError, is raised.
 */
package com.yy.platform.baseservice.utils;

import android.content.Context;

public class LoadLibraryUtils {
    public static boolean loadLibrary(Context context, String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
