package com.duowan.bi.videocropper.extbase.io;

import java.io.Closeable;

public class IoUtils {

    /** Closes the stream and ignores a failure to close it. */
    public static void closeQuietly(Closeable closeable) {
        // A null stream does nothing, and any exception from close is swallowed, runtime ones
        // included.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ignored) {
        }
    }
}
