// A stand-in for the image preview library's item (not served): one image's url, an optional
// smaller url shown first, and its size.
package com.duowan.imagepreview.model

import java.io.Serializable

class ImagePreviewItem(val url: String?, val thumbUrl: String?, val width: Int, val height: Int) : Serializable {
    constructor(url: String?, width: Int, height: Int) : this(url, url, width, height)
}
