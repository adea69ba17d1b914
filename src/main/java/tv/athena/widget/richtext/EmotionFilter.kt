package tv.athena.widget.richtext

import android.content.Context
import android.text.Spannable
import android.text.Spanned
import android.text.style.ImageSpan
import tv.athena.widget.emotion.yyemotion.EmotionRegistry

/** Shows each face code of the text (such as /{wx) as its image, scaled from the text size. */
class EmotionFilter : BaseRichTextFilter() {
    override fun parseSpannable(context: Context, spannable: Spannable, size: Int) {
        val matcher = EmotionRegistry.emojiPattern.matcher(spannable)
        while (matcher.find()) {
            // Codes that match the pattern but are absent from the map stay plain text.
            val face = EmotionRegistry.emotionsByCode[matcher.group()] ?: continue
            val drawable = context.resources.getDrawable(face.resId, null) ?: continue
            // The side follows the text size and is truncated: size 40 with scale 1.5 gives a 60
            // pixel square.
            val side = (size * EmotionRegistry.emojiScale).toInt()
            drawable.setBounds(0, 0, side, side)
            applySpan(ImageSpan(drawable), spannable, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
