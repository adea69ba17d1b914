/*
 * Media item holding one Uri; reading it before set throws.
 */
package tv.athena.share.api.model

import android.net.Uri

class ShareMediaUri : ShareMedia {

    lateinit var uri: Uri
        private set
}
