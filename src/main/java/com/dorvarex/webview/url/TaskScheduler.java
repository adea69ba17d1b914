/*
 * Runs delayed Runnables on one lazily created background HandlerThread named ScheduledTask,
 * shared through a double-checked singleton. The constructor starts the thread before asking for
 * its Looper, and the single Handler posts to that Looper.
 */
package com.dorvarex.webview.url;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public final class TaskScheduler {
    private static volatile TaskScheduler instance;
    private volatile Handler handler;
    private volatile Looper looper;
    private HandlerThread thread = new HandlerThread("ScheduledTask");

    private TaskScheduler() {
        this.thread.start();
        this.looper = this.thread.getLooper();
        this.handler = new Handler(this.looper);
    }

    public static TaskScheduler getInstance() {
        // The volatile instance field keeps double-checked locking from publishing a half-built
        // scheduler.
        if (instance == null) {
            synchronized (TaskScheduler.class) {
                if (instance == null) {
                    instance = new TaskScheduler();
                }
            }
        }
        return instance;
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        // Removing first means posting the same Runnable again resets its delay instead of queuing
        // it twice.
        this.handler.removeCallbacks(runnable);
        return this.handler.postDelayed(runnable, delayMillis);
    }
}
