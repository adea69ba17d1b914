/*
 * Media item holding a list of Uris, assignable only inside the class.
 */
package tv.athena.share.api.model

import android.net.Uri
import java.util.ArrayList

class ShareMediaUriList : ShareMedia {

    lateinit var uris: ArrayList<Uri>
        private set
}
