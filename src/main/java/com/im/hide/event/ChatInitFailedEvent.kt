package com.im.hide.event

/** Posted when a group chat could not be opened. */
class ChatInitFailedEvent
