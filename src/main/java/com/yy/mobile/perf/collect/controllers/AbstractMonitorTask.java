/*
 * Base of a monitor task bound to one business name and one config map. Subclasses supply start,
 * end and watch, while the base holds the listeners and handles cancelling. On cancel it tells the
 * IMonitorListener the business and config but passes null as the collected data. The cancel flag
 * is volatile, so a cancel made on one thread is seen by a task running on another.
 */
package com.yy.mobile.perf.collect.controllers;

import java.util.HashMap;

/**
 * One measurement of a business: start/end measure a span, watch takes one reading, and
 * watchOverFlow keeps watching for a limit being passed; results go to the listeners.
 */
abstract class AbstractMonitorTask {
    /**
     * onTaskCancled receives a null collectData from cancle, so implementations must accept null
     * there.
     */
    interface IMonitorListener {
        void onTaskEnded(String biz, HashMap<String, String> startConfig, HashMap<String, String> collectData);

        void onTaskCancled(String biz, HashMap<String, String> startConfig, HashMap<String, String> collectData);
    }

    interface IWatchListener {
        void onWatchEnded(String biz, HashMap<String, String> startConfig, HashMap<String, String> collectData);
    }

    interface IWatchOverFlowListener {
        void onWatchOverFlowEnded(String biz, HashMap<String, String> startConfig, HashMap<String, String> collectData);
    }

    protected final String mBussiness;
    /**
     * The caller's map itself is kept, not a copy, so later changes to it show in every listener
     * call.
     */
    protected final HashMap<String, String> mPerfMonitorConfig;
    protected volatile boolean mCancled;
    protected IMonitorListener mListener;
    protected IWatchListener mWatchListener;
    protected IWatchOverFlowListener mWatchOverFlowListener;

    AbstractMonitorTask(String business, HashMap<String, String> configs) {
        mBussiness = business;
        mPerfMonitorConfig = configs;
    }

    public abstract void start();

    public abstract void end();

    public abstract void watch();

    /** a task that can't watch for overflow reports nothing */
    public void watchOverFlow() {
        // Clearing the flag marks a task that was cancelled earlier as live again.
        mCancled = false;
    }

    /**
     * The flag is set before the listener runs, so a listener reading mCancled sees true. Each
     * call notifies again, even on a task that is already cancelled.
     */
    public void cancle() {
        mCancled = true;
        if (mListener != null) {
            mListener.onTaskCancled(mBussiness, mPerfMonitorConfig, null);
        }
    }

    public void setMonitorTaskListener(IMonitorListener listener) {
        mListener = listener;
    }

    public void setWatchListener(IWatchListener listener) {
        mWatchListener = listener;
    }

    public void setWatchOverFlowListener(IWatchOverFlowListener listener) {
        mWatchOverFlowListener = listener;
    }
}
