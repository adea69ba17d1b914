/*
 * Mixed media item combining text, an image Uri and a content Uri under a MixMode.
 */
package tv.athena.share.api.model

import android.net.Uri

class ShareMixContent : ShareMedia {

    enum class MixMode {
        Automatic,Image, Uri
    }

    lateinit var text: String
        private set

    lateinit var imageUri: Uri
        private set

    lateinit var contentUri: Uri
        private set

    /**
     * mode is lateinit too, so reading it before assignment throws.
     */
    lateinit var mode:MixMode
    private set
}
