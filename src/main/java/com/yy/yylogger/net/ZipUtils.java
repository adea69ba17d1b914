/*
 * Unpacks a zip archive entry by entry into a target directory, making folders as needed and
 * streaming each file through one shared buffer. Any IOException ends the unpack with a logged
 * warning and false, and this includes an entry whose path would fall outside the target. Files
 * written before that point stay.
 */
package com.yy.yylogger.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtils {
    private ZipUtils() {
    }

    /** Unpacks the zip file at zipPath into destDir; false when it cannot be read or written. */
    public static boolean unzip(String destDir, String zipPath) {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            byte[] buf = new byte[8192];
            // The trailing separator makes the prefix test exact, so /data/out2 does not count as
            // inside a root of /data/out.
            String destRoot = new File(destDir).getCanonicalPath() + File.separator;
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                File out = new File(destDir, entry.getName());
                // An entry such as ../x resolves above destDir and aborts the whole unpack.
                if (!(out.getCanonicalPath() + File.separator).startsWith(destRoot)) {
                    throw new IOException("Entry outside target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made here too, since an archive may list a file before its
                // directory or leave directories out.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    copy(in, os, buf);
                }
            }
            return true;
        } catch (IOException e) {
            android.util.Log.w("ZipUtils", "unzip | " + e.getMessage());
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buf) throws IOException {
        // ZipInputStream.read returns -1 at the end of the current entry, so each call copies
        // exactly one entry.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
    }
}
