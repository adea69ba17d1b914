/*
 * Link media item with a title and Uri, both lateinit and privately set.
 */
package tv.athena.share.api.model

import android.net.Uri

class ShareMediaTitledLink : ShareMedia {

     lateinit var title: String
        private set

     lateinit var linkUri: Uri
        private set
}
