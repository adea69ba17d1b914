/*
 * Reads a member's string properties, parsing the numeric built-in ones on demand.
 */
package com.syroren.im.model.chat.group;

import java.util.HashMap;
import java.util.Map;

/** A member's properties as the server gave them; the built-in ones are named as in GroupMemberPropertyKeys. */
public final class GroupMemberProperties {
    private final Map<String, String> properties;

    public GroupMemberProperties(Map<String, String> properties) {
        this.properties = properties == null ? new HashMap<String, String>() : properties;
    }

    /**
     * Returns null for a missing key, a key mapped to null, or a value that is not a whole number
     * such as "12a" or "1.5"; "42" gives 42.
     */
    private Long number(String key) {
        try {
            return properties.containsKey(key) ? Long.valueOf(properties.get(key)) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public Integer getRole() {
        Long v = number("Role");
        // intValue keeps only the low 32 bits, so a value above Integer.MAX_VALUE comes back
        // wrapped.
        return v == null ? null : v.intValue();
    }

    public Long getJoinTime() {
        return number("JoinTime");
    }

    public Long getRemainingBannedDuration() {
        return number("RemainingBannedDuration");
    }

    public String getCustomProperty(String key) {
        return properties.get(key);
    }

    @Override
    public String toString() {
        return properties.toString();
    }
}
