package com.im.hide.format

import android.text.SpannableString
import com.dorvarex.datinglive.framework.common.AppConfig2
import tv.athena.util.common.SizeUtils
import tv.athena.widget.richtext.EmotionFilter

/**
 * Formats a chat text for its bubble: each face code shows as its image.
 */
object TextFormatter {

    private val emotionFilter by lazy { EmotionFilter() }

    fun format(text: String): CharSequence {
        val spannable = SpannableString(text)
        // Face images are drawn at 16 dp, converted to pixels for this device's density.
        emotionFilter.parseSpannable(AppConfig2.getAppContext(), spannable, SizeUtils.dp2px(16f))
        return spannable
    }
}
