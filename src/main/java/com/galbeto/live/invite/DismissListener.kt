/*
 * Cancels both the countdown subscription and the delayed timeout whenever the invite dialog is
 * dismissed, so neither acts on it afterwards.
 */
package com.galbeto.live.invite

import android.content.DialogInterface

import io.reactivex.disposables.Disposable

class DismissListener(
        private val countdownDisposable: Disposable,
        private val timeoutDisposable: Disposable
) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface?) {
        countdownDisposable.dispose()
        timeoutDisposable.dispose()
    }
}
