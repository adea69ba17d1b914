/*
 * Shares by copying the content's text to the clipboard and reports the result to the listener at
 * once. No activity is started, so there is no result to handle and nothing to release.
 */
package tv.athena.share.impl.copy

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.share.api.IShareListener
import tv.athena.share.api.ShareFailResult
import tv.athena.share.api.ShareProduct
import tv.athena.share.api.model.ShareMediaContent
import tv.athena.share.impl.ShareIntents
import tv.athena.share.impl.ShareProductHandler

/** Copies the shared text or link to the clipboard. */
class CopyShare(override val product: ShareProduct) : ShareProductHandler(product) {
    override fun share(activity: AeFragmentActivity, shareListener: IShareListener, shareMediaContent: ShareMediaContent) {
        // Takes the EXTRA_TEXT of the intent that ShareIntents builds. Content with no intent or
        // no text fails with code 300004 and nothing is copied; otherwise the clip is labelled
        // with the content's title.
        val text = ShareIntents.createIntent(shareMediaContent, "")?.getStringExtra(Intent.EXTRA_TEXT)
        if (text == null) {
            shareListener.onShareFail(product, ShareFailResult(ShareFailResult.FailType.SHARE_ARCH, 300004, "unsupported share type"))
            return
        }
        (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText(shareMediaContent.title, text))
        shareListener.onShareSuccess(product)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent): Boolean = false

    override fun dispose() {}
}
