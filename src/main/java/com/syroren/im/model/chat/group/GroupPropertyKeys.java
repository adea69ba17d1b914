/*
 * Collects group property names to request; each add inserts a fixed or custom name into a HashSet
 * and returns this, so calls chain and duplicates collapse.
 */
package com.syroren.im.model.chat.group;

import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.Set;

public final class GroupPropertyKeys {

    private Set<String> keys = new HashSet<>();

    public GroupPropertyKeys addType() {
        this.keys.add("Type");
        return this;
    }

    public GroupPropertyKeys addCreateTime() {
        this.keys.add("CreateTime");
        return this;
    }

    public GroupPropertyKeys addCreator() {
        this.keys.add("Creator");
        return this;
    }

    public GroupPropertyKeys addMemberCount() {
        this.keys.add("MemberCount");
        return this;
    }

    public GroupPropertyKeys addCustomerKey(@NonNull String key) {
        this.keys.add(key);
        return this;
    }

    @NonNull
    public Set<String> getKeys() {
        // Returns the same set instance the add methods write to.
        return keys;
    }
}
