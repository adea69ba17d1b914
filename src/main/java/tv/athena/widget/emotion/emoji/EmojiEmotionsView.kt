/*
 * Supplies BaseEmotionsView with emoji pages cut to its COLUMNS by ROWS grid; each cell is a
 * centred 22sp TextView, and the text for a face is its code.
 */
package tv.athena.widget.emotion.emoji

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import tv.athena.widget.emotion.BaseEmotionsView
import tv.athena.widget.emotion.yyemotion.SmileFace

/** The pages of unicode emoji; a tap types the emoji. */
class EmojiEmotionsView(context: Context) : BaseEmotionsView(context) {
    override fun pages() = EmojiData.splitIntoPages(COLUMNS, ROWS)

    override fun faceView(face: SmileFace): View = TextView(context).apply {
        gravity = Gravity.CENTER
        textSize = 22f
        // Blank and delete cells have an empty code, so they show no text.
        text = face.code
    }

    override fun faceText(face: SmileFace): CharSequence = face.code
}
