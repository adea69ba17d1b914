/*
 * Forwards share requests to one IShare held in a static slot, which setShare fills or clears.
 */
package tv.athena.share.api

import kotlin.jvm.JvmStatic
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.share.api.hide.IShare
import tv.athena.share.api.model.ShareMediaContent

object ShareManager {

    private var shareInstance: IShare? = null

    fun setShare(share: IShare?) {
        shareInstance = share
    }

    @JvmStatic
    fun share(activity: AeFragmentActivity, product: ShareProduct, content: ShareMediaContent, shareListener: IShareListener) {
        // Does nothing when no IShare is set, and the listener is not called then.
        shareInstance?.share(activity, product, content, shareListener)
    }

}
