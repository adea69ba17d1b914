/*
 * Builds chains of steps that run in order on one background thread, with chosen steps moved to
 * the main thread, and delivers the final result or error on the main thread. Each AsyncChain only
 * wraps a lambda that calls the step before it, so nothing runs until execute. startChain's empty
 * first step supplies Unit.
 */
package com.dorvarex.datinglive.framework.util

import android.os.Handler
import android.os.Looper
import kotlin.concurrent.thread

object ThreadUtils {
    private val uiHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun startChain(): AsyncChain<Unit> {
        return AsyncChain { }
    }

    class AsyncChain<Param>(private val priorTask: () -> Param) {

        /**
         * Invoking the new chain first runs every earlier step, then passes their result to task
         * on the same thread.
         */
        fun <Return> then(task: (Param) -> Return): AsyncChain<Return> {
            return AsyncChain {
                task.invoke(priorTask.invoke())
            }
        }

        // Runs task on the main thread and blocks the calling worker thread until it has finished.
        fun <Return> thenOnMain(task: (Param) -> Return): AsyncChain<Return> {
            // Must run off the main thread, since it waits for a task it posted there. Both sides
            // lock the same chain, and the wait happens only if no result or error has been set
            // yet, so an early notify is not lost.
            return AsyncChain {
                var result: Return? = null
                var e: Throwable? = null
                val param = priorTask.invoke()
                uiHandler.post {
                    synchronized(this@AsyncChain) {
                        try {
                            result = task.invoke(param)
                        } catch (thrown: Throwable) {
                            e = thrown
                        }
                        (this@AsyncChain as java.lang.Object).notify()
                    }
                }
                synchronized(this@AsyncChain) {
                    if (result == null && e == null) {
                        (this@AsyncChain as java.lang.Object).wait()
                    }
                }
                // A throwable from the main-thread task is rethrown on the worker, so execute
                // reports it through onError.
                e?.let { throw it }
                return@AsyncChain result!!
            }
        }

        // Runs the chain on a new thread and delivers the outcome on the main thread.
        fun execute(onSuccess: ((Param) -> Unit)? = null, onError: ((Throwable?) -> Unit)? = null) {
            // Every call starts a new thread and re-runs the whole chain, because the steps keep
            // no results.
            thread {
                try {
                    val result = priorTask.invoke()
                    uiHandler.post {
                        onSuccess?.invoke(result)
                    }
                } catch (e: Throwable) {
                    uiHandler.post {
                        onError?.invoke(e)
                    }
                }
            }
        }
    }
}
