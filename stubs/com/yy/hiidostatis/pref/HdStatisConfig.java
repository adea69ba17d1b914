// Stand-in for the Hiido statistics SDK's configuration registry (a vendor SDK with no registry):
// one configuration per app key.
package com.yy.hiidostatis.pref;

import com.yy.hiidostatis.inner.AbstractConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HdStatisConfig {
    private static final Map<String, AbstractConfig> CONFIGS = new ConcurrentHashMap<>();

    public static AbstractConfig getConfig(String appKey) {
        String key = appKey == null ? "" : appKey;
        AbstractConfig config = CONFIGS.get(key);
        if (config == null) {
            config = new AbstractConfig(key);
            CONFIGS.put(key, config);
        }
        return config;
    }
}
