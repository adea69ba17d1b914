/*
 * Pairs a numeric type with a numeric id to name a group for subscribing.
 */
package com.syroren;

public class DigitGroup {
    private long type;
    private long id;

    public DigitGroup(long type, long id) {
        this.type = type;
        this.id = id;
    }

    public long getType() { return type; }

    public long getId() { return id; }
}
