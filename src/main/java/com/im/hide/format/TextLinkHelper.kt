/*
 * Sets a TextView up so that the web addresses found in its text become links. Taps on them go
 * through an intercepting movement method, which hands the address to the supplied callback. It
 * must run before the text is assigned.
 */
package com.im.hide.format

import android.content.Context
import android.text.util.Linkify
import android.widget.TextView

/**
 * Makes the web addresses of a chat text clickable; a click goes to [interceptor] instead of
 * opening the address directly.
 */
object TextLinkHelper {

    fun linkify(textView: TextView, interceptor: (context: Context, url: String) -> Unit) {
        // The mask applies when the text is set, so this is called before the text is.
        textView.autoLinkMask = Linkify.WEB_URLS
        // Not "links clickable", so setting the text keeps this movement instead of putting back the
        // plain one, whose clicks open the address directly.
        textView.linksClickable = false
        textView.movementMethod = InterceptingLinkMovement(interceptor)
    }
}
