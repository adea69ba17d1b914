/*
 * Singleton over one SharedPreferences file, chosen by configId on the first init that has a
 * non-null context; later init calls change nothing. flush stores a list of server addresses as
 * one comma-joined string and load splits it back. getHdid creates a random device id once and
 * returns the stored one after that. All methods synchronize on the enum constant.
 */
package com.yy.platform.baseservice.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/** Keeps the channel's last good server addresses and the device id across starts. */
public enum DnsStore {
    INSTANCE;

    private SharedPreferences prefs;

    public synchronized void init(Context context, long configId) {
        if (prefs == null && context != null) {
            prefs = context.getSharedPreferences("yyservicesdk_dns_" + configId, Context.MODE_PRIVATE);
        }
    }

    public synchronized int flush(String[] ips) {
        if (prefs == null) {
            return -1;
        }
        // ["a","b"] is stored as "a,b"; apply() writes to disk in the background.
        prefs.edit().putString("ips", TextUtils.join(",", ips)).apply();
        return 0;
    }

    public synchronized String[] load() {
        String ips = prefs == null ? "" : prefs.getString("ips", "");
        // The isEmpty test matters because "".split(",") would give one empty string; here no
        // prefs or nothing stored gives an empty array.
        return ips.isEmpty() ? new String[0] : ips.split(",");
    }

    /**
     * Needs init to have run first, since prefs is read without the null check that flush and load
     * make. The id is a UUID's 32 hex digits with the dashes removed.
     */
    public synchronized String getHdid() {
        String hdid = prefs.getString("hdid", null);
        if (hdid == null) {
            hdid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("hdid", hdid).apply();
        }
        return hdid;
    }
}
