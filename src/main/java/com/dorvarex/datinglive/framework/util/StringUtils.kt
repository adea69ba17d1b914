/*
 * Adds String extensions for UTF-8 URL encoding with a logged fallback, and for HMAC-SHA1 with a
 * given key.
 */
package com.dorvarex.datinglive.framework.util

import com.dorvarex.datinglive.framework.log.DatingLogger
import java.net.URLEncoder
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Uses form encoding, so "a b&c" becomes "a+b%26c"; on an exception it logs and returns an empty
 * string.
 */
fun String.toUrlEncode(): String {
    if (this == "") {
        return this
    }
    return try {
        URLEncoder.encode(this, "UTF-8")
    } catch (e: Exception) {
        DatingLogger.info("StringUtils", "toURLEncoded error with $this: $e")
        ""
    }
}

/**
 * Returns the raw 20-byte digest, not hex or Base64.
 */
fun String.toHmacSHA1Encode(key: String): ByteArray {
    val secretKeySpec = SecretKeySpec(key.toByteArray(), "HmacSHA1")
    val mac = Mac.getInstance("HmacSHA1").apply {
        init(secretKeySpec)
    }

    return mac.doFinal(this.toByteArray())

}
