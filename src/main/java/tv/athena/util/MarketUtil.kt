package tv.athena.util

import android.content.Context

/** The market (app store) this app was installed from. */
object MarketUtil {
    /** The installing store's package name, "" when installed otherwise. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getMarket(context: Context): String =
        try {
            // Null means no known installer, e.g. a sideloaded app; a package the system can't
            // find also gives "".
            context.packageManager.getInstallerPackageName(context.packageName) ?: ""
        } catch (e: Exception) {
            ""
        }
}
