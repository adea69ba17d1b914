/*
 * Two mutable string keys for extra chat item info entries.
 */
package com.galbeto.live.publicscreen.bean

object ChatItemInfoKeys {
    @JvmField
    var INCREASE_CHAT_TIME_KEY = "inc_chat_time"

    @JvmField
    var IMPRESSION_NAME_KEY = "impression_name"
}
