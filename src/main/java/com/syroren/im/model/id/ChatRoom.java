/*
 * An identity for a chat room, built from its numeric id.
 */
package com.syroren.im.model.id;

public final class ChatRoom extends Identifiable {
    public ChatRoom(long id) {
        super(id);
    }
}
