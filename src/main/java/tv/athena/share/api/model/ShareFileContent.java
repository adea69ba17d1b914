package tv.athena.share.api.model;

import android.net.Uri;

/** A file to share, by content URI, with its MIME type ("" for any). */
public class ShareFileContent implements ShareMedia {
    private final Uri linkUri;
    private final String mimeType;

    /**
     * Neither argument is checked, so a null URI or type is kept as is.
     */
    public ShareFileContent(Uri linkUri, String mimeType) {
        this.linkUri = linkUri;
        this.mimeType = mimeType;
    }

    public Uri getLinkUri() {
        return linkUri;
    }

    public String getMimeType() {
        return mimeType;
    }
}
