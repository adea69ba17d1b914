/*
 * Keeps log payloads whose upload failed and schedules their resend. writeLog posts each payload
 * to a private HandlerThread, whose handler appends it as one line to a cache file while holding
 * fileLock. A timer started in the constructor starts LogUploadService, which takes the same lock
 * to move the file aside before reading it. The paths and the lock are static, so every instance
 * shares one file.
 */
package com.dorvarex.datinglive.framework.log.aliyun.weaknetlog;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.TimeUnit;

import tv.athena.klog.api.KLog;
import tv.athena.util.AppContext;

/**
 * 弱网日志写磁盘服务
 */
public class LogCacheService {
    private static String logTag = "LogCacheService";
    /**
     * Built when the class loads, so the app context must already exist the first time this class
     * is touched.
     */
    private static String rootDir = AppContext.getContext().getFilesDir().getPath() + "/HAMO/";
    private static String cacheDir = rootDir + "CacheLog/";
    public static String cacheFilePath = cacheDir + "aliyunfaillog.txt";
    public static String cacheCopyPath = cacheDir + "aliyunfaillog_copy.txt";
    /**
     * Shared with LogUploadService so that an append never overlaps the rename of the cache file
     * to the copy path.
     */
    public static Object fileLock = new Object();

    private HandlerThread workerThread = null;
    private Handler handler = null;
    private Looper looper = null;
    private static int MSG_WRITE = 0x01;
    private Disposable timerDisposable = null;

    /**
     * 构造函数，启动写文件的工作线程并开始定时上传
     */
    public LogCacheService() {
        startWorker();
    }

    private void startWorker() {
        workerThread = new HandlerThread("LogCacheService");
        workerThread.start();
        looper = workerThread.getLooper();
        handler = new WriteHandler(looper);
        schedulePeriodicUpload();
    }

    /**
     * Returns early if the cache file exists. Otherwise it creates the root directory and then the
     * cache directory, one level at a time with mkdir, and any error is only logged.
     */
    private void ensureCacheDir() {
        try {
            File file = new File(cacheFilePath);
            if (file.exists()) {
                return;
            }
            file = new File(rootDir);
            if (!file.exists()) {
                file.mkdir();
            }
            file = new File(cacheDir);
            if (!file.exists()) {
                file.mkdir();
            }

        } catch (Throwable e) {
            KLog.error(logTag, e.toString());
        }
    }

    /**
     * Callable from any thread, such as OkHttp's callback thread. The actual writes happen later
     * on the worker thread, in the order the messages were sent.
     */
    public void writeLog(String log) {
        if (handler != null) {
            Message message = Message.obtain();
            if (message != null) {
                message.what = MSG_WRITE;
                message.obj = log;
                handler.sendMessage(message);
            }
        }
    }

    private void writeToFile(String log) {
        synchronized (fileLock) {
            FileWriter writer = null;
            try {
                ensureCacheDir();
                // Opens the file in append mode and ends each record with CRLF, so the file holds
                // one payload per line, which is how LogUploadService reads it back.
                writer = new FileWriter(cacheFilePath, true);
                writer.write(log);
                writer.write("\r\n");
                writer.flush();
            } catch (Throwable e1) {
                KLog.error(logTag, "writeToFile = null");
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (Throwable e1) {
                        KLog.error(logTag, "writeToFile error");
                    }
                }
            }
        }
    }

    public void schedulePeriodicUpload() {
        // interval(3, 30, MINUTES) fires first after 3 minutes and then every 30 minutes. Each
        // tick only starts the upload service.
        timerDisposable = Observable.interval(3, 30, TimeUnit.MINUTES)
                .subscribe((l) -> {
                    triggerUpload(l);
                }, (throwable) -> {
                    logUploadError(throwable);
                });
    }

    private void triggerUpload(Long l) throws Exception {
        startUploadService();
    }

    private static void logUploadError(Throwable throwable) throws Exception {
        KLog.error(logTag, "startUpload onerror");
    }

    //启动Service
    private void startUploadService() {
        try {
            Context context = AppContext.getContext();
            // Each tick issues a startService call. The IntentService then handles these requests
            // one after another on its own thread.
            final Intent uploadIntent = new Intent(context, LogUploadService.class);
            context.startService(uploadIntent);
        } catch (Throwable e) {
            KLog.error(logTag, "sendIntent failed");
        }
    }

    private final class WriteHandler extends Handler {

        WriteHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_WRITE) {
                try {
                    writeToFile((String) msg.obj);
                } catch (Throwable e) {
                    KLog.error(logTag, "handlerMessage error");
                }
            }
        }
    }

}
