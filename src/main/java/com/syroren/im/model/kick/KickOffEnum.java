package com.syroren.im.model.kick;

/** Why a member left a chat room against its will. */
public enum KickOffEnum {
    UNKNOWN(0), KICKED(1), DISMISSED(2), MULTI_LOGIN(3);

    private final int type;

    KickOffEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Maps a wire code back to its constant. Any code with no match gives UNKNOWN, never null.
     */
    public static KickOffEnum getByType(int type) {
        for (KickOffEnum e : values()) {
            if (e.type == type) {
                return e;
            }
        }
        return UNKNOWN;
    }
}
