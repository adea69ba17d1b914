package com.dorvarex.datinglive.chatroom;

/**
 * Empty placeholder class.
 */
public final class ChatRoomStub {
}
