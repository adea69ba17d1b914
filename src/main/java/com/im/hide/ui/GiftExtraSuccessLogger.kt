/*
 * No-argument callback that only logs a debug line when a GiftExtra update succeeds.
 */
package com.im.hide.ui

import com.dorvarex.datinglive.framework.log.DatingLogger

internal object GiftExtraSuccessLogger : () -> Unit {
    override fun invoke() {
        DatingLogger.debug("ChatActivity", "update GiftExtra Success")
    }
}
