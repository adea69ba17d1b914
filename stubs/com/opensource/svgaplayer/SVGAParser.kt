// A stand-in for the SVGA player's parser (the player is not served): it fetches and decodes
// nothing. Each request completes on the main thread with an animation of the default length,
// so the callers' play queues run; an empty name or address is an error.
package com.opensource.svgaplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.net.URL

class SVGAParser(private val context: Context) {
    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)
        fun onError()
    }

    private val handler = Handler(Looper.getMainLooper())

    /** An animation from the app's assets, by file name. */
    fun parse(assetsName: String?, callback: ParseCompletion) = complete(!assetsName.isNullOrEmpty(), callback)

    /** An animation from a web address. */
    fun parse(url: URL, callback: ParseCompletion) = complete(url.toString().isNotEmpty(), callback)

    private fun complete(ok: Boolean, callback: ParseCompletion) {
        handler.post { if (ok) callback.onComplete(SVGAVideoEntity()) else callback.onError() }
    }
}
