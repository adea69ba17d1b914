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
}
