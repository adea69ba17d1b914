/*
 * Immutable holder of a room's name, description, bulletin and app extra; only the name is marked
 * non-null.
 */
package com.syroren.im.chatroom;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 聊天室基本信息
 */
public final class ChatRoomInfo {
    private final String name;
    private final String description;
    private final String bulletin;
    private final String appExtra;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getBulletin() {
        return bulletin;
    }

    public String getAppExtra() {
        return appExtra;
    }

    public ChatRoomInfo(@NonNull String name,
                        @Nullable String description,
                        @Nullable String bulletin,
                        @Nullable String appExtra) {
        this.name = name;
        this.description = description;
        this.bulletin = bulletin;
        this.appExtra = appExtra;
    }

    /**
     * Names the four fields as map keys, the key type used by changeBasicInfo and
     * onBasicInfoChanged in ChatRoomService.
     */
    public enum BasicInfoType {
        Name, Description, Bulletin, AppExtra
    }
}
