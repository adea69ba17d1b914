/*
 * Appends log text to timestamped .txt files in a fixed directory and starts a new file once the
 * current one reaches 2,621,440 bytes (2.5 MiB). writeLogToFile keeps the cached file until it
 * reaches that size. Then selectLogFile rescans the matching files sorted by modification time,
 * trims the oldest, and either reuses the newest or creates one through LogLocks.
 */
package com.yy.yylogger.manager;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import com.yy.yylogger.net.LogLocks;

public class SizeRollingLogFileManager implements ILogFileManager {

    private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss");

    private File currentFile;
    private String logDir;
    private String filePrefix;

    private FileFilter logFileFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            String name = file.getName();
            return name.startsWith(filePrefix) && name.endsWith(".txt");
        }
    };

    public SizeRollingLogFileManager(String logDir, String filePrefix) {
        this.logDir = logDir;
        this.filePrefix = filePrefix;
    }

    @Override
    public void writeLogToFile(String log) {
        // 2 * 1024 * 1024 + 512 * 1024 = 2,621,440, and the size is read from disk on every write.
        if (currentFile == null || currentFile.length() >= 2 * 1024 * 1024 + 512 * 1024) {
            currentFile = selectLogFile();
        }
        if (currentFile != null) {
            LogLocks.appendLog(log, currentFile.getPath());
        }
    }

    private File selectLogFile() {
        File logFileDir = new File(logDir);
        File[] files = logFileDir.listFiles(logFileFilter);

        if (files == null || files.length == 0) {
            return createLogFile();
        }

        List<File> fileList = sortFiles(files);

        // Only one file is removed per selection. With ten files the oldest is deleted, and if the
        // newest is full, a new file brings the count back to ten.
        if (files.length > 9) {
            LogLocks.deleteFile(fileList.get(0));
        }

        File latestFile = fileList.get(fileList.size() - 1);
        // The newest file is reused if it is below the same limit that writeLogToFile checks.
        return latestFile.length() < 2 * 1024 * 1024 + 512 * 1024 ? latestFile : createLogFile();
    }

    private File createLogFile() {
        return LogLocks.createFile(
                logDir + "/" + filePrefix + "_" + timestampFormat.format(new Date()) + ".txt");
    }

    private List<File> sortFiles(File[] files) {
        List<File> fileList = Arrays.asList(files);
        Collections.sort(fileList, new ModifiedTimeComparator());
        return fileList;
    }

    private class ModifiedTimeComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareLastModified((File) o1, (File) o2);
        }

        public int compareLastModified(File f1, File f2) {
            return f1.lastModified() < f2.lastModified() ? -1 : 1;
        }
    }
}
