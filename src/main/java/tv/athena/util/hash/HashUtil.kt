package tv.athena.util.hash

import tv.athena.util.encrypt.MD5Utils

/** Hashes a name into a stable file-safe key (the MD5 hex of the text). */
object HashUtil {
    /**
     * Equal texts always give equal keys, so a key can name a file again later.
     */
    @JvmStatic
    fun hash(text: String): String = MD5Utils.getMD5String(text)
}
