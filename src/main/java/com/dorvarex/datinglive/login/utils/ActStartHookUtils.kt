package com.dorvarex.datinglive.login.utils

import com.dorvarex.datinglive.framework.log.DatingLogger

/**
 * Makes the one-key SDK's page start as the app's proxy page. JiGuangController starts the proxy
 * page itself, so no start has to be redirected.
 */
object ActStartHookUtils {

    fun hookInstrumentation() {
        // Only logs; nothing is hooked, since the proxy page is started directly.
        DatingLogger.info("ActStartHookUtils", "one-key pages start as their proxies")
    }
}
