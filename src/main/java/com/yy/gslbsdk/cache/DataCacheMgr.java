/*
 * Gives a random UUID, made on the first call and kept in its own preferences file, so later calls
 * return the same value; a null context gives an empty string and stores nothing.
 */
package com.yy.gslbsdk.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public enum DataCacheMgr {
    INSTANCE;

    public synchronized String getIdentity(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences("gslb_identity", Context.MODE_PRIVATE);
        String id = prefs.getString("identity", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("identity", id).apply();
        }
        return id;
    }
}
