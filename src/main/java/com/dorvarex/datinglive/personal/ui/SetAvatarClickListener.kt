/*
 * Click handler that passes the stored ImageInfo to the fragment view model's deletePhoto, then
 * dismisses the dialog; when viewModel is null, nothing is deleted.
 */
package com.dorvarex.datinglive.personal.ui

import android.app.AlertDialog
import android.view.View
import com.dorvarex.datinglive.commonbusiness.bean.ImageInfo

internal class SetAvatarClickListener constructor(
    private val dialog: AlertDialog,
    private val fragment: PersonalFragment,
    private val anchorView: View,
    private val position: Int,
    private val info: ImageInfo
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.viewModel?.apply {
            deletePhoto(info)
        }
        dialog.dismiss()
    }
}
