package com.dorvarex.datinglive.commonbusiness.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.dorvarex.datinglive.commonbusiness.R

/**
 * Sends the user to this app's page of the system settings, where a denied permission is granted.
 */
class PermissionSettingHelper(private val context: Context?) {

    fun openSettings() {
        // With no context, nothing opens.
        val context = context ?: return
        // A "package:" uri naming this app selects this app's details page.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        if (context !is Activity) {
            // A context that is not an Activity needs the new-task flag to start an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * Opens the settings directly, with no question first.
     */
    fun jumpToSetting() = openSettings()

    /** Asks first, and opens the settings page if the user agrees. */
    fun show() {
        val context = context ?: return
        // Showing a dialog needs an Activity context.
        AlertDialog.Builder(context)
            .setMessage(R.string.jump_permission_page_dialog_title)
            .setPositiveButton(R.string.commonresource_text_confirm2) { _, _ -> openSettings() }
            .setNegativeButton(R.string.commonresource_text_cancel, null)
            .show()
    }
}
