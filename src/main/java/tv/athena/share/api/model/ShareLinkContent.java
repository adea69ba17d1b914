/*
 * Holds the URI of a link to share as a ShareMedia, with the Uri kept as given.
 */
package tv.athena.share.api.model;

import android.net.Uri;

/** A link to share. */
public class ShareLinkContent implements ShareMedia {
    private final Uri contentUrl;

    public ShareLinkContent(Uri contentUrl) {
        this.contentUrl = contentUrl;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }
}
