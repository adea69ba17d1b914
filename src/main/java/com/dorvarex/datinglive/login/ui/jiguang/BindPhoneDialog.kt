/*
 * Shows the phone number and the terms in a dialog. Confirming first has the presenter subscribe
 * to the login token event, then posts a JiGuangLoginEvent on RxBus; cancelling finishes the host
 * activity. The dialog is kept in a field so dismissDialog can close it from outside.
 */
package com.dorvarex.datinglive.login.ui.jiguang

import android.app.Activity
import android.app.AlertDialog
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.login.R
import com.dorvarex.datinglive.login.events.JiGuangLoginEvent
import com.dorvarex.datinglive.login.interfaces.JiGuangLoginContract

/**
 * Asks to bind the phone number that the one-key page shows, under the carrier's terms.
 */
class BindPhoneDialog(private val activity: Activity, private val presenter: JiGuangLoginContract.Presenter,
                      private val phone: String, private val terms: String) {

    /**
     * Null before show and again after dismissDialog.
     */
    private var dialog: AlertDialog? = null

    fun show() {
        dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.login_jiguang_one_key_bind_phone_dialog_bind_phone_bt_text)
            .setMessage("$phone\n$terms")
            .setPositiveButton(R.string.login_jiguang_one_key_bind_phone_dialog_bind_phone_bt_text) { _, _ ->
                presenter.registerLoginTokenEvnet()
                RxBus.getDefault().post(JiGuangLoginEvent())
            }
            .setNegativeButton(android.R.string.cancel) { _, _ -> activity.finish() }
            .show()
    }

    /**
     * Calling this twice, or before show, does nothing more, because the reference is null-checked
     * and then cleared.
     */
    fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }
}
