/*
 * Click handler that opens BrowsePhotoActivity at the stored position over the fragment's photos,
 * then dismisses the dialog.
 */
package com.dorvarex.datinglive.personal.ui

import android.app.AlertDialog
import android.view.View
import com.dorvarex.datinglive.commonbusiness.bean.ImageInfo

internal class BrowsePhotoClickListener constructor(
    private val dialog: AlertDialog,
    private val fragment: PersonalFragment,
    private val anchorView: View,
    private val position: Int,
    private val info: ImageInfo
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The browser starts only while the fragment has an activity, passing request code 12345;
        // the dialog is dismissed either way.
        fragment.activity?.let {
            BrowsePhotoActivity.start(fragment, position, fragment.photos, 12345)
        }
        dialog.dismiss()
    }
}
