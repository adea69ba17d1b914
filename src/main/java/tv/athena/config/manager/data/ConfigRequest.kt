/*
 * Holds the parameters of one config query and turns them into an ordered map of strings. The
 * constructor fills the device fields from AppContext, the app's version info, the market and
 * network helpers and android.os.Build, so AppContext.context must be set before any ConfigRequest
 * is built. toMap then writes ten keys in a fixed order, and a matching entry in params replaces
 * the field's value.
 */
package tv.athena.config.manager.data

import android.os.Build
import tv.athena.config.manager.AppConfig
import tv.athena.util.AppContext
import tv.athena.util.MarketUtil
import tv.athena.util.NetworkUtil
import tv.athena.util.VersionUtil
import java.util.LinkedHashMap

class ConfigRequest(var bssCode: String = AppConfig.blssCode, var bssVersion: Long = 0, var bssMode: String = "all", var extendInfo: String? = "",
                           /**
                            * 高级参数表,用于替代params
                            */
                           var params: Map<String, String>? = null) {
    /**
     * These values are read once, at construction, so a request built before a network change
     * keeps its old net and isp values.
     */
    private var version: String? = null
    private var client: String
    private var osVersion: String? = null
    private var market: String? = null
    private var net: String? = null
    private var isp: String? = null
    private var model: String? = null

    init {
        val context = AppContext.context!!
        val versionInfo = VersionUtil.getVersionInfo(context)
        version = versionInfo.versionName
        client = "android"
        osVersion = Build.VERSION.RELEASE
        market = MarketUtil.getMarket(context)
        net = NetworkUtil.getNetworkState(context)
        isp = NetworkUtil.getServiceProvider(context)
        model = Build.MODEL
    }

    fun toMap(): Map<String, String> {
        // LinkedHashMap keeps the keys in the order they are inserted.
        val map: MutableMap<String, String> = LinkedHashMap()

        // A params entry is used only when it is present and non-null. Otherwise the field is
        // turned into text, so bssVersion 0 becomes "0" and a null field becomes "null". With
        // params {bssMode: "part"}, the map has bssMode "part" and bssCode from the field.
        map["bssCode"] = if (params?.get("bssCode") != null) params!!["bssCode"] as String else "${bssCode}"
        map["bssVersion"] = if (params?.get("bssVersion") != null) params!!["bssVersion"] as String else "${bssVersion}"
        map["bssMode"] = if (params?.get("bssMode") != null) params!!["bssMode"] as String else "${bssMode}"

        map["version"] = if (params?.get("version") != null) params!!["version"] as String else "${version}"
        map["client"] = if (params?.get("client") != null) params!!["client"] as String else "${client}"
        map["osVersion"] = if (params?.get("osVersion") != null) params!!["osVersion"] as String else "${osVersion}"
        map["market"] = if (params?.get("market") != null) params!!["market"] as String else "${market}"
        map["net"] = if (params?.get("net") != null) params!!["net"] as String else "${net}"
        map["isp"] = if (params?.get("isp") != null) params!!["isp"] as String else "${isp}"
        map["model"] = if (params?.get("model") != null) params!!["model"] as String else "${model}"
        return map
    }
}
