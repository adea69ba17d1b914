/*
 * Builds an Android share intent from a ShareMediaContent, choosing the action, MIME type and
 * extras by the runtime kind of content.media. The two-argument overload passes multiSelect as
 * false; only the photo branch reads that flag. Every branch sets the same target-package rule and
 * uses ACTION_SEND, except multi-select photos. Media kinds with no branch yield null, which
 * SystemShare turns into an "unsupported share type" failure.
 */
package tv.athena.share.impl

import android.content.Intent
import kotlin.jvm.JvmStatic
import tv.athena.share.api.model.ShareFileContent
import tv.athena.share.api.model.ShareLinkContent
import tv.athena.share.api.model.ShareMediaContent
import tv.athena.share.api.model.ShareMixContent
import tv.athena.share.api.model.SharePhotoContent
import tv.athena.share.api.model.ShareTextContent
import tv.athena.share.api.model.ShareVideoContent

object ShareIntents {

    /**
     * Single-item form, so photo content is sent as one stream rather than a list.
     */
    @JvmStatic
    fun createIntent(content: ShareMediaContent, intentPackage: String): Intent? {
        return createIntent(content, intentPackage, false)
    }

    @JvmStatic
    fun createIntent(content: ShareMediaContent, intentPackage: String, multiSelect: Boolean): Intent? {
        // Binding media in the when lets each branch read it smart-cast to its own model type.
        val createdIntent = when (val media = content.media) {
            is ShareLinkContent -> {
                Intent().apply {
                    // An empty package leaves the intent untargeted, so any app handling the
                    // action can resolve it; SystemShare passes "" for this reason.
                    if (intentPackage.isNotEmpty()) {
                        setPackage(intentPackage)
                    }
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_SUBJECT, content.title)
                    // A link is sent as plain text: the URL string goes in EXTRA_TEXT, with the
                    // title as the subject.
                    putExtra(Intent.EXTRA_TEXT, media.getContentUrl().toString())
                    type = "text/plain"
                }
            }
            is ShareTextContent -> {
                Intent().apply {
                    if (intentPackage.isNotEmpty()) {
                        setPackage(intentPackage)
                    }
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_SUBJECT, content.title)
                    putExtra(Intent.EXTRA_TEXT, media.getText())
                    type = "text/plain"
                }
            }
            is SharePhotoContent -> {
                Intent().apply {
                    if (intentPackage.isNotEmpty()) {
                        setPackage(intentPackage)
                    }
                    // ACTION_SEND is the default and is overwritten just below when multiSelect is
                    // true.
                    action = Intent.ACTION_SEND
                    if (multiSelect) {
                        action = Intent.ACTION_SEND_MULTIPLE
                        putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                        // Every uri goes as one list; for example, three uris give
                        // ACTION_SEND_MULTIPLE with a three-element EXTRA_STREAM.
                        putParcelableArrayListExtra(Intent.EXTRA_STREAM, media.getUris())
                    } else {
                        // Only the first uri is attached, so getUris() needs at least one element
                        // here.
                        putExtra(Intent.EXTRA_STREAM, media.getUris()[0])
                    }
                    type = "image/*"
                    putExtra(Intent.EXTRA_SUBJECT, content.title)
                    putExtra(Intent.EXTRA_TEXT, content.description)
                }
            }
            is ShareVideoContent -> {
                Intent().apply {
                    if (intentPackage.isNotEmpty()) {
                        setPackage(intentPackage)
                    }
                    action = Intent.ACTION_SEND
                    // The video uri is the stream, and the description rides along as EXTRA_TEXT.
                    putExtra(Intent.EXTRA_STREAM, media.uri)
                    putExtra(Intent.EXTRA_SUBJECT, content.title)
                    putExtra(Intent.EXTRA_TEXT, content.description)
                    type = "video/*"
                }
            }
            is ShareMixContent -> {
                Intent().apply {
                    if (intentPackage.isNotEmpty()) {
                        setPackage(intentPackage)
                    }
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_SUBJECT, content.title)
                    putExtra(Intent.EXTRA_TEXT, media.text)

                    val uriStr = media.imageUri.toString()
                    // Text-only when the image uri string is blank or the mode is Uri; for
                    // example, mode Uri with a non-blank image still gives text/plain and no
                    // stream.
                    if (uriStr.isBlank() || media.mode == ShareMixContent.MixMode.Uri) {
                        type = "text/plain"
                    } else {
                        // Otherwise the image is attached and the text stays as its caption.
                        putExtra(Intent.EXTRA_STREAM, media.imageUri)
                        type = "image/*"
                    }
                }
            }
            is ShareFileContent -> {
                Intent().apply {
                    if (intentPackage.isNotEmpty()) {
                        setPackage(intentPackage)
                    }
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_SUBJECT, content.title)
                    putExtra(Intent.EXTRA_TEXT, content.description)
                    putExtra(Intent.EXTRA_STREAM, media.linkUri)
                    type = if (media.mimeType.isNotBlank()) {
                        media.mimeType
                    } else {
                        "*/*"
                    }
                }
            }
            else -> {
                // Any other media kind has no intent mapping.
                null
            }
        }
        return createdIntent
    }
}
