/*
 * RxJava error consumer that only writes the received Throwable to the debug log under the
 * ChatActivity tag.
 */
package com.im.hide.ui

import com.dorvarex.datinglive.framework.log.DatingLogger
import io.reactivex.functions.Consumer

internal object LoginErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        DatingLogger.debug("ChatActivity", "startAfterHMROpened observe IMLoginEvent error: $t")
    }
}
