/*
 * Holds the device manufacturer in lower case, read once when the object initializes, plus mutable
 * name and property-key strings.
 */
package tv.athena.util.permissions.helper

import android.os.Build

object RomInfo {
    val manufacturer: String = Build.MANUFACTURER.lowercase()
    var huaweiName = "huawei"
    var xiaomiName = "xiaomi"
    var oppoName = "oppo"
    var vivoName = "vivo"
    var meizuName = "meizu"
    var miuiVersionKey = "ro.miui.ui.version.name"
}
