/*
 * Extracts every entry of a zip file into a directory, creating directories as needed, and reports
 * success as a boolean instead of throwing.
 */
package tv.athena.live.component.videoeffect.thunderbolt;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipFileUtil {
    public static boolean unzip(String fileAbsPath, String outputDir) {
        boolean ret = true;

        ZipInputStream is;
        // The trailing slash matters because entry names are joined to the directory by plain
        // string concatenation.
        if (!outputDir.endsWith("/")) {
            outputDir = outputDir + "/";
        }

        ensureDirectory(outputDir);
        byte[] buffer = new byte[4096];

        try {
            String outputPath = new File(outputDir).getCanonicalPath();
            is = new ZipInputStream(new BufferedInputStream(new FileInputStream(fileAbsPath)));

            int count;
            ZipEntry entry;
            while ((entry = is.getNextEntry()) != null) {
                // Entry names are joined to outputDir; names that resolve outside it are
                // rejected.
                File file = new File(outputDir + entry.getName());
                String filePath = file.getCanonicalPath();
                // For example, with output directory /data/m, an entry named "../x" resolves to
                // /data/x. That fails both checks and aborts the whole extraction.
                if (!filePath.equals(outputPath) && !filePath.startsWith(outputPath + File.separator)) {
                    throw new IOException("Zip entry outside output directory: " + entry.getName());
                }
                if (!entry.isDirectory()) {
                    // Parents are created here because a file entry can appear before any entry
                    // for its directory.
                    File fileParent = file.getParentFile();
                    if (!fileParent.exists()) {
                        fileParent.mkdirs();
                    }

                    FileOutputStream fos = new FileOutputStream(file);
                    // ZipInputStream.read returns -1 at the end of the current entry, so this loop
                    // copies exactly one entry.
                    while ((count = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }

                    fos.flush();
                    fos.close();
                } else {
                    file.mkdirs();
                }

                is.closeEntry();
            }
            is.close();
        } catch (Throwable throwable) {
            // Any failure, including a rejected entry, returns false, and entries written before
            // the failure stay on disk.
            ret = false;
            VideoEffectLog.logWarn("UnzipFileUtil", Log.getStackTraceString(throwable));
        }
        return ret;
    }

    private static void ensureDirectory(String dirPath) {
        File dir  = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
