package tv.athena.thirdparty.impl.util

import android.content.Context
import android.content.pm.PackageManager
import tv.athena.util.AppContext

/** Reads the app's manifest settings of a platform and tells whether its app is installed. */
object ThirdPartyUtils {
    fun getMetaData(context: Context, key: String, default: String): String {
        // Throws NameNotFoundException if the package can't be found; nothing catches it here.
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // A missing bundle or key gives the default; numeric meta-data comes back as text.
        return info.metaData?.get(key)?.toString() ?: default
    }

    /**
     * True only for apps with a launcher entry.
     */
    fun isAppInstalled(packageName: String): Boolean =
        AppContext.getContext().packageManager.getLaunchIntentForPackage(packageName) != null
}
