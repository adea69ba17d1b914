/*
 * Checks that a file path exists on disk; a null path counts as absent.
 */
package com.syroren.im._internals.shared;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }
}
