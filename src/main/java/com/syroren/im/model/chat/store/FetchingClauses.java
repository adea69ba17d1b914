/*
 * Holds optional fetch criteria set through chained setters; every field is null until set.
 */
package com.syroren.im.model.chat.store;

import com.syroren.im.model.chat.Message;

/** Which messages a fetch returns: at most limit of them, before a message, a timestamp or a uuid. */
public final class FetchingClauses {
    private Message beforeMessage;
    /**
     * Boxed, as is limit, so an unset clause stays null instead of 0.
     */
    private Long beforeTimestamp;
    private String uuid;
    private Integer limit;

    public Message getBeforeMessage() {
        return beforeMessage;
    }

    /**
     * Setters return this, so clauses chain, as in new
     * FetchingClauses().setLimit(20).setBeforeTimestamp(t).
     */
    public FetchingClauses setBeforeMessage(Message beforeMessage) {
        this.beforeMessage = beforeMessage;
        return this;
    }

    public Long getBeforeTimestamp() {
        return beforeTimestamp;
    }

    public FetchingClauses setBeforeTimestamp(Long beforeTimestamp) {
        this.beforeTimestamp = beforeTimestamp;
        return this;
    }

    public String getUuid() {
        return uuid;
    }

    public FetchingClauses setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public Integer getLimit() {
        return limit;
    }

    public FetchingClauses setLimit(Integer limit) {
        this.limit = limit;
        return this;
    }

    @Override
    public String toString() {
        // Unset clauses print as null, for example limit=null.
        return "FetchingClauses{before=" + beforeMessage + ", beforeTimestamp=" + beforeTimestamp + ", uuid=" + uuid + ", limit=" + limit + "}";
    }
}
