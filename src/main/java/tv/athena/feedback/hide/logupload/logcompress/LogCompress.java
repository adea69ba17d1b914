/*
 * Declares a contract to compress or decompress a given file, where either call may throw any
 * exception.
 */
package tv.athena.feedback.hide.logupload.logcompress;

import java.io.File;

public interface LogCompress {

    void compress(File file) throws Exception;

    void decompress(File file) throws Exception;
}
