// A stand-in for the SVGA player's dynamic content (images and texts put into named slots of an
// animation); the player is not served. It keeps what it is given, by key.
package com.opensource.svgaplayer

import android.graphics.Bitmap
import android.text.StaticLayout
import android.text.TextPaint

class SVGADynamicEntity {
    val images = HashMap<String, Any>()
    val texts = HashMap<String, CharSequence>()

    fun setDynamicImage(url: String, forKey: String) {
        images[forKey] = url
    }

    fun setDynamicImage(bitmap: Bitmap, forKey: String) {
        images[forKey] = bitmap
    }

    fun setDynamicText(text: String, textPaint: TextPaint, forKey: String) {
        texts[forKey] = text
    }

    fun setDynamicText(layoutText: StaticLayout, forKey: String) {
        texts[forKey] = layoutText.text
    }
}
