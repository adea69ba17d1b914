/*
 * Collects group properties to set, key by key, with chained calls.
 */
package com.syroren.im.model.chat.group;

import java.util.HashMap;
import java.util.Map;

/** The properties to set, by key. */
public final class GroupPropertySetter {
    private final Map<String, String> properties = new HashMap<>();

    public GroupPropertySetter putCustomProperty(String key, String value) {
        properties.put(key, value);
        return this;
    }

    /**
     * Returns the live map, not a copy, so later puts still show in it.
     */
    public Map<String, String> getProperties() {
        return properties;
    }
}
