/*
 * Click handler that dismisses the AlertDialog it was built with and ignores the clicked view.
 */
package com.dorvarex.datinglive.personal.ui

import android.app.AlertDialog
import android.view.View

internal class CloseDialogClickListener constructor(
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
