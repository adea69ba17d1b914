/*
 * Pairs an integer msgType code with its content text.
 */
package com.im.hide.model

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class MessageListNotifyInfo(
    val msgType: Int,
    val content: String
) {
    /**
     * TAG is the class name, not a msgType code.
     */
    companion object {
        const val TAG = "MessageListNotifyInfo"
        /**
         * Codes 1 to 7 are distinct, and nothing restricts msgType to them.
         */
        const val TO_UID_GIFT_FRIEND_REQ = 1

        const val FROM_UID_GIFT_FRIEND_REQ = 2

        const val ALLOWED_FRIEND_SUCCESS = 3

        const val FROM_UID_ALLOWED_FRIEND = 4

        const val FROM_UID_END_FRIEND = 5

        const val TO_UID_END_FRIEND = 6

        const val FROM_UID_END_BLACKED_FRIEND = 7
    }
}
