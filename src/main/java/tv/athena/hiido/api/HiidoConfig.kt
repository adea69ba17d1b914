package tv.athena.hiido.api

import com.yy.hiidostatis.api.ActAdditionListener
import com.yy.hiidostatis.api.OnStatisListener

/** What the statistics SDK starts with: the app's ids, its channel (from) and version, and an optional test server. */
class HiidoConfig {
    var appId: String = ""
    var appKey: String = ""
    var from: String = ""
    var ver: String = ""
    /**
     * Stays null unless a test server is wanted; all string fields start empty.
     */
    var testServer: String? = null
    var isOpenCrashMonitor: Boolean = false
    var statisListener: OnStatisListener? = null
    var actListener: ActAdditionListener? = null
}
