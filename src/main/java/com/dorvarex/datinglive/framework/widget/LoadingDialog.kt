package com.dorvarex.datinglive.framework.widget

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/** A dialog that shows a spinner while the caller waits; it cannot be cancelled by the user. */
class LoadingDialog(context: Context) : Dialog(context) {
    init {
        setContentView(ProgressBar(context))
        setCancelable(false)
    }
}
