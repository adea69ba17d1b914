package com.dorvarex.datinglive.chatroom_sdk;

/**
 * Empty placeholder class.
 */
public final class ChatRoomSdkStub {
}
