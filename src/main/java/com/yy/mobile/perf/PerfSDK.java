package com.yy.mobile.perf;

import android.os.SystemClock;

import com.yy.mobile.perf.log.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The perf SDK's entry: times HTTP requests between start and end, by serial number. */
public final class PerfSDK {
    private static final String TAG = "PerfSDK";
    private static final PerfSDK INSTANCE = new PerfSDK();
    /**
     * Keyed by serial. The map is concurrent because start and end may be called from different
     * threads.
     */
    private final Map<Integer, Long> starts = new ConcurrentHashMap<>();

    private PerfSDK() {
    }

    public static PerfSDK instance() {
        return INSTANCE;
    }

    /** marks the request's start; returns its serial */
    public int start(int serial, String uri) {
        // elapsedRealtime is monotonic and unaffected by wall-clock changes. A repeated serial
        // overwrites the earlier start.
        starts.put(serial, SystemClock.elapsedRealtime());
        return serial;
    }

    /** the request's time in ms, or -1 when it was never started */
    public long end(int serial, int status, String uri) {
        // Uses remove rather than get, so a second end for the same serial yields -1.
        Long start = starts.remove(serial);
        long cost = start == null ? -1 : SystemClock.elapsedRealtime() - start;
        Log.i(TAG, "http %s status %d took %d ms", uri, status, cost);
        return cost;
    }
}
