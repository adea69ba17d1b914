package tv.athena.widget.emotion.yyemotion

import android.content.Context
import android.view.View
import android.widget.ImageView
import tv.athena.widget.emotion.BaseEmotionsView

/** The pages of the YY faces; a tap types the face's code, which EmotionFilter shows as its image. */
class YyEmotionsView(context: Context) : BaseEmotionsView(context) {
    /**
     * This is called during BaseEmotionsView's init, before this class's own fields are set.
     */
    override fun pages() = EmotionRegistry.splitIntoPages(COLUMNS, ROWS)

    override fun faceView(face: SmileFace): View = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_INSIDE
        // A resId of 0 leaves the cell empty, as for blank cells.
        if (face.resId != 0) setImageResource(face.resId)
    }

    /**
     * The code is typed, and onFace's EmotionFilter pass shows it as the image.
     */
    override fun faceText(face: SmileFace): CharSequence = face.code
}
