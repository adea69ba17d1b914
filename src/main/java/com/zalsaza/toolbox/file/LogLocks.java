/*
 * Null-tolerant checks of whether a path names an existing regular file, or one that can be read.
 */
package com.zalsaza.toolbox.file;

import java.io.File;

public class LogLocks {

    public static boolean isFileExist(String path) {
        return path != null && new File(path).isFile();
    }

    public static boolean isReadable(String path) {
        return path != null && new File(path).canRead();
    }
}
