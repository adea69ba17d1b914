/*
 * Holds a titled share request made of description text, one media item and an optional bitmap.
 */
package tv.athena.share.api.model

import android.graphics.Bitmap

class ShareMediaContent(val title: String, descprition: String, media: ShareMedia) {

    enum class Mode {
        Automatic, Native, Web
    }

    /**
     * mode, quote and hashtag keep these starting values, since nothing here assigns them.
     */
    private var mode = Mode.Automatic

    val description: String = descprition

    private var quote = ""

    private var hashtag = ""

    val media: ShareMedia = media

    /**
     * image stays null until a caller assigns it.
     */
    var image: Bitmap? = null
}
