/*
 * Callback that writes the Error, which may be null, to the debug log when a GiftExtra update
 * fails.
 */
package com.im.hide.ui

import com.dorvarex.datinglive.framework.log.DatingLogger
import com.syroren.im.Error

internal object GiftExtraFailureLogger : (Error?) -> Unit {
    override fun invoke(error: Error?) {
        DatingLogger.debug("ChatActivity", "update GiftExtra Failed: $error")
    }
}
