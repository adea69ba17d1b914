package tv.athena.util

import android.content.Context
import android.content.pm.PackageManager

/** Reads the channel this build was packaged for: the application's "CHANNEL" meta-data, "" when unset. */
object ChannelReader {
    @JvmStatic
    fun getChannel(context: Context): String = try {
        // Non-string values such as a number come back as their text; a missing bundle gives "".
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.get("CHANNEL")?.toString() ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }
}
