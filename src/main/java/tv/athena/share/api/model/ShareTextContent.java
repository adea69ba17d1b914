/*
 * Holds the plain text of a share as a ShareMedia, kept as given.
 */
package tv.athena.share.api.model;

/** Plain text to share. */
public class ShareTextContent implements ShareMedia {
    private final String text;

    public ShareTextContent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
