/*
 * Turns bytes, or a file read in 8 KB chunks, into its MD5 digest written as lower-case hex text.
 */
package com.duowan.appupdatelib.util

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.MessageDigest

object MD5Utils {
    fun getMD5String(bytes: ByteArray): String = hex(MessageDigest.getInstance("MD5").digest(bytes))

    /** lower-case hex MD5 of the file's bytes */
    @Throws(IOException::class)
    fun getFileMD5String(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        FileInputStream(file).use { input ->
            val buffer = ByteArray(8 * 1024)
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                digest.update(buffer, 0, n)
            }
        }
        return hex(digest.digest())
    }

    /**
     * Masking with 0xff keeps negative bytes positive, so byte -1 prints as "ff" and byte 10 as
     * "0a"; a 16-byte MD5 gives 32 characters.
     */
    private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it.toInt() and 0xff) }
}
