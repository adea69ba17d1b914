/*
 * Adapts the push SDK's logger interface to the app logger, forwarding each non-null message at
 * debug level whatever level is passed.
 */
package com.dorvarex.datinglive.push.notification

import com.dorvarex.datinglive.framework.log.DatingLogger
import com.yy.pushsvc.YYPush

object PushLogger : YYPush.ILogger {
    override fun log(level: Int, msg: String?) {
        if (msg == null) {
            return
        }
        DatingLogger.debug("YYPushLogger", msg)
    }
}
