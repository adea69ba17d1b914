/*
 * Collects group member property names to request; each add inserts a fixed or custom name and
 * returns this for chaining, and the HashSet collapses repeats.
 */
package com.syroren.im.model.chat.group;

import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.Set;

public final class GroupMemberPropertyKeys {

    private Set<String> keys = new HashSet<>();

    public GroupMemberPropertyKeys addRole() {
        this.keys.add("Role");
        return this;
    }

    public GroupMemberPropertyKeys addBannedDuration() {
        this.keys.add("RemainingBannedDuration");
        return this;
    }

    public GroupMemberPropertyKeys addJoinTime() {
        this.keys.add("JoinTime");
        return this;
    }

    public GroupMemberPropertyKeys addCustomerKey(@NonNull String key) {
        this.keys.add(key);
        return this;
    }

    @NonNull
    public Set<String> getKeys() {
        // Returns the builder's own set, not a copy.
        return keys;
    }
}
