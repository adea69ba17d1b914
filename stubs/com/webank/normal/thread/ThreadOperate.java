// A stand-in for the face SDK's thread helper (vendor SDK, not served): posts to the main thread,
// or runs on one background thread.
package com.webank.normal.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadOperate {
    private static final ExecutorService SUB = Executors.newSingleThreadExecutor();

    public static void runOnSubThread(Runnable runnable) {
        SUB.execute(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
