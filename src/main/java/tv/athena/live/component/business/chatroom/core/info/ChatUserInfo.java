/*
 * Chat item with type code -8705 carrying a user's uid, nickname, avatar URL, fan level, badge id
 * and flags; getUid and getNickName return the public fields directly.
 */
package tv.athena.live.component.business.chatroom.core.info;

import tv.athena.live.api.chatroom.BaseChatInfo;

public class ChatUserInfo extends BaseChatInfo {

    public long uid;

    public String nickName;

    public String avatarUrl;

    public long fansLevel;

    public long badgeId;

    public long flags;

    @Override
    public long getUid() {
        return uid;
    }

    @Override
    public String getNickName() {
        return nickName;
    }

    @Override
    public int getType() {
        return -8705;
    }

}
