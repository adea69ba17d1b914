/*
 * Video media item with Uri, title and description that throw if read unset; duration defaults to
 * 0.
 */
package tv.athena.share.api.model

import android.net.Uri

class ShareMediaVideo : ShareMedia {


    lateinit var videoUri: Uri
        private set

    lateinit var title: String
        private set

    lateinit var description: String
        private set

    var duration: Int = 0
        private set

    companion object {
    }
}
