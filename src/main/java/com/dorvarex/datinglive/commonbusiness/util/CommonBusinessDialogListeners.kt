/*
 * Click, cancel, dismiss and text-change handlers for the dialogs built by
 * CommonBusinessDialogUtil, each holding the AlertDialog it acts on. The confirm-and-cancel family
 * reads the dialog's checkbox through checked(), which gives false when the layout has no
 * checkbox, and passes that state to the callback of the button that was pressed. The text-input
 * family reads the editText field, focuses it, and hides the keyboard on dismiss through
 * CommonBusinessDialogUtil. Several classes only inherit and add nothing.
 */
package com.dorvarex.datinglive.commonbusiness.util

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.dorvarex.datinglive.commonbusiness.R

/** The click and cancel handlers of CommonBusinessDialogUtil's dialogs. */
private fun AlertDialog.checked() = findViewById<CheckBox>(R.id.checkbox)?.isChecked ?: false

/** Cancel button: closes the dialog and runs callback1. */
open class CreateConfirmCancelClickListener(
    val dialog: AlertDialog, title: String, cancelText: String, confirmText: String, subBtnText: String,
    subTitle: CharSequence, type: CommonBusinessDialogUtil.DialogType, cancelEnabled: Boolean,
    val callback1: ((Boolean) -> Unit)?, val callback2: ((Boolean) -> Unit)?, val callback: ((Boolean) -> Unit)?,
    canceledOnTouchOutside: Boolean
) : View.OnClickListener, DialogInterface.OnCancelListener {
    override fun onClick(v: View?) {
        // dismiss() does not fire the OnCancelListener, so pressing this button runs callback1
        // only and never callback2 as well.
        dialog.dismiss()
        // The checkbox is read after dismiss. The dialog's views still exist, so the state is the
        // one the user left.
        callback1?.invoke(dialog.checked())
    }

    /** Back press or a touch outside runs callback2. */
    override fun onCancel(d: DialogInterface?) {
        callback2?.invoke(dialog.checked())
    }
}

/**
 * Adds nothing to CreateConfirmCancelClickListener. As a click listener it dismisses and runs
 * callback1, and as a cancel listener it runs callback2.
 */
class CreateConfirmCancelListener(
    dialog: AlertDialog, title: String, cancelText: String, confirmText: String, subBtnText: String,
    subTitle: CharSequence, type: CommonBusinessDialogUtil.DialogType, cancelEnabled: Boolean,
    callback1: ((Boolean) -> Unit)?, callback2: ((Boolean) -> Unit)?, callback: ((Boolean) -> Unit)?,
    canceledOnTouchOutside: Boolean
) : CreateConfirmCancelClickListener(dialog, title, cancelText, confirmText, subBtnText, subTitle, type,
    cancelEnabled, callback1, callback2, callback, canceledOnTouchOutside)

/** Confirm button: closes the dialog and runs callback with the checkbox state. */
class CreateConfirmConfirmClickListener(
    dialog: AlertDialog, title: String, cancelText: String, confirmText: String, subBtnText: String,
    subTitle: CharSequence, type: CommonBusinessDialogUtil.DialogType, cancelEnabled: Boolean,
    callback1: ((Boolean) -> Unit)?, callback2: ((Boolean) -> Unit)?, callback: ((Boolean) -> Unit)?,
    canceledOnTouchOutside: Boolean
) : CreateConfirmCancelClickListener(dialog, title, cancelText, confirmText, subBtnText, subTitle, type,
    cancelEnabled, callback1, callback2, callback, canceledOnTouchOutside) {
    override fun onClick(v: View?) {
        dialog.dismiss()
        // Follows the same order as the cancel button, but this path reaches callback. With no
        // checkbox in the layout, callback gets false.
        callback?.invoke(dialog.checked())
    }
}

/**
 * Fills the confirm-and-cancel parameters with empty cancel and sub-button texts, and with true
 * for cancel-enabled and cancel-on-outside-touch. Clicks still run callback1 through the inherited
 * onClick.
 */
open class SimpleCancelClickListener(
    dialog: AlertDialog, title: String, confirmText: String, subTitle: String, type: CommonBusinessDialogUtil.DialogType,
    callback1: ((Boolean) -> Unit)?, callback2: ((Boolean) -> Unit)?, callback: ((Boolean) -> Unit)?
) : CreateConfirmCancelClickListener(dialog, title, "", confirmText, "", subTitle, type, true,
    callback1, callback2, callback, true)

class SimpleCancelListener(
    dialog: AlertDialog, title: String, confirmText: String, subTitle: String, type: CommonBusinessDialogUtil.DialogType,
    callback1: ((Boolean) -> Unit)?, callback2: ((Boolean) -> Unit)?, callback: ((Boolean) -> Unit)?
) : SimpleCancelClickListener(dialog, title, confirmText, subTitle, type, callback1, callback2, callback)

class SimpleConfirmClickListener(
    val dialog: AlertDialog, title: String, confirmText: String, subTitle: String, type: CommonBusinessDialogUtil.DialogType,
    callback1: ((Boolean) -> Unit)?, callback2: ((Boolean) -> Unit)?, val callback: ((Boolean) -> Unit)?
) : View.OnClickListener {
    /**
     * Unlike CreateConfirmConfirmClickListener, this is not a cancel listener, so it handles only
     * the button click.
     */
    override fun onClick(v: View?) {
        dialog.dismiss()
        callback?.invoke(dialog.checked())
    }
}

open class TextInputCancelClickListener(val dialog: AlertDialog) : View.OnClickListener {
    /**
     * Closes the dialog without any callback, and the typed text is dropped.
     */
    override fun onClick(v: View?) = dialog.dismiss()
}

class TextInputLimitCancelClickListener(dialog: AlertDialog) : TextInputCancelClickListener(dialog)

/** Confirm: hands the typed text to the callback and closes the dialog. */
open class TextInputConfirmClickListener(
    val dialog: AlertDialog, tittle: String, text: String, hintText: String,
    val callback: (String) -> Unit, val context: Activity
) : View.OnClickListener, Runnable, DialogInterface.OnDismissListener {
    override fun onClick(v: View?) {
        // The text is read before dismiss so the callback gets what was typed. The layout must
        // hold an editText, or the null lookup makes this throw.
        callback(dialog.findViewById<EditText>(R.id.editText).text.toString())
        dialog.dismiss()
    }

    /** Run once the dialog is laid out: focus the field and ask for the keyboard. */
    override fun run() = CommonBusinessDialogUtil.requestInputFocus(context, dialog.findViewById(R.id.editText))

    /**
     * When this is registered as the dismiss listener, it hides the keyboard however the dialog
     * closes, including after onClick's own dismiss.
     */
    override fun onDismiss(d: DialogInterface?) = CommonBusinessDialogUtil.hideKeyboard(context)
}

/**
 * Adds nothing to its parent: it confirms on click, focuses the field when run, and hides the
 * keyboard on dismiss.
 */
class TextInputShowRunnable(dialog: AlertDialog, tittle: String, text: String, hintText: String,
    callback: (String) -> Unit, context: Activity) : TextInputConfirmClickListener(dialog, tittle, text, hintText, callback, context)

/**
 * Only the context is used, so every dismiss hides the keyboard.
 */
class TextInputDismissListener(private val tittle: String, text: String, hintText: String,
    callback: (String) -> Unit, private val context: Activity) : DialogInterface.OnDismissListener {
    override fun onDismiss(d: DialogInterface?) = CommonBusinessDialogUtil.hideKeyboard(context)
}

/**
 * Acts as TextInputConfirmClickListener for confirm, focus and dismiss.
 */
open class TextInputLimitConfirmClickListener(dialog: AlertDialog, tittle: String, text: String, hintText: String,
    maxLength: Int, callback: (String) -> Unit, context: Activity) : TextInputConfirmClickListener(dialog, tittle, text, hintText, callback, context)

/**
 * This class and the next add nothing to TextInputLimitConfirmClickListener.
 */
class TextInputLimitShowRunnable(dialog: AlertDialog, tittle: String, text: String, hintText: String,
    maxLength: Int, callback: (String) -> Unit, context: Activity) : TextInputLimitConfirmClickListener(dialog, tittle, text, hintText, maxLength, callback, context)

class TextInputLimitDismissListener(dialog: AlertDialog, tittle: String, text: String, hintText: String,
    maxLength: Int, callback: (String) -> Unit, context: Activity) : TextInputLimitConfirmClickListener(dialog, tittle, text, hintText, maxLength, callback, context)

/** Shows the typed length in lengthTv. */
class TextInputLengthWatcher(private val dialog: AlertDialog) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // The count is the Editable's length in UTF-16 chars, or 0 when it is null. For example,
        // "hello" shows 5, while one emoji outside the basic plane counts as 2.
        dialog.findViewById<TextView>(R.id.lengthTv).text = (s?.length ?: 0).toString()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
