package tv.athena.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager

/** Reads the device's network: whether one is up, its type and its operator. */
object NetworkUtil {
    /**
     * These values index getNetworkState's name array; keep both in the same order.
     */
    const val NET_NONE = 0
    const val NET_WIFI = 1
    const val NET_2G = 2
    const val NET_3G = 3
    const val NET_4G = 4

    @Suppress("DEPRECATION")
    private fun activeInfo(context: Context): NetworkInfo? =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo

    @JvmStatic
    @JvmOverloads
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context? = AppContext.getContext()): Boolean =
        context != null && activeInfo(context)?.isConnected == true

    /** One of NET_NONE, NET_WIFI, NET_2G, NET_3G, NET_4G. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getNetworkType(context: Context): Int {
        val info = activeInfo(context)
        // A network that is known but not connected counts as none.
        if (info == null || !info.isConnected) return NET_NONE
        // Any other type goes to the subtype switch below.
        if (info.type == ConnectivityManager.TYPE_WIFI) return NET_WIFI
        // An unlisted subtype, including an unknown one (0), counts as 3G.
        return when (info.subtype) {
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN -> NET_2G
            TelephonyManager.NETWORK_TYPE_LTE -> NET_4G
            else -> NET_3G
        }
    }

    /** The network's name: "wifi", "2g", "3g", "4g" or "none". */
    @JvmStatic
    fun getNetworkState(context: Context): String =
        arrayOf("none", "wifi", "2g", "3g", "4g")[getNetworkType(context)]

    /** The SIM operator's name, "" when there is none. */
    @JvmStatic
    fun getServiceProvider(context: Context): String =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.simOperatorName ?: ""
}
