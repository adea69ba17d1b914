package com.duowan.momentbase.util

/** A list-sized copy of an uploaded image: the storage's resize parameter on http urls; local paths stay. */
object ImageUrlUtil {
    private const val RESIZE = "x-oss-process=image/resize,w_360"

    @JvmStatic
    fun resizeUrl(url: String?): String {
        // Null gives "". Local paths and urls already carrying RESIZE come back unchanged, so the
        // parameter is never added twice.
        if (url == null || !url.startsWith("http") || url.contains(RESIZE)) return url ?: ""
        // "a.jpg" gets "?" + RESIZE, and "a.jpg?v=2" gets "&" + RESIZE.
        return url + (if (url.contains('?')) "&" else "?") + RESIZE
    }
}

fun String.resizeUrl(): String = ImageUrlUtil.resizeUrl(this)
