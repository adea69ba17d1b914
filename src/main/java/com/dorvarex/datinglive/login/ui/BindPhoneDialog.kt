package com.dorvarex.datinglive.login.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import com.dorvarex.datinglive.login.R

/**
 * Asks the user to bind a phone; binding runs on the phone login page (SMS code), started with
 * the caller's from value.
 */
class BindPhoneDialog(private val activity: Activity, private val location: Int, private val from: Int) {

    fun show() {
        // LoginActivity reads from_key, 0 when absent; location goes along as well.
        AlertDialog.Builder(activity)
            .setMessage(R.string.login_bind_phone_dialog_tip)
            .setPositiveButton(R.string.login_phone_bind_text) { _, _ ->
                activity.startActivity(Intent(activity, LoginActivity::class.java)
                    .putExtra("from_key", from).putExtra("location", location))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
