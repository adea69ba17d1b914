/*
 * Shows toast messages by posting tasks to a handler on the main looper, so callers on any thread
 * can use it. Each task reuses one shared Toast, replacing it only when the requested duration
 * differs from the last one, then sets the text and shows it. The resource-id variants resolve the
 * string inside their task and then post a text task, so their toast appears one main-loop turn
 * later. The shared fields are changed only inside these posted tasks, so they are touched only on
 * the main thread.
 */
package com.dorvarex.datinglive.framework.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.dorvarex.datinglive.framework.common.AppConfig2

object ToastHelper{
    /**
     * Used only to compare against the next request, since the first call creates a Toast anyway
     * because currentToast is null.
     */
    private var lastDuration: Int = Toast.LENGTH_LONG
    private var currentToast: Toast? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    private fun createToast(duration: Int) {
        // A new Toast is made only when none exists or the duration changed. For example, LONG
        // then LONG reuses the same Toast with new text, while LONG then SHORT builds a fresh one.
        if (currentToast == null || duration != lastDuration) {
            currentToast = Toast.makeText(AppConfig2.getAppContext(), "", duration)
            lastDuration = duration
        }
    }

    fun showText(text: String) {
        mainHandler.post(ShowTextTask(text))
    }

    fun showResText(resId: Int) {
        mainHandler.post(ShowResTask(resId))
    }

    fun showTextWithDuration(text: String, duration: Int) {
        mainHandler.post(ShowTextWithDurationTask(duration, text))
    }

    fun showResWithDuration(resId: Int, duration: Int) {
        mainHandler.post(ShowResWithDurationTask(resId, duration))
    }

    private class ShowTextTask(private val text: String) : Runnable {
        override fun run() {
            createToast(Toast.LENGTH_LONG)
            currentToast?.setText(text)
            currentToast?.show()
        }
    }

    private class ShowResTask(private val resId: Int) : Runnable {
        override fun run() {
            val text = AppConfig2.getAppContext().getString(resId)
            // Goes back through the handler instead of showing directly, which adds a second post.
            showText(text)
        }
    }

    private class ShowTextWithDurationTask(
        private val duration: Int,
        private val text: String
    ) : Runnable {
        override fun run() {
            createToast(duration)
            currentToast?.setText(text)
            currentToast?.show()
        }
    }

    private class ShowResWithDurationTask(
        private val resId: Int,
        private val duration: Int
    ) : Runnable {
        override fun run() {
            val text = AppConfig2.getAppContext().getString(resId)
            showTextWithDuration(text, duration)
        }
    }
}
