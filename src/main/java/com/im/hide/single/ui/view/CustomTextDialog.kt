package com.im.hide.single.ui.view

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.im.hide.R

/**
 * A confirm dialog with a title, a text and cancel / confirm buttons; a button closes the dialog
 * and tells the callback. Title and text may be set after show().
 */
class CustomTextDialog(context: Context, private val callback: CustomTextDialogCallback?) : Dialog(context) {

    init {
        setContentView(R.layout.qf_dialog_custom_text)
        findViewById<View>(R.id.qf_dialog_positive).setOnClickListener {
            // The dialog closes before the callback runs, so the callback may show it again or
            // open another.
            dismiss()
            callback?.onPositiveBtnClick(this)
        }
        findViewById<View>(R.id.qf_dialog_negative).setOnClickListener {
            dismiss()
            callback?.onNegativeBtnClick(this)
        }
    }

    fun setTitleText(title: CharSequence?) {
        // Setting a title, even a null one, makes the title view visible; without this call it
        // keeps its layout visibility.
        findViewById<TextView>(R.id.qf_dialog_title).apply {
            text = title
            visibility = View.VISIBLE
        }
    }

    fun setContent(content: CharSequence?) {
        findViewById<TextView>(R.id.qf_dialog_content).text = content
    }

    /**
     * Same as setContent, under the name Dialog callers use.
     */
    fun setMessage(message: CharSequence?) = setContent(message)

    interface CustomTextDialogCallback {
        fun onPositiveBtnClick(dialog: CustomTextDialog)
        fun onNegativeBtnClick(dialog: CustomTextDialog)
    }
}
