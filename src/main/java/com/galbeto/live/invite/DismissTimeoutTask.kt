/*
 * Runnable scheduled on the main thread that closes the invite dialog when the timeout expires.
 */
package com.galbeto.live.invite

import android.app.AlertDialog

import com.dorvarex.datinglive.framework.platform.dismissDialog

class DismissTimeoutTask(
        private val dialog: AlertDialog
) : Runnable {
    override fun run() {
        dialog.dismissDialog()
    }
}
