/*
 * Base clickable span that keeps the default link drawing except the underline.
 */
package com.dorvarex.datinglive.framework

import android.text.TextPaint
import android.text.style.ClickableSpan

abstract class NoUnderlineSpan : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint?) {
        super.updateDrawState(ds)
        ds!!.isUnderlineText = false
    }
}
