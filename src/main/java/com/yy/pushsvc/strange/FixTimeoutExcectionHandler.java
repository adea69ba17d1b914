/*
 * Reaches the runtime's internal finalizer watchdog daemon singleton by reflection and tries to
 * detach it: first by nulling the thread field declared on its superclass, and if that fails by
 * invoking that superclass's stop method. Every failure is logged through PushLog and swallowed,
 * so callers never see an exception.
 */
package com.yy.pushsvc.strange;

import android.annotation.SuppressLint;
import android.util.Log;

import com.yy.pushsvc.util.PushLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * modify by fixed "java.util.concurrent.TimeoutException: waitForFinalization timed out. "
 */
public class FixTimeoutExcectionHandler {

    private static final String TAG = "FixTimeoutExcectionHandler:";

    @SuppressLint("LongLogTag")
    public static void fixed() {
        try {
            Class<?> daemonsClass = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Field instance = daemonsClass.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            Object INSTANCE = instance.get(null);
            try {
                // The thread field and stop method are declared on the daemon's superclass, so
                // both lookups go through getSuperclass() and act on the INSTANCE object.
                Field thread = daemonsClass.getSuperclass().getDeclaredField("thread");
                thread.setAccessible(true);
                thread.set(INSTANCE, null);
            } catch (Throwable e) {
                PushLog.inst().log(TAG + "stopWatchDog, set null occur error:" + Log.getStackTraceString(e));
                try {
                    // Fallback reached only when clearing the field threw.
                    Method stop = daemonsClass.getSuperclass().getDeclaredMethod("stop");
                    stop.setAccessible(true);
                    stop.invoke(INSTANCE);
                } catch (Throwable e1) {
                    PushLog.inst().log(TAG + "stopWatchDog, stop occur error:" + Log.getStackTraceString(e1));
                }
            }
        } catch (Throwable e) {
            PushLog.inst().log(TAG + "stopWatchDog, get object occur error:" + Log.getStackTraceString(e));
        }
    }
}
