package tv.athena.share.api.model;

import android.net.Uri;
import java.util.ArrayList;

/** One or more images to share, by content URI. */
public class SharePhotoContent implements ShareMedia {
    private final ArrayList<Uri> uris;

    /**
     * Keeps the caller's list itself, so later changes to that list show here.
     */
    public SharePhotoContent(ArrayList<Uri> uris) {
        this.uris = uris;
    }

    public ArrayList<Uri> getUris() {
        return uris;
    }
}
