package tv.athena.util.encrypt

import java.security.MessageDigest

/** MD5 digests as lower-case hex text. */
object MD5Utils {
    /**
     * Hashes the UTF-8 bytes; the result is always 32 lower-case hex digits.
     */
    fun getMD5String(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it.toInt() and 0xff) }
}
