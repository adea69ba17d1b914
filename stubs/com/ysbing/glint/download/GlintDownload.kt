// Part of the Glint stand-in (the library is not served): downloads a file into a folder with
// OkHttp. A file already there with the expected MD5 is reused unless the download is forced.
package com.ysbing.glint.download

import android.os.Handler
import android.os.Looper
import com.ysbing.glint.base.Glint
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

/**
 * Downloads url into dir through the shared OkHttp client, naming the file after the last path
 * segment of the URL without its query. Unless force is set, an existing file is reused when no
 * MD5 is set or its MD5 matches. Listener calls are posted to the main thread unless
 * mainThread(false) is set.
 */
abstract class GlintDownloadListener {
    open fun onSuccess(result: File) {}
    open fun onFail(error: Throwable) {}
}

class GlintDownload private constructor(private val url: String, private val dir: File) {
    companion object {
        @JvmStatic
        fun download(url: String, dir: File) = GlintDownload(url, dir)
    }

    private var md5: String? = null
    private var mainThread = true
    private var force = false

    fun md5(md5: String?) = apply { this.md5 = md5 }

    fun mainThread(mainThread: Boolean) = apply { this.mainThread = mainThread }

    fun force(force: Boolean) = apply { this.force = force }

    fun execute(listener: GlintDownloadListener) {
        val target = File(dir, url.substringAfterLast('/').substringBefore('?').ifEmpty { url.hashCode().toString() })
        if (!force && target.exists() && (md5.isNullOrEmpty() || md5.equals(md5Of(target), true))) {
            deliver { listener.onSuccess(target) }
            return
        }
        val request = try {
            Request.Builder().url(url).build()
        } catch (e: IllegalArgumentException) {
            deliver { listener.onFail(e) }
            return
        }
        Glint.client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = deliver { listener.onFail(e) }

            override fun onResponse(call: Call, response: Response) {
                try {
                    if (!response.isSuccessful) throw IOException("HTTP ${response.code()}")
                    dir.mkdirs()
                    response.body()!!.byteStream().use { input -> target.outputStream().use { input.copyTo(it) } }
                    if (!md5.isNullOrEmpty() && !md5.equals(md5Of(target), true)) throw IOException("md5 mismatch for $url")
                    deliver { listener.onSuccess(target) }
                } catch (e: IOException) {
                    deliver { listener.onFail(e) }
                }
            }
        })
    }

    private fun md5Of(file: File): String =
        MessageDigest.getInstance("MD5").digest(file.readBytes()).joinToString("") { "%02x".format(it) }

    private fun deliver(block: () -> Unit) {
        if (mainThread) Handler(Looper.getMainLooper()).post(block) else block()
    }
}
