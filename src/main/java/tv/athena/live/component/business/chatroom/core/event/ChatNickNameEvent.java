/*
 * SlyMessage carrying one nickname string, stored by the constructor as given.
 */
package tv.athena.live.component.business.chatroom.core.event;

import tv.athena.core.sly.SlyMessage;

public class ChatNickNameEvent implements SlyMessage {

    public String nickName;

    public ChatNickNameEvent(String nickName) {
        this.nickName = nickName;
    }

}
