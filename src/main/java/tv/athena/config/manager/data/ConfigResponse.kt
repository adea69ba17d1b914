package tv.athena.config.manager.data

import java.io.Serializable

/**
 * The config server's answer for one bssCode: result code, the key/value configs, the keys it
 * deleted and the version; it is also the cached copy.
 */
class ConfigResponse() : Serializable {
    var result: Int = 0
    var configs: MutableMap<String, String> = LinkedHashMap()
    var deletes: List<String>? = null
    var extendInfo: String? = null
    var bssCode: String = ""
    /**
     * Until the server answers, the mode is "all" and the version and result are 0.
     */
    var bssMode: String = "all"
    var bssVersion: Long = 0

    /** A copy whose configs map is its own. */
    constructor(other: ConfigResponse) : this() {
        result = other.result
        // configs gets its own map, so edits to the copy leave the source untouched; deletes is
        // the same list object in both.
        configs = LinkedHashMap(other.configs)
        deletes = other.deletes
        extendInfo = other.extendInfo
        bssCode = other.bssCode
        bssMode = other.bssMode
        bssVersion = other.bssVersion
    }
}
