/*
 * SlyMessage naming changed config keys; matches() holds only when the code equals bssCode and
 * keys contains the key.
 */
package tv.athena.config.manager.event

import android.text.TextUtils
import tv.athena.core.sly.SlyMessage

class ConfigChangedMessage(private val bssCode: String, private val keys: List<String>) :
    SlyMessage {

    fun matches(changeBssCode: String, key: String): Boolean {
        return TextUtils.equals(changeBssCode, bssCode) && keys.contains(key)
    }
}
