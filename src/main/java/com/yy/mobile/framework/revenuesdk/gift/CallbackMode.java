/*
 * Singleton that matches a request's seq to the callback waiting for it. registerCallback must run
 * before the answer arrives. onCallbackSuccess or onCallbackFail then removes the entry and posts
 * the call to the main looper. Each callback therefore fires at most once, and an answer whose seq
 * has no entry, or a second answer for the same seq, is dropped.
 */
package com.yy.mobile.framework.revenuesdk.gift;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Pairs each request's seq with its callback; the answer calls it once, on the main thread.
 */
public final class CallbackMode {
    private static final CallbackMode INSTANCE = new CallbackMode();
    /**
     * ConcurrentHashMap rejects null keys and values, which is why every method checks seq, and
     * registration checks the callback, before touching the map.
     */
    private final Map<String, IGiftRequestCallback> callbacks = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private CallbackMode() {
    }

    public static CallbackMode getInstance() {
        return INSTANCE;
    }

    public void registerCallback(String seq, IGiftRequestCallback callback) {
        // A null seq or callback is ignored silently, so such a request never gets an answer.
        // Registering the same seq twice replaces the first callback.
        if (seq != null && callback != null) {
            callbacks.put(seq, callback);
        }
    }

    @SuppressWarnings("unchecked")
    public void onCallbackSuccess(String seq, final Object result) {
        // remove, not get, is what makes the pairing single-use.
        final IGiftRequestCallback callback = seq == null ? null : callbacks.remove(seq);
        if (callback != null) {
            mainHandler.post(() -> callback.onSuccess(result));
        }
    }

    public void onCallbackFail(String seq, final int code, final String message) {
        final IGiftRequestCallback callback = seq == null ? null : callbacks.remove(seq);
        if (callback != null) {
            mainHandler.post(() -> callback.onFail(code, message));
        }
    }
}
