package com.dorvarex.datinglive.login.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import com.dorvarex.datinglive.login.R
import com.dorvarex.datinglive.login.interfaces.JiGuangLoginContract
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.login.events.JiGuangLoginEvent

/**
 * Asks the user to bind a phone: with the one-key page's number and terms, or by SMS code on the
 * phone login page (started with the caller's from value).
 */
class BindPhoneDialog private constructor(private val activity: Activity) {

    private var dialog: AlertDialog? = null
    private lateinit var build: () -> AlertDialog

    constructor(activity: Activity, presenter: JiGuangLoginContract.Presenter, phone: String, terms: String) : this(activity) {
        build = {
            AlertDialog.Builder(activity)
                .setTitle(R.string.login_jiguang_one_key_bind_phone_dialog_bind_phone_bt_text)
                .setMessage("$phone\n$terms")
                .setPositiveButton(R.string.login_jiguang_one_key_bind_phone_dialog_bind_phone_bt_text) { _, _ ->
                    presenter.registerLoginTokenEvnet()
                    RxBus.getDefault().post(JiGuangLoginEvent())
                }
                .setNegativeButton(android.R.string.cancel) { _, _ -> activity.finish() }
                .create()
        }
    }

    constructor(activity: Activity, location: Int, from: Int) : this(activity) {
        build = {
            AlertDialog.Builder(activity)
                .setMessage(R.string.login_bind_phone_dialog_tip)
                .setPositiveButton(R.string.login_phone_bind_text) { _, _ ->
                    activity.startActivity(Intent(activity, LoginActivity::class.java)
                        .putExtra("from_key", from).putExtra("location", location))
                }
                .setNegativeButton(android.R.string.cancel, null)
                .create()
        }
    }

    fun show() {
        dialog = build().also { it.show() }
    }

    fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }
}
