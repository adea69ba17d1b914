package tv.athena.widget.emotion.emoji

import tv.athena.widget.emotion.yyemotion.SmileFace

/** The emoji set, and the tags of the blank and delete cells of every emotion page. */
object EmojiData {
    const val blankTag = "emotion_blank"
    const val delTag = "emotion_del"

    /**
     * These are 80 code points above the BMP, each becoming two chars. At 7 by 3 they fill exactly
     * 4 pages of 20.
     */
    val emojis: List<String> = (0x1F600..0x1F64F).map { String(Character.toChars(it)) }

    /** Pages of columns * rows cells, the last one of each being the delete button. */
    fun splitIntoPages(columns: Int, rows: Int): List<List<SmileFace>> = emojis.chunked(columns * rows - 1).map { page ->
        page.map { SmileFace(0, it, it) } + List(columns * rows - 1 - page.size) { SmileFace(0, "", blankTag) } +
            SmileFace(0, "", delTag)
    }
}
