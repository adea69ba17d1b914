/*
 * Keeps the main thread running after two specific crashes. install runs once, reads the version
 * name, and posts a task to the main looper that calls Looper.loop() inside an endless loop. An
 * exception thrown while handling a message ends Looper.loop() and is logged. It is swallowed only
 * when its exact class is listed and its message contains the listed text, after which
 * Looper.loop() starts again; any other exception is rethrown.
 */
package com.dorvarex.datinglive.crash;

import android.os.Handler;
import android.os.Looper;

import com.dorvarex.datinglive.framework.common.AppConfig2;
import com.dorvarex.datinglive.framework.log.DatingLogger;
import com.dorvarex.datinglive.framework.util.AppVersionProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 捕获异常
 */
public class LooperCrashCatcher {
    private static volatile boolean sInstalled = false;

    private static Map<Class, String> IGNORED_CRASHES;
    static {
        IGNORED_CRASHES = new HashMap<>();
        IGNORED_CRASHES.put(NullPointerException.class, "Attempt to invoke virtual method 'java.lang.Class java.lang.Object.getClass()' on a null object reference");
        IGNORED_CRASHES.put(RuntimeException.class, "java.lang.RuntimeException: android.os.DeadSystemException");
    }

    private static String versionName = "";

    public static synchronized void install() {
        // The synchronized method and the volatile flag together keep a second call, even from
        // another thread, from posting the loop again.
        if (sInstalled) {
            return;
        }
        sInstalled = true;
        versionName = AppVersionProvider.getInstance(AppConfig2.getAppContext()).getVersionName();
        startLooperLoop();
    }

    private static void startLooperLoop() {
        Handler anrHandler = new Handler(Looper.getMainLooper());
        anrHandler.post(() -> {
            loopMainLooper();
        });
    }

    /**
     * start loop main looper
     * after handle fatal crash, restart this looper
     */
    private static void loopMainLooper() {
        for (; ; ) {
            if (!sInstalled) {
                break;
            }
            try {
                Looper.loop();
            } catch (Throwable e) {
                DatingLogger.error("LooperCrashCatcher",
                        "crash version = " + versionName + ", loop crash:", e);
                // Matching uses the exact class, so a subclass of NullPointerException is
                // rethrown, as is any exception whose message is null.
                if (IGNORED_CRASHES.containsKey(e.getClass()) && e.getMessage() != null &&
                        e.getMessage().contains(IGNORED_CRASHES.get(e.getClass()))) {
                    // listed crash: swallow it and keep looping
                } else {
                    throw e;
                }
            }
        }
    }
}
