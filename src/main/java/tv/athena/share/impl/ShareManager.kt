/*
 * Acts as the single share entry point and also as the listener every product handler reports to.
 * share() keeps the caller's listener weakly, counts a click, hooks its result callback into the
 * activity, then hands the content to a per-product handler with itself as the listener. Success
 * and failure therefore pass through its reporting before reaching the caller. It holds one
 * current handler, reused while the same product is asked for and replaced otherwise. register()
 * must run first to install it in both holders.
 */
package tv.athena.share.impl

import android.content.Intent
import java.lang.ref.WeakReference
import tv.athena.core.interceptor.ActivityResultCallback
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.share.api.IShareListener
import tv.athena.share.api.ShareFailResult
import tv.athena.share.api.ShareProduct
import tv.athena.share.api.hide.IShare
import tv.athena.share.api.model.ShareMediaContent
import tv.athena.share.impl.copy.CopyShare
import tv.athena.share.impl.facebook.FacebookShare
import tv.athena.share.impl.instagram.InstagramShare
import tv.athena.share.impl.line.LineShare
import tv.athena.share.impl.messenger.MessengerShare
import tv.athena.share.impl.qq.QQShare
import tv.athena.share.impl.qq.QZoneShare
import tv.athena.share.impl.reddit.RedditShare
import tv.athena.share.impl.twitter.TwitterShare
import tv.athena.share.impl.vk.VKShare
import tv.athena.share.impl.weibo.WeiBoShare
import tv.athena.share.impl.whatsapp.WhatsAppShare
import tv.athena.share.impl.wechat.WeChatSessionShare
import tv.athena.share.impl.wechat.WeChatFriendsShare
import tv.athena.share.impl.wechat.WeChatTimelineShare
import tv.athena.util.hiido.HiidoReporter2

object ShareManager : IShareListener, IShare {
    /**
     * One callback instance is added to the activity on every share() call; it reads the shared
     * currentShare and listenerRef.
     */
    private val resultCallback = ShareResultCallback()
    /**
     * Weak, so this singleton does not keep the caller alive; if the caller is collected, results
     * are dropped without notice.
     */
    private var listenerRef: WeakReference<IShareListener>? = null
    /**
     * Event id passed to every HiidoReporter2 count, under the key "share" plus the product key
     * with actions click, suc, cancel or fail.
     */
    private var shareEventId = 50229

    /**
     * Last handler made by createShare; the result callback routes to it.
     */
    private var currentShare: ShareProductHandler? = null

    private class ShareResultCallback : ActivityResultCallback {
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent): Boolean {
            // Returns false when no handler exists, so the result is treated as not consumed.
            return currentShare?.onActivityResult(requestCode, resultCode, data) ?: false
        }

        override fun onDestroy() {
            // Disposes the handler and drops the caller's listener, but does not reset
            // currentShare itself.
            currentShare?.dispose()
            listenerRef?.clear()
        }
    }

    fun register() {
        // Installs this object in both the public API holder and ShareHolder.
        tv.athena.share.api.ShareManager.setShare(this)
        ShareHolder.setShare(this)
    }

    override fun share(
        activity: AeFragmentActivity,
        product: ShareProduct,
        content: ShareMediaContent,
        shareListener: IShareListener
    ) {
        // Each call replaces the previous listener, so only the latest caller gets callbacks.
        listenerRef = WeakReference(shareListener)
        HiidoReporter2.reportCount(
            shareEventId,
            "share${product.key}",
            "click",
            1L
        )

        activity.addActivityResultCallback(resultCallback)

        val createdShare = createShare(product)
        // Passing this rather than shareListener makes outcomes go through the reporting in
        // onShareSuccess and onShareFail first.
        createdShare?.share(activity, this, content)
    }

    private fun createShare(product: ShareProduct): ShareProductHandler? {
        // A repeat request for the same product reuses the handler; for example, FACEBOOK twice
        // keeps one FacebookShare, then QQ replaces it with a QQShare.
        if (currentShare != null && currentShare?.product == product) {
            return currentShare
        }

        currentShare = when (product) {
            ShareProduct.TWITTER -> TwitterShare(product)
            ShareProduct.FACEBOOK -> FacebookShare(product)
            ShareProduct.MESSENGER -> MessengerShare(product)
            ShareProduct.INSTAGRAM -> InstagramShare(product)
            ShareProduct.WHATSAPP -> WhatsAppShare(product)
            ShareProduct.LINE -> LineShare(product)
            ShareProduct.VK -> VKShare(product)
            ShareProduct.WEIBO -> WeiBoShare(product)
            ShareProduct.QQ -> QQShare(product)
            ShareProduct.QZONE -> QZoneShare(product)
            ShareProduct.REDDIT -> RedditShare(product)
            ShareProduct.WECHAT_FRIENDS -> WeChatFriendsShare(product)
            ShareProduct.WECHAT_MOMENTS -> WeChatTimelineShare(product)
            ShareProduct.WECHAT_FAVORITE -> WeChatSessionShare(product)
            ShareProduct.COPY -> CopyShare(product)
            // SYSTEM and any product not listed both fall back to the generic system intent.
            ShareProduct.SYSTEM -> SystemShare(product)
            else -> SystemShare(product)
        }
        return currentShare
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent): Boolean {
        // Goes through the same callback path the activity uses.
        return resultCallback.onActivityResult(requestCode, resultCode, data)
    }

    override fun onShareSuccess(product: ShareProduct) {
        HiidoReporter2.reportCount(
            shareEventId,
            "share${product.key}",
            "suc",
            1L
        )

        // Forwarded only while the caller's listener is still reachable.
        listenerRef?.get()?.onShareSuccess(product)
    }

    override fun onShareFail(product: ShareProduct, fail: ShareFailResult) {
        // 300005 is reported as a cancelled share
        if (fail.getCode() == 300005) {
            HiidoReporter2.reportCount(
                shareEventId,
                "share${product.key}",
                "cancel",
                1L
            )
        } else {
            HiidoReporter2.reportCount(
                shareEventId,
                "share${product.key}",
                "fail",
                1L
            )
        }

        // Failures are forwarded after counting, under the same weak-reference rule.
        listenerRef?.get()?.onShareFail(product, fail)
    }
}
