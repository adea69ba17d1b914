// Stand-in for the vivo push SDK (not served by any registry): a local push channel with only the members the app calls.
package com.vivo.push.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UPSNotificationMessage implements Serializable {
    private final HashMap<String, String> params = new HashMap<>();

    public UPSNotificationMessage(Map<String, String> params) {
        if (params != null) this.params.putAll(params);
    }

    public Map<String, String> getParams() { return params; }
}
