package tv.athena.util.permissions.setting

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.Fragment

/** Opens the app's details page of the system settings, where its permissions are changed. */
class SettingPageStarter(private val fragment: Fragment) : ISettingPage {
    override fun start(requestCode: Int): Boolean {
        // A fragment that is not attached has no context, so nothing opens.
        val context = fragment.context ?: return false
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        // Some devices lack this page. Starting it anyway would throw, so false is returned
        // instead.
        if (intent.resolveActivity(context.packageManager) == null) return false
        fragment.startActivityForResult(intent, requestCode)
        return true
    }
}
