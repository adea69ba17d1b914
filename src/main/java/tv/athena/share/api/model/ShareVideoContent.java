package tv.athena.share.api.model;

import android.net.Uri;

/** A video to share, by content URI. */
public class ShareVideoContent implements ShareMedia {
    private final Uri uri;

    /**
     * The URI is kept as given; nothing checks that it is a content URI.
     */
    public ShareVideoContent(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
