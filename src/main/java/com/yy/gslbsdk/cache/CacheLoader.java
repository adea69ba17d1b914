/*
 * Fills the shared CacheStore from shared preferences; init must run before load, since load does
 * nothing until init has opened the preferences.
 */
package com.yy.gslbsdk.cache;

import com.yy.gslbsdk.util.GslbConfig;

public class CacheLoader {
    private static final CacheLoader INSTANCE = new CacheLoader();

    public static CacheLoader getInstance() {
        return INSTANCE;
    }

    public void load() {
        CacheStore.getInstance().init(GslbConfig.context, GslbConfig.extra);
        CacheStore.getInstance().load(GslbConfig.context);
    }
}
