/*
 * Static file helpers for log writers. They all share one lock, so within the process an append, a
 * create and a delete never overlap.
 */
package com.yy.yylogger.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/** File operations of the log writers, one at a time across threads. */
public final class LogLocks {
    private static final Object LOCK = new Object();

    private LogLocks() {
    }

    public static void appendLog(String log, String path) {
        synchronized (LOCK) {
            // The file is opened in append mode and closed on every call. An IOException is only
            // logged to logcat, so the caller can't tell that the line was lost.
            try (FileOutputStream out = new FileOutputStream(path, true)) {
                out.write(log.getBytes(Charset.forName("UTF-8")));
            } catch (IOException e) {
                android.util.Log.w("LogLocks", "appendLog | " + e.getMessage());
            }
        }
    }

    public static File createFile(String path) {
        synchronized (LOCK) {
            File file = new File(path);
            try {
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                // If the file already exists, createNewFile returns false and the existing file is
                // still returned; null comes only from an IOException.
                file.createNewFile();
                return file;
            } catch (IOException e) {
                android.util.Log.w("LogLocks", "createFile | " + e.getMessage());
                return null;
            }
        }
    }

    public static void deleteFile(File file) {
        synchronized (LOCK) {
            if (file != null && !file.delete()) {
                android.util.Log.w("LogLocks", "deleteFile | failed " + file);
            }
        }
    }
}
