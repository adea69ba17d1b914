package tv.athena.live.api.chatroom;

/**
 * One entry of a room's public chat screen; its type tells the kinds of entries apart.
 */
public interface IChatInfo {
    int getType();

    /**
     * 0 for entries with no sender, as BaseChatInfo returns.
     */
    long getUid();

    String getNickName();
}
