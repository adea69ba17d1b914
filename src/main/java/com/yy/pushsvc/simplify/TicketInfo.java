/*
 * Immutable holder of a user id, a ticket type and an app ticket, whose toString prints all three
 * with the two strings quoted.
 */
package com.yy.pushsvc.simplify;

public class TicketInfo {
    public final String uid;
    public final int tickType;
    public final String appTicket;

    public TicketInfo(String uid, int tickType, String appTicket) {
        this.uid = uid;
        this.tickType = tickType;
        this.appTicket = appTicket;
    }

    @Override
    public String toString() {
        return "TicketInfo{" +
                "uid='" + uid + '\'' +
                ", tickType=" + tickType +
                ", appTicket='" + appTicket + '\'' +
                '}';
    }
}
