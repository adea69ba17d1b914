package com.yy.mobile.framework.revenuesdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** What the revenue SDK knows of each app that uses it: the device and user it runs for. */
public final class RevenueConfigCenter {
    public static final class Config {
        public final int appId;
        /**
         * hdid starts empty and uid at 0 until set.
         */
        public String hdid = "";
        public long uid;
        public int usedChannel;

        Config(int appId) {
            this.appId = appId;
        }
    }

    private static final Map<Integer, Config> CONFIGS = new ConcurrentHashMap<>();

    private RevenueConfigCenter() {
    }

    /**
     * The first ask for an appId makes and keeps its Config; later asks return that same one.
     */
    public static Config getConfig(int appId) {
        Config config = CONFIGS.get(appId);
        if (config == null) {
            config = new Config(appId);
            CONFIGS.put(appId, config);
        }
        return config;
    }
}
