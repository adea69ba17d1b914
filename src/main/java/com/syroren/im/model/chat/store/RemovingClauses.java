package com.syroren.im.model.chat.store;

import com.syroren.im.model.chat.Message;

import java.util.List;
import java.util.Set;

/** Which messages to remove: these messages, these uuids, or (neither set) all of them. */
public final class RemovingClauses {
    /**
     * These fields are public, so they can also be set directly.
     */
    public List<Message> messages;
    public Set<String> uuids;

    public RemovingClauses setMessages(List<Message> messages) {
        this.messages = messages;
        return this;
    }

    /**
     * Leaves messages as it is, so both fields can be set together.
     */
    public RemovingClauses setUuids(Set<String> uuids) {
        this.uuids = uuids;
        return this;
    }

    /**
     * Clears both fields, which the class doc reads as removing all messages.
     */
    public RemovingClauses setClearAll() {
        messages = null;
        uuids = null;
        return this;
    }
}
