/*
 * Caches host addresses with an absolute expiry time in two in-memory maps under one lock. Once
 * init has opened the preferences file, it also mirrors each entry there as
 * "expiryMillis|ip1,ip2". load reads those strings back, and get turns the stored expiry into
 * seconds left.
 */
package com.yy.gslbsdk.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.yy.gslbsdk.DnsResult;

import java.util.HashMap;
import java.util.Map;

/** Resolved hosts with their expiry, kept in memory and in shared preferences. */
public class CacheStore {
    private static final CacheStore INSTANCE = new CacheStore();
    private final Map<String, String[]> ips = new HashMap<>();
    private final Map<String, Long> expiry = new HashMap<>();
    private SharedPreferences prefs;

    public static CacheStore getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String extra) {
        if (prefs == null && context != null) {
            // extra is appended to the file name, so each extra value keeps its own cache; once
            // prefs is set, later calls keep the first file.
            prefs = context.getSharedPreferences("gslb_cache" + extra, Context.MODE_PRIVATE);
        }
    }

    public synchronized void load(Context context) {
        if (prefs == null) {
            return;
        }
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            String[] parts = String.valueOf(e.getValue()).split("\\|", 2);
            // Values with no "|", or with nothing after it, are skipped.
            if (parts.length == 2 && !parts[1].isEmpty()) {
                expiry.put(e.getKey(), Long.parseLong(parts[0]));
                ips.put(e.getKey(), parts[1].split(","));
            }
        }
    }

    public synchronized void put(String host, String[] hostIps, int ttlSeconds) {
        // The multiplication is done in long, so a large ttl does not overflow int; e.g. ttl 300
        // at now 1,000,000 ms gives 1,300,000.
        long until = System.currentTimeMillis() + ttlSeconds * 1000L;
        ips.put(host, hostIps);
        expiry.put(host, until);
        if (prefs != null) {
            prefs.edit().putString(host, until + "|" + TextUtils.join(",", hostIps)).apply();
        }
    }

    /** The cached answer, or null; an expired one is given only when allowExpired. */
    public synchronized DnsResult get(String host, boolean allowExpired) {
        String[] hostIps = ips.get(host);
        if (hostIps == null) {
            return null;
        }
        long left = expiry.get(host) - System.currentTimeMillis();
        if (left <= 0 && !allowExpired) {
            return null;
        }
        DnsResult result = new DnsResult();
        result.ips = hostIps;
        // Seconds left, floored at 0 for an expired entry; e.g. 2,500 ms left gives ttl 2.
        result.ttl = (int) Math.max(0, left / 1000);
        return result;
    }
}
