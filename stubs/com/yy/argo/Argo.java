// Stand-in for the Argo remote configuration SDK (a vendor library with no registry, whose config
// server cannot be had): a query answers with the configuration a run stored for that name, an
// empty one when none was stored.
package com.yy.argo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Argo {
    public interface Completion {
        void onArgoQuery(String queryMessage, int args, String queryErr, Map<String, String> result);
    }

    private static final Map<String, Map<String, String>> configs = new ConcurrentHashMap<>();

    private Argo() {
    }

    /** Stores one key of the configuration called name. */
    public static void put(String name, String key, String value) {
        Map<String, String> config = configs.get(name);
        if (config == null) {
            config = new ConcurrentHashMap<>();
            configs.put(name, config);
        }
        config.put(key, value);
    }

    public static void query(String name, Map<String, String> params, Completion completion) {
        Map<String, String> config = configs.get(name);
        completion.onArgoQuery(name, params == null ? 0 : params.size(), config == null ? "no config" : "",
                config == null ? new HashMap<String, String>() : new HashMap<>(config));
    }
}
