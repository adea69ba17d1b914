/*
 * Carries one chat message as a SlyMessage: type, sender and receiver uids, sender name, body,
 * string extras and an untyped payload, each stored by the constructor as given without checks.
 */
package tv.athena.live.component.business.chatroom.core.event;

import java.util.HashMap;

import tv.athena.core.sly.SlyMessage;

public class ChatMessageEvent implements SlyMessage {
    public int msgType;

    public long fromUid;

    public long toUid;

    public String sender;

    public String body;

    public HashMap<String, String> extras;

    public Object payload;

    public ChatMessageEvent(
            int msgType, long fromUid, long toUid, String sender,
            String body, HashMap<String, String> extras, Object payload
    ) {
        this.msgType = msgType;
        this.fromUid = fromUid;
        this.toUid = toUid;
        this.sender = sender;
        this.extras = extras;
        this.body = body;
        this.payload = payload;
    }
}
