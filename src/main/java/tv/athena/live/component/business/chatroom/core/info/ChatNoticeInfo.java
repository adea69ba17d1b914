/*
 * Chat item with type code -8707 holding notice text, sender and streamer uids and an extra
 * string; both strings default to empty.
 */
package tv.athena.live.component.business.chatroom.core.info;

import tv.athena.live.api.chatroom.BaseChatInfo;

public class ChatNoticeInfo extends BaseChatInfo {

    public String content = "";
    public long senderUid;
    public long streamerId;
    public String extra = "";

    @Override
    public int getType() {
        return -8707;
    }
}
