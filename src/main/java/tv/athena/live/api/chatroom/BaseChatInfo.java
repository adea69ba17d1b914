package tv.athena.live.api.chatroom;

/**
 * Common part of the chat screen's entries: the entry's position in the room's message stream.
 */
public abstract class BaseChatInfo implements IChatInfo {
    private long realPosition;

    public long getRealPosition() {
        return realPosition;
    }

    public void setRealPosition(long realPosition) {
        this.realPosition = realPosition;
    }

    /**
     * Defaults for entries with no sender: uid 0 and an empty nickname. Subclasses with a sender
     * override both.
     */
    @Override
    public long getUid() {
        return 0;
    }

    @Override
    public String getNickName() {
        return "";
    }
}
