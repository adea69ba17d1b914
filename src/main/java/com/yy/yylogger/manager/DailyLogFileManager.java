/*
 * Appends log text to one timestamped .txt file per day in a fixed directory and limits how many
 * old files remain. writeLogToFile reuses the cached file until the timestamp in its name falls on
 * an earlier day. At that point selectLogFile rescans the directory, sorts the matching files by
 * modification time, and either reuses the newest or creates a new one. Creating, appending and
 * deleting files all go through LogLocks.
 */
package com.yy.yylogger.manager;

import java.io.File;
import java.io.FileFilter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import com.yy.yylogger.net.LogLocks;

public class DailyLogFileManager implements ILogFileManager {

    /**
     * New files are named prefix_yyyy-MM-dd_HH_mm_ss.txt with this pattern, and isFromPreviousDay
     * parses that timestamp back out of the name.
     */
    static private final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss");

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

    public DailyLogFileManager(String logDir, String filePrefix) {
        this.logDir = logDir;
        this.filePrefix = filePrefix;
    }

    @Override
    public void writeLogToFile(String log) {
        // The first write after the day changes triggers a rescan, which may start a new file.
        if (currentFile == null || isFromPreviousDay(currentFile)) {
            currentFile = selectLogFile();
        }
        // While no file is selected the text is dropped, and the next call tries to select a file
        // again.
        if (currentFile != null) {
            LogLocks.appendLog(log, currentFile.getPath());
        }
    }

    private boolean isFromPreviousDay(File file) {
        try {
            String name = extractTimestamp(file.getName());
            Date dateInFile = timestampFormat.parse(name);
            Date now = new Date();
            // Dividing by 86,400,000 ms counts whole days since the epoch, so the day turns over
            // at midnight UTC. For example, a stamp of 23:59 UTC and a clock at 00:01 UTC the next
            // day give today = dayInFile + 1, so the result is true. A name that cannot be parsed
            // counts as today.
            long dayInFile = dateInFile.getTime() / (1000 * 60 * 60 * 24);
            long today = now.getTime() / (1000 * 60 * 60 * 24);
            return today > dayInFile;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Takes the text between the first underscore and .txt, so this assumes filePrefix contains no
     * underscore.
     */
    private String extractTimestamp(String name) {
        return name.substring(name.indexOf('_') + 1, name.indexOf(".txt"));
    }

    private File selectLogFile() {
        File logFileDir = new File(logDir);
        File[] logFiles = logFileDir.listFiles(logFileFilter);

        if (logFiles == null || logFiles.length == 0) {
            return createLogFile();
        }

        List<File> fileList = sortFiles(logFiles);
        File latestFile = fileList.get(fileList.size() - 1);
        if (isFromPreviousDay(latestFile)) {
            // The oldest file is deleted before the new one is created, so seven files stay at
            // seven, and fewer than seven grow by one.
            if (logFiles.length >= 7) {
                LogLocks.deleteFile(fileList.get(0));
            }
            return createLogFile();
        } else {
            return latestFile;
        }
    }

    private File createLogFile() {
        String fileName = logDir + "/" + filePrefix + "_" + timestampFormat.format(new Date()) + ".txt";
        return LogLocks.createFile(fileName);
    }

    /**
     * Sorts oldest first, so index 0 is the oldest file and the last index is the newest.
     */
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
