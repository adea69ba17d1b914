/*
 * Writes a list of files into one zip archive named by the current time, and extracts each entry
 * of a zip into a folder under the entry's bare file name. The LogCompress methods compress and
 * decompress call these with the input's own parent folder, so the output lands beside the input.
 * One shared instance comes from getInstance.
 */
package tv.athena.feedback.hide.logupload.logcompress;

import kotlin.Pair;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/** Zips log files for upload, and unzips an already zipped log back into plain files. */
public class LogCompressor implements LogCompress {
    private static final LogCompressor INSTANCE = new LogCompressor();

    public static LogCompressor getInstance() {
        return INSTANCE;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    /** Zips files (index onwards) into one archive in dir; gives (0, its path) or (1, null) on failure. */
    public Pair<Integer, String> compressFiles(List<File> files, int index, String dir) {
        File zip = new File(dir, "feedback_" + System.currentTimeMillis() + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Only the files from index to the end go in, and index 0 takes all of them.
            for (File file : files.subList(index, files.size())) {
                // Entries carry only the file name, so two files with the same name raise a
                // ZipException, which is caught below as an IOException.
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    copy(in, out);
                }
                out.closeEntry();
            }
            return new Pair<>(0, zip.getPath());
        } catch (IOException e) {
            // The partial archive is removed, and the caller gets code 1 with no path.
            zip.delete();
            return new Pair<>(1, null);
        }
    }

    /** Unzips every entry of a zipped log into dir. */
    public void decompressFile(File file, String dir) throws IOException {
        try (ZipFile zip = new ZipFile(file)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Folder parts of entry names are dropped, so entries with the same name overwrite
                // one another in dir.
                File target = new File(dir, new File(entry.getName()).getName());
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    copy(in, out);
                }
            }
        }
    }

    @Override
    public void compress(File file) throws Exception {
        // The result pair is dropped here, so a failed zip goes unreported to this method's
        // caller.
        compressFiles(java.util.Collections.singletonList(file), 0, file.getParent());
    }

    @Override
    public void decompress(File file) throws Exception {
        decompressFile(file, file.getParent());
    }
}
