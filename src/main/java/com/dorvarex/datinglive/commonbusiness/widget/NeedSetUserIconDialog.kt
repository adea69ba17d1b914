package com.dorvarex.datinglive.commonbusiness.widget

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import com.dorvarex.datinglive.commonbusiness.R

/**
 * Tells a user with no avatar to set one first; its button hands over to the go-home listener.
 */
class NeedSetUserIconDialog(context: Context) : Dialog(context) {

    fun interface OnGoHomeListener {
        fun onGoHome()
    }

    private var onGoHomeListener: OnGoHomeListener? = null

    init {
        // Must come before setContentView, or the window refuses the feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.commonbusiness_need_set_user_icon_dialog)
        // The button does not close the dialog. With no listener set, a tap does nothing.
        findViewById<View>(R.id.need_set_icon_go).setOnClickListener { onGoHomeListener?.onGoHome() }
    }

    fun setOnGoHomeListener(listener: OnGoHomeListener) {
        onGoHomeListener = listener
    }
}
