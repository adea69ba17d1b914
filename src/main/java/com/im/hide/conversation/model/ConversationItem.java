package com.im.hide.conversation.model;

/**
 * One row of the conversation list: a chat with a user (type 0), a fixed entry (type 1, by id) or a
 * group chat (type 2).
 */
public class ConversationItem {
    public int type;
    public long id;
    public String title;
    public String icon;
    /**
     * -1 means no drawable resource is set; any other value is taken as the row icon's resource
     * id.
     */
    public int iconResId = -1;
    public String content;
    public String timeStr;
    public int sendStatus;
    public int unreadNum;
    /** The peer's UserInfo for a chat with a user, once known. */
    public Object extra;
    /** True for the system notify chat. */
    public boolean identifiable;
}
