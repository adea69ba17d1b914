/*
 * Forwards IM library log lines to the app logger under one tag, which is registered when the
 * object is first used. Levels 3 to 6 map to debug through error; other levels and null messages
 * are dropped.
 */
package com.im.hide.helper

import com.dorvarex.datinglive.framework.log.DatingLogger
import com.syroren.im._internals.log.Log
import com.yy.yylogger.Logger

object HmrLogger : Log.Logger {
    const val TAG = "HMR_Logger"
    init {
        Logger.registerModule(TAG, true)
    }

    override fun log(level: Int, message: String?) {
        if (message == null){ return }
        when(level) {
            3->DatingLogger.debug(TAG, message)
            4->DatingLogger.info(TAG, message)
            5->DatingLogger.warning(TAG, message)
            6->DatingLogger.error(TAG, message)
        }
    }
}
