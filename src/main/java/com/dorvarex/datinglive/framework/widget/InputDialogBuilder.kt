/*
 * Builds and shows a bottom dialog with a title, one text field and confirm/cancel buttons. The
 * setters store values on the builder and return it for chaining. show() reads those values once
 * while it builds the dialog, so changing them afterwards does not affect a dialog already shown.
 * Confirm passes the current text to the callback and closes the dialog only when the callback
 * returns true. The keyboard is raised 300 ms after the field takes focus and is hidden on any
 * dismissal.
 */
package com.dorvarex.datinglive.framework.widget

import android.app.Activity
import android.app.AlertDialog
import android.text.InputFilter
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.dorvarex.datinglive.framework.R
import com.dorvarex.datinglive.framework.util.DialogCommentUtils

import tv.athena.util.common.KeyboardUtils

class InputDialogBuilder {
    private var title: String = ""
    private var hint: String = ""
    private var content: String = ""
    /**
     * Int.MAX_VALUE makes the length filter in show() effectively unlimited until setMaxLength is
     * called.
     */
    private var maxLength = Int.MAX_VALUE
    private var confirmCallback: ((String) -> Boolean)? = null
    private var cancelCallback: (() -> Unit)? = null

    fun setTitle(title: String): InputDialogBuilder {
        this.title = title
        return this
    }

    fun setHint(hint: String): InputDialogBuilder {
        this.hint = hint
        return this
    }

    fun setContent(content: String): InputDialogBuilder {
        this.content = content
        return this
    }

    fun setMaxLength(maxLength: Int): InputDialogBuilder {
        this.maxLength = maxLength
        return this
    }

    /**
     * The callback returns true to accept the text and close the dialog. Returning false keeps the
     * dialog open, and so does setting no callback, because the result is then null.
     */
    fun setConfirmCallback(confirmCallback: ((String) -> Boolean)?): InputDialogBuilder {
        this.confirmCallback = confirmCallback
        return this
    }

    fun show(activity: Activity) {
        val dialog: AlertDialog = DialogCommentUtils.createBottomDialog(activity, R.layout.home_edit_dialog_et_layout)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.findViewById<TextView>(R.id.edit_dialog_title_tv).text = title
        dialog.findViewById<EditText>(R.id.edit_dialog_edit).setText(content)
        dialog.findViewById<EditText>(R.id.edit_dialog_edit).hint = hint
        // Assigning filters replaces any filters from the layout. Content set above is not cut to
        // maxLength, because the filter is installed after setText.
        dialog.findViewById<EditText>(R.id.edit_dialog_edit).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        dialog.findViewById<EditText>(R.id.edit_dialog_edit).requestFocus()
        // The delay gives the dialog time to appear before the soft keyboard is requested for the
        // focused field.
        dialog.findViewById<EditText>(R.id.edit_dialog_edit).postDelayed(KeyboardShowRunnable(dialog), 300)
        with(dialog) {
            findViewById<TextView>(R.id.edit_dialog_confirm_tv)
                .setOnClickListener(ConfirmClickListener(dialog, this@InputDialogBuilder, activity))
            findViewById<TextView>(R.id.edit_dialog_cancel_tv)
                .setOnClickListener(CancelClickListener(dialog, this@InputDialogBuilder, activity))
            // Runs however the dialog closes: confirm, cancel, outside touch or back.
            setOnDismissListener {
                KeyboardUtils.hideSoftInput(activity)
            }
        }
    }

    /**
     * Looks up the edit field only when run, on the dialog it was given.
     */
    private class KeyboardShowRunnable(private val dialog: AlertDialog): Runnable {
        override fun run() {
            KeyboardUtils.showSoftInput(dialog.findViewById<EditText>(R.id.edit_dialog_edit))
        }
    }

    private class ConfirmClickListener(
        private val dialog: AlertDialog,
        private val builder: InputDialogBuilder,
        private val activity: Activity
    ): View.OnClickListener {
        override fun onClick(view: View?) {
            // ret is null when no callback is set, so only an explicit true dismisses.
            val ret = builder.confirmCallback?.invoke(dialog.findViewById<EditText>(R.id.edit_dialog_edit).text.toString())
            if (ret == true) {
                dialog.dismiss()
            }
        }
    }

    private class CancelClickListener(
        private val dialog: AlertDialog,
        private val builder: InputDialogBuilder,
        private val activity: Activity
    ): View.OnClickListener {
        override fun onClick(view: View?) {
            // Cancel always dismisses, whatever the callback does.
            builder.cancelCallback?.invoke()
            dialog.dismiss()
        }
    }
}
