/*
 * Records and later checks which files a directory holds and their modification times, using a
 * JSON file named .snapshot inside that directory. takeSnapshot lists the directory, builds a
 * DirSnapshot of names and lastModified values and writes it. verifySnapshot reads that file back.
 * It reports true only when the current listing has the same count and every file matches an entry
 * by name and timestamp. Both listings leave out .snapshot itself, so writing it does not change
 * the result. Any read or parse failure yields no snapshot, and verification then fails.
 */
package tv.athena.live.component.videoeffect.thunderbolt.beauty;

import android.util.JsonReader;
import android.util.JsonWriter;
import android.util.Log;

import tv.athena.klog.api.KLog;
import tv.athena.live.component.videoeffect.thunderbolt.VideoEffectLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FileSnapshotHelper {
    private static String snapshotFileName = ".snapshot";
    private static String logTag = "FileSnapshotHelper";

    /**
     * One directory entry: its name and its lastModified value as reported by File.
     */
    private static class FileSnapshot {
        String name;
        long lastModified;

        @Override
        public String toString() {
            return "\n  FileSnapshot{" +
                    "name='" + name + '\'' +
                    ", lastModified=" + lastModified +
                    '}';
        }
    }

    /**
     * dir is set only by takeSnapshot. It is neither written to nor read from the file, so a
     * snapshot from readSnapshot has a null dir.
     */
    public static class DirSnapshot {
        String dir;
        int fileCount;
        List<FileSnapshot> fileSnapshots;

        /**
         * True when an entry has the file's name and exactly its lastModified. With removeMatch
         * that entry is removed so it cannot match again, which shrinks the list during
         * verification. A name match with a different time keeps searching and ends false, as does
         * a null list.
         */
        public boolean matchFile(File file, boolean removeMatch) {
            if (null != fileSnapshots) {
                Iterator<FileSnapshot> iterator = fileSnapshots.iterator();
                while (iterator.hasNext()) {
                    FileSnapshot snapshot = iterator.next();
                    if (snapshot.name.equals(file.getName())) {
                        if (snapshot.lastModified == file.lastModified()) {
                            if (removeMatch) {
                                iterator.remove();
                            }
                            return true;
                        }
                    }
                }
            }

            return false;
        }

        @Override
        public String toString() {
            return "DirSnapshot{" +
                    "\ndir=" + dir +
                    "\nfileCount=" + fileCount +
                    "\nfileSnapshots=" + fileSnapshots +
                    '}';
        }
    }

    /**
     * Returns null, and writes nothing, when the directory is missing, cannot be listed or holds
     * no file besides .snapshot. Otherwise it overwrites .snapshot and returns the snapshot even
     * if writing failed, since writeSnapshot only logs errors.
     */
    public static DirSnapshot takeSnapshot(String dir) {
        File fileDir = new File(dir);
        if (fileDir.exists()) {
            File snapshotFile = new File(dir + "/" + snapshotFileName);
            File[] files = fileDir.listFiles((currentDir, filename) -> {
                return !snapshotFileName.equals(filename);
            });

            if (null != files && files.length > 0) {
                DirSnapshot snapshot = new DirSnapshot();
                snapshot.dir = dir;
                snapshot.fileCount = files.length;
                snapshot.fileSnapshots = new ArrayList<>();

                for (File file : files) {
                    FileSnapshot fileSnapshot = new FileSnapshot();
                    fileSnapshot.name = file.getName();
                    fileSnapshot.lastModified = file.lastModified();

                    snapshot.fileSnapshots.add(fileSnapshot);
                }

                writeSnapshot(snapshotFile, snapshot);

                return snapshot;
            }
        }

        return null;
    }

    /**
     * False when .snapshot is missing or unreadable or the counts differ. Example: saved count 3
     * for a.png, b.png and c.png. If b.png was modified, its time differs and the loop returns
     * false at b.png; if a fourth file appears, the count check fails first.
     */
    public static boolean verifySnapshot(String dir) {
        File snapshotFile = new File(dir + "/" + snapshotFileName);
        DirSnapshot savedSnapshot = null;
        if (snapshotFile.exists()) {
            savedSnapshot = readSnapshot(snapshotFile.getAbsolutePath());
        }

        if (null != savedSnapshot) {
            File fileDir = new File(dir);
            File[] files = fileDir.listFiles((currentDir, filename) -> {
                return !snapshotFileName.equals(filename);
            });

            // The count check plus removal in matchFile means each saved entry matches at most one
            // file, so equal counts with all files matching imply the same set.
            if (null != files && files.length == savedSnapshot.fileCount) {
                for (File file : files) {
                    boolean match = savedSnapshot.matchFile(file, true);
                    if (!match) {
                        VideoEffectLog.logInfo(logTag,
                                "Check snapshot false: " + file.getName());
                        return false;
                    }
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Writes {"fileCount": n, "fileSnapshots": [{"fileName": ..., "fileLastModified": ...}, ...]}.
     * Errors are logged, not thrown, and closing the writer in finally also closes the file
     * stream.
     */
    private static void writeSnapshot(File file, DirSnapshot snapshot) {
        JsonWriter writer = null;
        try {
            writer = new JsonWriter(new OutputStreamWriter(new FileOutputStream(file)));

            writer.beginObject();
            writer.name("fileCount").value(snapshot.fileCount);
            writer.name("fileSnapshots");
            writer.beginArray();
            for (FileSnapshot fileSnapshot : snapshot.fileSnapshots) {
                writer.beginObject();
                writer.name("fileName").value(fileSnapshot.name);
                writer.name("fileLastModified").value(fileSnapshot.lastModified);
                writer.endObject();
            }
            writer.endArray();
            writer.endObject();

            writer.flush();
        } catch (Exception e) {
            KLog.error(logTag, Log.getStackTraceString(e));
        } finally {
            if (null != writer) {
                try {
                    writer.close();
                } catch (IOException e) {
                    KLog.d(logTag, Log.getStackTraceString(e));
                }
            }
        }
    }

    /**
     * Parses the format written above. Unknown keys inside a file entry are skipped, and fileCount
     * only presizes the list. verifySnapshot compares against this stored number, not the list
     * length. Any Throwable, including malformed JSON, returns null.
     */
    private static DirSnapshot readSnapshot(String snapshotFilePath) {
        DirSnapshot snapshot = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(snapshotFilePath);
            JsonReader reader = new JsonReader(
                    new InputStreamReader(inputStream, "UTF-8"));
            reader.beginObject();

            snapshot = new DirSnapshot();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if ("fileCount".equals(name)) {
                    snapshot.fileCount = reader.nextInt();
                } else if ("fileSnapshots".equals(name)) {
                    snapshot.fileSnapshots = new ArrayList<>(snapshot.fileCount);
                    reader.beginArray();
                    while (reader.hasNext()) {
                        reader.beginObject();
                        FileSnapshot fileSnapshot = new FileSnapshot();
                        while (reader.hasNext()) {
                            name = reader.nextName();
                            if ("fileName".equals(name)) {
                                fileSnapshot.name = reader.nextString();
                            } else if ("fileLastModified".equals(name)) {
                                fileSnapshot.lastModified = reader.nextLong();
                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                        snapshot.fileSnapshots.add(fileSnapshot);
                    }
                    reader.endArray();
                }
            }
            reader.endObject();
            reader.close();
        } catch (Throwable e) {
            KLog.d(logTag, Log.getStackTraceString(e));
            snapshot = null;
        } finally {
            // If opening the file failed, inputStream is still null and close throws; this catch
            // logs that and the method returns null.
            try {
                inputStream.close();
            } catch (Exception e) {
                KLog.d(logTag, Log.getStackTraceString(e));
            }
        }

        return snapshot;
    }
}
