/*
 * Resends cached log payloads. On each start it moves the cache file to a copy path under the
 * shared lock and reads the copy line by line. It sends each line that is a JSON record less than
 * a day old through the logger from LogHub, then deletes the copy. If a copy left by an earlier
 * run still exists, that copy is read instead, and records cached in the meantime wait for a later
 * run.
 */
package com.dorvarex.datinglive.framework.log.aliyun.weaknetlog;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dorvarex.datinglive.framework.log.IYunLog;
import com.dorvarex.datinglive.framework.log.LogHub;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import tv.athena.klog.api.KLog;

public class LogUploadService extends IntentService {
    private static String logTag = "FileUploadService";
    private IYunLog logger = null;

    /**
     * 86400 * 1000 = 86,400,000 ms. This fits in int arithmetic before widening to long, so there
     * is no overflow.
     */
    private static long maxLogAgeMillis = 86400 * 1000;
    SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    public LogUploadService() {
        super("FileUploadService");
        logger = LogHub.getLogger();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        uploadLogFile();
    }

    private void uploadLogFile() {
        FileReader fileReader = null;
        BufferedReader bfReader = null;
        try {
            // Only the rename runs under the lock. Reading and sending happen after the lock is
            // released, so LogCacheService can keep appending to a fresh cache file meanwhile.
            synchronized (LogCacheService.fileLock) {
                prepareUploadFile();
            }
            if (!new File(LogCacheService.cacheCopyPath).exists()) {
                return;
            }
            fileReader = new FileReader(LogCacheService.cacheCopyPath);
            bfReader = new BufferedReader(fileReader);
            String line;
            // The loop ends at end of file or at the first empty line. The copy is deleted in
            // either case, so lines after an empty line are not sent.
            while (!TextUtils.isEmpty(line = bfReader.readLine())) {
                uploadLine(line);
            }
            deleteUploadFile();
        } catch (Throwable e) {
            KLog.error(logTag, "upload file error");
        } finally {
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
                if (bfReader != null) {
                    bfReader.close();
                }
            } catch (Throwable e) {
                KLog.error(logTag, "close bfread error");
            }
        }
    }

    private boolean prepareUploadFile() {
        File updateFile = new File(LogCacheService.cacheFilePath);
        File updateCopyFile = new File(LogCacheService.cacheCopyPath);
        if (updateCopyFile.exists()) {
            return true;
        } else if (!updateCopyFile.exists() && updateFile.exists()) {
            updateFile.renameTo(updateCopyFile);
            updateFile.delete();
            return true;
        } else {
            return false;
        }
    }

    private void deleteUploadFile() {
        try {
            File updateCopyFile = new File(LogCacheService.cacheCopyPath);
            if (updateCopyFile.exists()) {
                updateCopyFile.delete();
            }
        } catch (Throwable e) {
            KLog.error(logTag, "delete File error");
        }
    }

    private void uploadLine(String line) {
        try {
            // Only lines ending in } are parsed. Any other line, or one that fails to parse, is
            // skipped and logged.
            if (!TextUtils.isEmpty(line) && line.endsWith("}")) {
                JSONObject jsonObject = new JSONObject(line);
                String time = jsonObject.optString("time");
                // 只重传一天以内的日志
                if (System.currentTimeMillis() - getTimeMills(time) < maxLogAgeMillis) {
                    sendLog(line);
                }
            }
        } catch (Throwable e) {
            KLog.error(logTag, "upload failed");
        }
    }

    private long getTimeMills(String time) {
        try {
            Date date = timeFormat.parse(time);
            return date.getTime();
        } catch (Throwable e) {
            KLog.error(logTag, "getTimeMills error");
        }
        return 0;
    }

    private void sendLog(String line) {
        if (logger != null) {
            logger.reportCommonLog("https://logs.example/normal/index.php", line);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger = null;
    }


}
