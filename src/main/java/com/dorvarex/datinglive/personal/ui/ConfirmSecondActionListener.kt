/*
 * Click handler that calls launchAlbumForPhoto on the owning fragment, then dismisses the dialog
 * it was given.
 */
package com.dorvarex.datinglive.personal.ui

import android.app.AlertDialog
import android.view.View

internal class ConfirmSecondActionListener constructor(
    private val dialog: AlertDialog,
    private val fragment: PersonalFragment,
    private val anchorView: View
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.launchAlbumForPhoto()
        dialog.dismiss()
    }
}
