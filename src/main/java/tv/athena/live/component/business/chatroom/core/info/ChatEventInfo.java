/*
 * Chat item reporting type code -8710; it adds no fields to BaseChatInfo.
 */
package tv.athena.live.component.business.chatroom.core.info;

import tv.athena.live.api.chatroom.BaseChatInfo;

/**
 * 事件消息Model
 */
public class ChatEventInfo extends BaseChatInfo {

    @Override
    public int getType() {
        return -8710;
    }
}
