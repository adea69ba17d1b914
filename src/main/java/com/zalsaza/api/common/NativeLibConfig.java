package com.zalsaza.api.common;

/**
 * Switches of the native media libraries: whether their fallback build is in use, and whether the
 * camera2 API may be used.
 */
public class NativeLibConfig {
    /**
     * Volatile, so a switch set on one thread is seen at once by readers on other threads, with no
     * lock.
     */
    private static volatile boolean sUseFallback = false;
    private static volatile boolean sCamera2Enabled = true;

    public static void setUseFallback(boolean useFallback) {
        sUseFallback = useFallback;
    }

    public static boolean isCamera2Enabled() {
        return sCamera2Enabled;
    }

    public static void setCamera2Enabled(boolean enabled) {
        sCamera2Enabled = enabled;
    }
}
