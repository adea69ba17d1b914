/*
 * Copies one stream into another through 2048-byte buffers and returns the byte count, closing
 * both streams afterwards.
 */
package com.dorvarex.datinglive.photopick.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {
    private StreamUtils() {
    }

    /**
     * For 5000 bytes the loop reads 2048, 2048 and 904 and returns 5000. Both streams are closed
     * even if the copy throws, and close errors are printed, not rethrown.
     */
    public static int copyStream(InputStream in, OutputStream out) throws Exception, IOException {
        byte[] buf = new byte[2048];
        BufferedInputStream bis = new BufferedInputStream(in, 2048);
        BufferedOutputStream bos = new BufferedOutputStream(out, 2048);
        int nBytes = 0;
        try {
            int nLastCount = 0;
            while ((nLastCount = bis.read(buf, 0, 2048)) != -1) {
                bos.write(buf, 0, nLastCount);
                nBytes += nLastCount;
            }
            bos.flush();
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                bis.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return nBytes;
    }
}
