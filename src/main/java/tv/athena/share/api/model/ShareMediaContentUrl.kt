/*
 * Media item wrapping a single content Uri given at construction.
 */
package tv.athena.share.api.model

import android.net.Uri

class ShareMediaContentUrl(val contentUrl: Uri) : ShareMedia{
}
