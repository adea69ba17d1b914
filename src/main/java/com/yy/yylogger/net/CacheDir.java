package com.yy.yylogger.net;

import android.content.Context;

import java.io.File;

public final class CacheDir {
    private CacheDir() {
    }

    /** The app's external files directory when it can be written, else its internal one. */
    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalFilesDir(null);
        // The external directory can be null or fail mkdirs; in either case the internal files
        // directory is used.
        return dir != null && (dir.exists() || dir.mkdirs()) ? dir : context.getFilesDir();
    }
}
