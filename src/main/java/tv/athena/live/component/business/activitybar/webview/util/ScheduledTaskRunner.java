/*
 * Runs delayed tasks on one background HandlerThread named ScheduledTask, shared through a lazily
 * created singleton.
 */
package tv.athena.live.component.business.activitybar.webview.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 调度任务执行器
 */
public final class ScheduledTaskRunner {


    private static volatile ScheduledTaskRunner instance;

    private volatile Handler handler;

    private HandlerThread handlerThread;


    private volatile Looper looper;

    private ScheduledTaskRunner() {
        // start must come before getLooper, which waits until the thread's looper is ready; if
        // called before the thread starts, it returns null.
        handlerThread = new HandlerThread("ScheduledTask");

        handlerThread.start();
        looper = handlerThread.getLooper();
        handler = new Handler(looper);
    }

    public static ScheduledTaskRunner getInstance() {
        if (instance == null) {
            synchronized (ScheduledTaskRunner.class) {
                if (instance == null) {
                    instance = new ScheduledTaskRunner();
                }
            }
        }
        return instance;
    }


    public boolean schedule(Runnable runnable, long delay) {
        // Removing pending posts of the same Runnable first means a repeated call resets its delay
        // instead of queueing it twice.
        handler.removeCallbacks(runnable);
        return handler.postDelayed(runnable, delay);
    }



}
