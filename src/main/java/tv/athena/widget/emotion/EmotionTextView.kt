/*
 * Shows text in which emotion markup is rendered: every constructor installs a text watcher that
 * runs EmotionFilter over the displayed text after each change. Long-click failures are logged and
 * swallowed instead of propagating.
 */
package tv.athena.widget.emotion

import android.content.Context
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.TextView
import tv.athena.klog.api.KLog
import tv.athena.widget.richtext.EmotionFilter

class EmotionTextView : TextView {

    /**
     * Holds one filter instance per view, reused on every text change.
     */
    val emotionFilter: EmotionFilter = EmotionFilter()

    constructor(context: Context) : super(context) {
        addEmotionWatcher()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        addEmotionWatcher()
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        addEmotionWatcher()
    }

    /**
     * Registers a new watcher on each call, so calling it again after construction adds a second
     * filter pass.
     */
    fun addEmotionWatcher() {
        addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // EmotionFilter.parseSpannable takes a Spannable, so plain text is wrapped in a
                // SpannableString and set back before the cast below.
                if (text !is Spannable) {
                    text = SpannableString(text)
                }
                val spannable = text as Spannable

                // The text size in pixels is truncated to Int, e.g. 42.7f becomes 42.
                emotionFilter.parseSpannable(context, spannable, textSize.toInt())
            }
        })
    }

    /**
     * Any Exception thrown by the superclass long-click handling is logged as a warning, and the
     * click is reported as not handled by returning false.
     */
    override fun performLongClick(): Boolean {
        return try {
            super.performLongClick()
        } catch (e: Exception) {
            KLog.w(TAG, "Exception on long click, exception:", e)
            false
        }
    }

    companion object {
        private const val TAG = "EmotionTextView"
    }
}
