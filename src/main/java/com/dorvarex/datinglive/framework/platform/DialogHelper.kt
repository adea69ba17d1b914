package com.dorvarex.datinglive.framework.platform

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper

/**
 * Shows and dismisses dialogs only while the activity they belong to is alive, so a dialog of a
 * finishing page never leaks its window.
 */
object DialogHelper {

    /**
     * Unwraps ContextWrappers until it reaches an Activity, and gives null when the chain ends
     * without one.
     */
    private fun Context.ownerActivity(): Activity? = when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext?.ownerActivity()
        else -> null
    }

    /**
     * A dialog with no owning activity counts as alive.
     */
    private fun Dialog.ownerAlive(): Boolean = context.ownerActivity()?.isActivityExist() ?: true

    /** Shows the dialog, so its views can be found and set up; returns whether it is showing. */
    @JvmStatic
    fun showDialog(dialog: Dialog): Boolean {
        if (!dialog.isShowing && dialog.ownerAlive()) {
            dialog.show()
        }
        // Also true when the dialog was already showing.
        return dialog.isShowing
    }

    @JvmStatic
    fun prepare(dialog: Dialog): Boolean = showDialog(dialog)

    /** Dismisses a showing dialog; returns whether this call dismissed it. */
    @JvmStatic
    fun dismissDialog(dialog: Dialog): Boolean {
        // A hidden dialog, or one whose owner is gone, is left alone and false is returned.
        if (!dialog.isShowing || !dialog.ownerAlive()) {
            return false
        }
        dialog.dismiss()
        return true
    }
}

fun Dialog.showDialog(): Boolean = DialogHelper.showDialog(this)

fun Dialog.dismissDialog(): Boolean = DialogHelper.dismissDialog(this)
