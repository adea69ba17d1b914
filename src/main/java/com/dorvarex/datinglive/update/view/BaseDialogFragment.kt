/*
 * Base for dialog fragments that may be shown or dismissed after the host has saved its state.
 * show marks the fragment as shown through reflection and adds it with a commit that tolerates
 * state loss, and dismiss always takes the state-loss path.
 */
package com.dorvarex.datinglive.update.view

import android.app.DialogFragment
import android.app.FragmentManager

abstract class BaseDialogFragment: DialogFragment() {

    override fun show(manager: FragmentManager?, tag: String?) {
        // A reflection failure is only printed, and the fragment is still added below.
        try {
            // Set DialogFragment's private shown-state flags as the standard show() would
            (Class.forName("android.app.DialogFragment")).also {
                it.getDeclaredField("mDismissed").apply {
                    isAccessible = true
                    set(this@BaseDialogFragment, false)
                }
                it.getDeclaredField("mShownByMe").apply {
                    isAccessible = true
                    set(this@BaseDialogFragment, true)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        manager?.beginTransaction()?.apply {
            add(this@BaseDialogFragment, tag)
            commitAllowingStateLoss()
        }
    }

    override fun dismiss() {
        dismissAllowingStateLoss()
    }
}
