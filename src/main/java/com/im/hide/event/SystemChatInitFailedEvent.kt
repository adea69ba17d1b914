package com.im.hide.event

/** Posted when the system chat's target could not be had, so the chat cannot open. */
class SystemChatInitFailedEvent
