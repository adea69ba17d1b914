/*
 * Builds a non-cancelable dialog in code. It shows the other user's nickname, then accept and
 * refuse buttons when isInvited, or a cancel button otherwise. Showing it starts a timeout on the
 * main looper. A button click clears that timeout, dismisses the dialog and calls its callback
 * method, so at most one choice or the timeout reaches OnResultCallback.
 */
package com.dorvarex.datinglive.commonbusiness.view

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.google.gson.Gson

/**
 * The dating invite card: who invites (or whom one invites, from the user info as JSON bytes),
 * with accept and refuse for an invite received, or cancel for one sent. An unanswered card
 * closes itself after [TIMEOUT_MS] and reports a timeout.
 */
class IMInviteToRoomFragment(
    activity: Activity,
    private val isInvited: Boolean,
    private val isAnchor: Boolean,
    userInfoBytes: ByteArray,
    private val callback: OnResultCallback
) : Dialog(activity) {

    interface OnResultCallback {
        fun onAccept()
        fun onRefuse()
        fun onCancel()
        fun onTimeout()
    }

    private val handler = Handler(Looper.getMainLooper())
    private val timeout = Runnable {
        // A card already closed by other means reports no timeout.
        if (isShowing) {
            dismiss()
            callback.onTimeout()
        }
    }

    init {
        // The bytes are decoded as UTF-8. JSON that fails to parse leaves an empty name instead of
        // failing construction.
        val info = runCatching { Gson().fromJson(String(userInfoBytes), UserInfo::class.java) }.getOrNull()
        val root = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL; gravity = Gravity.CENTER }
        root.addView(TextView(activity).apply { text = info?.nickName ?: "" })
        if (isInvited) {
            root.addView(button(activity, android.R.string.ok) { callback.onAccept() })
            root.addView(button(activity, android.R.string.no) { callback.onRefuse() })
        } else {
            root.addView(button(activity, android.R.string.cancel) { callback.onCancel() })
        }
        setContentView(root)
        // Back presses and outside touches cannot close the card, so it ends only through the
        // buttons, the timeout or an explicit dismiss.
        setCancelable(false)
    }

    private fun button(activity: Activity, label: Int, action: () -> Unit) = Button(activity).apply {
        setText(label)
        setOnClickListener {
            handler.removeCallbacks(timeout)
            dismiss()
            action()
        }
    }

    override fun show() {
        super.show()
        handler.postDelayed(timeout, TIMEOUT_MS)
    }

    companion object {
        const val TIMEOUT_MS = 30_000L
    }
}
