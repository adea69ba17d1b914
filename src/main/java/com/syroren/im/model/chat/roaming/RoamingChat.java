package com.syroren.im.model.chat.roaming;

import com.syroren.im.model.id.Identifiable;

/** A chat the IM service keeps for the user across devices, and how far the user read it. */
public final class RoamingChat {
    /**
     * Setters return this so the object can be built in one chain. The timestamp is 0 until set.
     */
    private Identifiable target;
    private long latestReadTimestamp;

    public Identifiable getTarget() {
        return target;
    }

    public RoamingChat setTarget(Identifiable target) {
        this.target = target;
        return this;
    }

    public long getLatestReadTimestamp() {
        return latestReadTimestamp;
    }

    public RoamingChat setLatestReadTimestamp(long latestReadTimestamp) {
        this.latestReadTimestamp = latestReadTimestamp;
        return this;
    }

    @Override
    public String toString() {
        return "RoamingChat{" + target + ", read " + latestReadTimestamp + "}";
    }
}
