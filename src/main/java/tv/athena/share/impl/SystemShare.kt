/*
 * Shares through the generic system intent: it builds an untargeted intent from the content and
 * launches it for a result, reporting a failure when the content kind has no intent. Results
 * carrying its request code are only logged and claimed, with no success callback made here.
 */
package tv.athena.share.impl

import android.content.Intent
import tv.athena.klog.api.KLog
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.share.api.IShareListener
import tv.athena.share.api.ShareFailResult
import tv.athena.share.api.ShareProduct
import tv.athena.share.api.model.ShareMediaContent

class SystemShare(override val product: ShareProduct) : ShareProductHandler(product) {
    private val tag = "SystemShare"
    private val requestCode = 0xc000

    override fun share(activity: AeFragmentActivity, listener: IShareListener, content: ShareMediaContent) {
        // The empty package leaves the intent untargeted, so any matching app can take it.
        val createdIntent: Intent? = ShareIntents.createIntent(content, "")

        if (createdIntent != null) {
            activity.startActivityForResult(createdIntent, requestCode)
        } else {
            listener.onShareFail(
                product,
                ShareFailResult(
                    ShareFailResult.FailType.SHARE_ARCH,
                    300004,
                    "unsupported share type"
                )
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent): Boolean {
        // Results with other request codes return false so they are left to other handlers.
        if (this.requestCode != requestCode) {
            return false
        }
        KLog.info(tag, "handleActivityResult resultCode $resultCode, data: $data")

        return true
    }

    override fun dispose() {
    }
}
