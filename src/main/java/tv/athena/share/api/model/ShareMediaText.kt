/*
 * Text media item; reading text before it is set throws.
 */
package tv.athena.share.api.model

class ShareMediaText : ShareMedia {

    lateinit var text: String
        private set
}
