/*
 * Chat item with type code -8704 that adds no data to BaseChatInfo.
 */
package tv.athena.live.component.business.chatroom.core.info;

import tv.athena.live.api.chatroom.BaseChatInfo;

/**
 * 占位Model
 */
public class ChatPlaceholderInfo extends BaseChatInfo {
    @Override
    public int getType() {
        return -8704;
    }
}
