/*
 * Installs itself as the process-wide uncaught exception handler. It drops TimeoutException thrown
 * on the FinalizerWatchdogDaemon thread and passes every other crash to the handler that was the
 * default when the singleton was created.
 */
package com.dorvarex.datinglive.crash

import java.util.concurrent.TimeoutException

class TimeoutAwareExceptionHandler private constructor() : Thread.UncaughtExceptionHandler {
    /**
     * This is read on first access to instance, before install replaces the default handler.
     */
    private val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()

    companion object {
        val instance: TimeoutAwareExceptionHandler
            get() = SingletonHolder.handler
    }

    private object SingletonHolder {
        val handler = TimeoutAwareExceptionHandler()
    }

    fun install() {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    // Finalizer watchdog timeouts are swallowed; everything else goes to the previous handler
    override fun uncaughtException(thread: Thread?, ex: Throwable?) {
        if(!(thread?.name == "FinalizerWatchdogDaemon" && ex is TimeoutException)){
            defaultHandler.uncaughtException(thread, ex)
        }
    }
}
