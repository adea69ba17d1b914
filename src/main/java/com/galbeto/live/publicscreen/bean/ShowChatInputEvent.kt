/*
 * Carries a single input string as a SlyMessage event payload.
 */
package com.galbeto.live.publicscreen.bean

import tv.athena.core.sly.SlyMessage

data class ShowChatInputEvent(
    val input: String
) : SlyMessage
