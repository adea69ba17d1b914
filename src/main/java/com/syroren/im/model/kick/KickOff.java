/*
 * Holds the reason text and kind of a kick-out in two final fields.
 */
package com.syroren.im.model.kick;

public final class KickOff {
    public final String reason;
    public final KickOffEnum type;

    public KickOff(String reason, KickOffEnum type) {
        this.reason = reason;
        this.type = type;
    }
}
