/*
 * Click handler that calls launchCameraForPhoto on the owning fragment, then dismisses the dialog
 * it was given.
 */
package com.dorvarex.datinglive.personal.ui

import android.app.AlertDialog
import android.view.View

internal class ConfirmFirstActionListener constructor(
    private val dialog: AlertDialog,
    private val fragment: PersonalFragment,
    private val anchorView: View
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.launchCameraForPhoto()
        dialog.dismiss()
    }
}
