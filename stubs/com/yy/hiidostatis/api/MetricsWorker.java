// Stand-in for the Hiido metrics worker (a vendor analytics SDK with no registry): return codes
// and counts are added up in memory per uri; nothing is sent.
package com.yy.hiidostatis.api;

import android.content.Context;

import com.yy.hiidostatis.defs.controller.HttpSendController;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MetricsWorker {
    private final Map<String, Long> counts = new ConcurrentHashMap<>();

    public MetricsWorker(Context context, int type, HttpSendController sender, long expire, String appKey, String ver,
                         String sdkVer, int maxCount) {
    }

    public void reportReturnCode(int scode, String uri, long processTime, String code) {
        add(uri + ":" + code, 1);
    }

    public void reportCount(int scode, String uri, String countName, long count) {
        add(uri + ":" + countName, count);
    }

    public void reportCount(int scode, String uri, String countName, long count, int times) {
        add(uri + ":" + countName, count * times);
    }

    private void add(String key, long n) {
        Long old = counts.get(key);
        counts.put(key, (old == null ? 0 : old) + n);
    }

    public Map<String, Long> getCounts() { return counts; }
}
