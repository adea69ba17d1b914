/*
 * Owns one shared HandlerThread and its Handler, both static and guarded by the class lock. init
 * creates them only if no thread exists yet, and deInit tears them down.
 */
package com.yy.platform.baseservice.task;

import android.os.Handler;
import android.os.HandlerThread;

/** The service sdk's worker thread: requests, callbacks and log output run on it. */
public class TaskPool {
    private static HandlerThread thread;
    private static Handler handler;

    public static synchronized void init() {
        if (thread == null) {
            thread = new HandlerThread("yyservicesdk");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    public static synchronized Handler getHandler() {
        return handler;
    }

    public static void run(Runnable task) {
        Handler h = getHandler();
        if (h != null) {
            h.post(task);
        } else {
            // Before init or after deInit there is no handler, so the task runs at once on the
            // caller's thread.
            task.run();
        }
    }

    public static synchronized void deInit() {
        if (thread != null) {
            // quitSafely lets messages already due finish, then stops; a later init starts a new
            // thread.
            thread.quitSafely();
            thread = null;
            handler = null;
        }
    }
}
