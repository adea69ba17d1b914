/*
 * Groups an optional context string, an optional header map and a Data body into one message, and
 * any field a constructor leaves out stays null.
 */
package com.syroren;

import java.util.Map;

public class Message {
    private String context;
    private Map<String, String> headers;
    private Data body;

    public Message(Data body) {
        this.body = body;
    }

    public Message(Map<String, String> headers, Data body) {
        this.headers = headers;
        this.body = body;
    }

    public Message(String context, Map<String, String> headers, Data body) {
        this.context = context;
        this.headers = headers;
        this.body = body;
    }

    public String getContext() {
        return this.context;
    }

    /**
     * RPC replies are built with null headers, so callers should check for null.
     */
    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public Data getBody() { return this.body; }
}
