/*
 * Declares an empty final class with no fields or methods.
 */
package com.yy.im.chatroom;

public final class ChatRoomMarker {
}
