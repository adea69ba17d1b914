/*
 * SlyMessage with a public user count and topSid, both defaulting to zero.
 */
package tv.athena.live.component.business.chatroom.core.event;

import tv.athena.core.sly.SlyMessage;

public class ChatUserCountEvent implements SlyMessage {

    /**
     * 用户人数
     */
    public long count;
    public long topSid;

}
