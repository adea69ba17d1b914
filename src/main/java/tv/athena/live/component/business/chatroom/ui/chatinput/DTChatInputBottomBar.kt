/*
 * Declares a text view for the chat input bottom bar that adds nothing to AppCompatTextView except
 * a TAG string field.
 */
package tv.athena.live.component.business.chatroom.ui.chatinput

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class DTChatInputBottomBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {
    var TAG = "MessageTextView"
}
