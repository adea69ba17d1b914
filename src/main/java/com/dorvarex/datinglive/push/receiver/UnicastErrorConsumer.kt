/*
 * Error handler for the unicast decode stream. It logs the throwable under the PushUnicastReceiver
 * tag and does not rethrow it.
 */
package com.dorvarex.datinglive.push.receiver

import com.dorvarex.datinglive.framework.log.DatingLogger

import io.reactivex.functions.Consumer

internal object UnicastErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        logUnicastError(t)
    }

    fun logUnicastError(e: Throwable) {
        DatingLogger.error("PushUnicastReceiver", "onUnicast#onError: $e")
    }
}
