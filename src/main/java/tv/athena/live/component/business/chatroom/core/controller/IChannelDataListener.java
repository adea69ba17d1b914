package tv.athena.live.component.business.chatroom.core.controller;

import java.util.LinkedList;

import tv.athena.live.api.chatroom.IChatInfo;

/**
 * <p>
 * 频道信息处理类 提供给 ChannelDataManager
 */
public interface IChannelDataListener {

    /**
     * 设置聊天信息
     */
    void setChatMessageList(LinkedList<IChatInfo> chatMessages);

    /**
     * 设置房间人数
     */
    void setChatUserCount(long userCount);

}
