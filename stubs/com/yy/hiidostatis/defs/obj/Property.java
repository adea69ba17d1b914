// Stand-in for the analytics SDK's event property bag, which no registry here serves: the
// named values an event carries.
package com.yy.hiidostatis.defs.obj;

import java.util.LinkedHashMap;
import java.util.Map;

public class Property {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    public int size() {
        return values.size();
    }

    public Map<String, Object> getValues() {
        return values;
    }

    /** The values as key=value pairs joined by commas. */
    public String getConnectedPropertys() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            if (sb.length() > 0) sb.append(',');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
