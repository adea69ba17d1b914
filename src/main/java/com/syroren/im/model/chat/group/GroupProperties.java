/*
 * Reads a group's string properties, parsing the numeric built-in ones such as type, creator and
 * member count on demand.
 */
package com.syroren.im.model.chat.group;

import com.syroren.im.model.id.User;

import java.util.HashMap;
import java.util.Map;

/** A group's properties as the server gave them; the built-in ones are named as in GroupPropertyKeys. */
public final class GroupProperties {
    private final Map<String, String> properties;

    public GroupProperties(Map<String, String> properties) {
        this.properties = properties == null ? new HashMap<String, String>() : properties;
    }

    /**
     * Missing keys, null values and non-numeric text all give null instead of throwing, so each
     * numeric getter returns null for them.
     */
    private Long number(String key) {
        try {
            return properties.containsKey(key) ? Long.valueOf(properties.get(key)) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public Integer getType() {
        Long v = number("Type");
        return v == null ? null : v.intValue();
    }

    public Long getCreateTime() {
        return number("CreateTime");
    }

    public User getCreator() {
        Long v = number("Creator");
        // The creator is stored as a numeric user id, so "1001" becomes new User(1001).
        return v == null ? null : new User(v);
    }

    public Integer getMemberCount() {
        Long v = number("MemberCount");
        return v == null ? null : v.intValue();
    }

    public String getCustomProperty(String key) {
        return properties.get(key);
    }

    /**
     * Returns the held map, not a copy, so changes made through it show in later reads.
     */
    public Map<String, String> getProperties() {
        return properties;
    }

    @Override
    public String toString() {
        return properties.toString();
    }
}
