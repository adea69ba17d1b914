package com.dorvarex.datinglive.commonbusiness.events

import tv.athena.annotation.ProguardKeepClass

/**
 * Posted when the user tried to chat without an avatar; the personal page answers with its avatar
 * dialog.
 */
@ProguardKeepClass
class ChatInputEvent
