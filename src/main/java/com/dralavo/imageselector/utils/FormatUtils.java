/*
 * Formats byte counts in binary 1024 steps and millisecond durations as clock text, using
 * Locale.US so the decimal point and digits do not follow the device locale.
 */
package com.dralavo.imageselector.utils;

import android.content.Context;

import java.util.Locale;

/**
 * Human-readable sizes and durations.
 */
public final class FormatUtils {
    private FormatUtils() {
    }

    public static String formatFileSize(long bytes) {
        // Each step divides by 1024 once more: 1536 gives "1.5KB", while 1023 stays "1023B".
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024f);
        }
        if (bytes < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", bytes / 1024f / 1024f);
        }
        return String.format(Locale.US, "%.1fGB", bytes / 1024f / 1024f / 1024f);
    }

    /** mm:ss, or h:mm:ss from an hour on */
    public static String formatDuration(long durationMs) {
        // Whole seconds only: 65000 ms gives "01:05", 3725000 ms gives "1:02:05" and 999 ms gives
        // "00:00".
        long s = durationMs / 1000;
        if (s >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /**
     * The context is not used.
     */
    public static String formatDuration(Context context, long durationMs) {
        return formatDuration(durationMs);
    }
}
