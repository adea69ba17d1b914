/*
 * Runs a countdown on the main thread, reporting each value to a weakly held callback once per
 * interval. start() reports the first value at once and posts this runnable to the shared
 * main-looper handler; every later run() reports, reposts itself, and at zero stops and reports
 * finish.
 */
package com.dorvarex.datinglive.revenue.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 倒计时
 */

public class CountDownTask implements Runnable {
    private String tag = "DEFAULT";
    private int totalCount;
    private int remaining;
    private long interval;
    private boolean running;
    private long startTime;
    private boolean finished;
    /**
     * Held weakly so the task never keeps the listener alive; once it is collected, ticks continue
     * but report nothing.
     */
    private WeakReference<Callback> callbackRef;

    /**
     * Static, so all tasks share one main-looper handler; stop() and reset() remove only this
     * task's posts.
     */
    static Handler handler = new Handler(Looper.getMainLooper());

    public CountDownTask(int totalCount, long interval) {
        this.interval = interval;
        this.totalCount = totalCount;
        this.remaining = totalCount;
        running = false;
    }

    public CountDownTask setCallback(Callback callback) {
        this.callbackRef = new WeakReference<>(callback);
        return this;
    }

    /**
     * With a callback and totalCount 3, countDown receives 3 here, then 2, 1 and 0 one interval
     * apart, then countDownFinish.
     */
    public CountDownTask start() {
        Message message = Message.obtain(handler, this);
        startTime = System.currentTimeMillis();
        if (hasCallback()) {
            callbackRef.get().countDownStart(tag);
            callbackRef.get().countDown(remaining, tag);
            remaining--;
        }
        handler.sendMessageDelayed(message, interval);
        running = true;
        finished = false;
        return this;
    }

    public void stop() {
        handler.removeCallbacks(this);
        running = false;
    }

    public CountDownTask reset() {
        remaining = totalCount;
        handler.removeCallbacks(this);
        running = false;
        return this;
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        final long now = System.currentTimeMillis();
        final long diff = now - startTime;
        // A run that comes early reposts for the rest of the interval: interval 1000 and diff 600
        // wait 400 more.
        if (diff >= interval) {
            if (remaining >= 0 &&  hasCallback()) {
                callbackRef.get().countDown(remaining, tag);
            }
            if (remaining <= 0) {
                stop();
            } else {
                handler.sendMessageDelayed(Message.obtain(handler, this), interval);
            }
            if (remaining <= 0 &&  hasCallback()) {
                finished = true;
                callbackRef.get().countDownFinish(tag);
            }
            remaining--;
            startTime = now;
        } else {
            handler.sendMessageDelayed(Message.obtain(handler, this), interval - diff);
        }
    }

    private boolean hasCallback() {
        return callbackRef != null && callbackRef.get() != null;
    }

    public interface Callback {
        void countDownStart(String tag);

        void countDown(int remaining, String tag);

        void countDownFinish(String tag);
    }

}
