package com.zalsaza.toolbox.file;

import java.io.File;

public class FileHelper {

    /** Makes the folders the file goes in. */
    public static void prepareFile(String path) {
        // The path is made absolute first, so a bare file name still gets a parent folder.
        File parent = new File(path).getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
    }
}
