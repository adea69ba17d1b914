/*
 * Chat item with type code -8706, which ChatMessageCollection keeps at the queue head, one at a
 * time.
 */
package tv.athena.live.component.business.chatroom.core.info;

import tv.athena.live.api.chatroom.BaseChatInfo;

public class ChatSystemInfo extends BaseChatInfo {

    public String title;

    public String text = "";

    @Override
    public int getType() {
        return -8706;
    }
}
