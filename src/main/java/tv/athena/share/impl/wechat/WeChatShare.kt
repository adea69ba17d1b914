/*
 * Turns a ShareMediaContent into a WeChat SendMessageToWX request, hands it to ThirdPartyFacade,
 * and reports the outcome through the caller's IShareListener. share stores the listener and
 * checks that the WeChat package is installed. It then builds the request in buildRequest and
 * sends it only when checkArgs passes; otherwise it reports a failure code. buildRequest picks a
 * WeChat media object from the media type, scales thumbnails through setThumbnail, and stamps the
 * scene that subclasses supply. Results come back through the inner callback, which forwards them
 * to the stored listener and unregisters itself from the facade.
 */
package tv.athena.share.impl.wechat

import android.content.Intent
import android.graphics.Bitmap

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

import tv.athena.klog.api.KLog
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.share.api.IShareListener
import tv.athena.share.api.ShareFailResult
import tv.athena.share.api.ShareProduct
import tv.athena.share.api.model.MiniProgramContent
import tv.athena.share.api.model.ShareLinkContent
import tv.athena.share.api.model.ShareMediaContent
import tv.athena.share.api.model.ShareMixContent
import tv.athena.share.api.model.SharePhotoContent
import tv.athena.share.api.model.ShareTextContent
import tv.athena.share.impl.ShareImageUtil
import tv.athena.share.impl.ShareProductHandler
import tv.athena.thirdparty.api.IThirdPartyListener
import tv.athena.thirdparty.api.ThirdPartyFacade
import tv.athena.thirdparty.api.ThirdPartyFailResult
import tv.athena.thirdparty.api.ThirdPartyProduct
import tv.athena.thirdparty.api.ThirdPartyUserInfo

/**
 * Description: 微信分享基类
 */
open class WeChatShare(override val product: ShareProduct) : ShareProductHandler(product) {

    /**
     * Replaced on each share call and read by the inner callback when the facade reports back;
     * once dispose clears it, late callbacks report nothing.
     */
    private var listener: IShareListener? = null

    /**
     * One callback instance per handler, registered on the facade just before each dispatch.
     */
    private val thirdPartyListener = ShareThirdPartyCallback()

    override fun share(activity: AeFragmentActivity, listener: IShareListener, content: ShareMediaContent) {
        this.listener = listener

        // Fails with code 300001 before any bitmap loading or request building when the package is
        // absent.
        if (!ShareImageUtil.isPackageInstalled("com.tencent.mm")) {
            this.listener?.onShareFail(product, ShareFailResult(ShareFailResult.FailType.SHARE_ARCH, 300001, "wechat has not installed."))
            return
        }

        val shareReq = buildRequest(content)


        // buildRequest returns null only for an empty photo list; that case, or a request the
        // SDK's checkArgs rejects, ends in code 300004 and nothing is sent.
        if (shareReq?.checkArgs() == true) {
            // Registered before dispatch so that the facade's result reaches this handler; every
            // callback path removes it again.
            ThirdPartyFacade.setEventListener(thirdPartyListener)
            ThirdPartyFacade.thirdPartyBySdkApi(activity, ThirdPartyProduct.WECHAT, shareReq)
        } else {
            this.listener?.onShareFail(product, ShareFailResult(ShareFailResult.FailType.SHARE_ARCH, 300004, "Unsupported share content."))
        }
    }

    /**
     * Scene and message are always set on the result; transaction and mediaObject are set only by
     * the matching branch, and for image branches only if the bitmap loaded. A media type not
     * listed leaves the message without a mediaObject.
     */
    private fun buildRequest(content: ShareMediaContent): BaseReq? {
        val shareReq = SendMessageToWX.Req()

        val wxMessage = WXMediaMessage()
        wxMessage.title = content.title
        wxMessage.description = content.description

        when (content.media) {
            is ShareLinkContent -> {
                // url
                val web = WXWebpageObject()
                // The link thumbnail comes from content.image, which may be null, and is scaled to
                // the 120 message size.
                web.webpageUrl = (content.media as ShareLinkContent).contentUrl.toString()
                wxMessage.mediaObject = web

                //设置缩略图
                setThumbnail(wxMessage, content.image, MSG_THUMB_SIZE)
                shareReq.transaction = buildTransaction("webpage")
            }
            is ShareTextContent -> {
                val text = WXTextObject()
                text.text = (content.media as ShareTextContent).text
                shareReq.transaction = buildTransaction("text")
                wxMessage.mediaObject = text
            }
            is SharePhotoContent -> {
                // 本地图片
                /**
                 * 空数组，无法分享
                 */
                if ((content.media as SharePhotoContent).uris.isEmpty()) {
                    // An empty uri list makes the whole method return null, which share reports as
                    // unsupported content.
                    return null
                }

                try {
                    // Only the first uri is shared; it is loaded at size 1000, used as the image
                    // data, and scaled again to 120 for the thumbnail.
                    val bmp = ShareImageUtil.loadBitmapAsync((content.media as SharePhotoContent).uris[0], IMAGE_THUMB_SIZE)
                    bmp?.let {
                        val webpage = WXImageObject(it)
                        webpage.imagePath = (content.media as SharePhotoContent).uris[0].toString()
                        shareReq.transaction = buildTransaction("img")
                        setThumbnail(wxMessage, bmp, MSG_THUMB_SIZE)
                        wxMessage.mediaObject = webpage
                    }
                } catch (e: Exception) {
                    // On failure the error is only logged, and the request goes out with no
                    // mediaObject or transaction, leaving the outcome to checkArgs.
                    KLog.e(TAG, "parse image fail", e)
                }
            }
            is ShareMixContent -> {
                // The branch depends on which uri strings are blank: both blank gives text, a
                // blank contentUri alone gives an image, and a non-blank contentUri gives a
                // webpage whose thumbnail comes from imageUri when present.
                if ((content.media as ShareMixContent).imageUri.toString().isBlank() && (content.media as ShareMixContent).contentUri.toString().isBlank()) {
                    val text = WXTextObject()
                    text.text = (content.media as ShareMixContent).text
                    shareReq.transaction = buildTransaction("text")
                    wxMessage.mediaObject = text
                } else if ((content.media as ShareMixContent).contentUri.toString().isBlank()) {
                    try {
                        // Mix images load at THUMB_SIZE 150, smaller than the 1000 used for photo
                        // content.
                        val bmp = ShareImageUtil.loadBitmapAsync((content.media as ShareMixContent).imageUri, THUMB_SIZE)
                        bmp?.let {
                            val webpage = WXImageObject(it)
                            webpage.imagePath = (content.media as ShareMixContent).imageUri.toString()
                            shareReq.transaction = buildTransaction("img")
                            setThumbnail(wxMessage, bmp, MSG_THUMB_SIZE)
                            wxMessage.mediaObject = webpage
                        }
                    } catch (e: Exception) {
                        KLog.e(TAG, "fetchBitmapByUri fail", e)
                    }
                } else {
                    // URL
                    val web = WXWebpageObject()
                    web.webpageUrl = (content.media as ShareMixContent).contentUri.toString()
                    wxMessage.mediaObject = web

                    // With a blank imageUri the webpage is sent without a thumbnail.
                    if ((content.media as ShareMixContent).imageUri.toString().isBlank()) {

                    } else {
                        try {
                            val bmp = ShareImageUtil.loadBitmapAsync((content.media as ShareMixContent).imageUri, THUMB_SIZE)
                            if(bmp != null) {
                                //设置缩略图
                                setThumbnail(wxMessage, bmp, MSG_THUMB_SIZE)
                            }
                        } catch (e: Exception) {
                            KLog.e(TAG, "parse image fail", e)
                        }
                    }

                    // Set whether or not the thumbnail loaded, so a failed image load still yields
                    // a webpage share.
                    shareReq.transaction = buildTransaction("webpage")
                }
            }
            is MiniProgramContent -> {
                val miniProgram = WXMiniProgramObject()
                miniProgram.webpageUrl = (content.media as MiniProgramContent).webpageUrl.toString() // 兼容低版本的网页链接
                miniProgram.userName = (content.media as MiniProgramContent).userName// 小程序原始id
                miniProgram.path = (content.media as MiniProgramContent).path// 小程序页面路径
                miniProgram.miniprogramType = (content.media as MiniProgramContent).miniprogramType// 可选打开 开发版，体验版和正式版
                miniProgram.withShareTicket = true// 是否使用带 shareTicket 的分享
                // Mini programs use the larger 200 thumbnail; a null content.image simply leaves
                // thumbData unset.
                setThumbnail(wxMessage, content.image, THUMB_SIZE_MINI_PROGRAM)

                shareReq.transaction = buildTransaction("miniprogram")
                wxMessage.mediaObject = miniProgram
            }
        }

        // Taken from the subclass override; the base getter returns 0.
        shareReq.scene = scene
        shareReq.message = wxMessage

        return shareReq
    }

    /**
     * 按比例缩放到 size 以内，回收原图，并写入消息缩略图
     */
    private fun setThumbnail(wxMessage: WXMediaMessage, thumbBmp: Bitmap?, size: Int) {
        // A null bitmap is ignored and thumbData stays unset.
        if (thumbBmp != null) {
            //设置缩放
            val dstWidth: Int
            val dstHeight: Int
            // The longer side becomes size and the other keeps the ratio by integer division:
            // 600x300 at 120 gives 120x60, 300x600 gives 60x120, and a square takes the else
            // branch to 120x120.
            if (thumbBmp.width > thumbBmp.height) {
                dstWidth = size
                dstHeight = size * thumbBmp.height / thumbBmp.width
            } else {
                dstHeight = size
                dstWidth = size * thumbBmp.width / thumbBmp.height
            }
            val scaleBmp = Bitmap.createScaledBitmap(thumbBmp, dstWidth, dstHeight, true)
            // The source bitmap is recycled here, so callers must not draw from thumbBmp after
            // this call.
            thumbBmp.recycle()
            wxMessage.thumbData = ShareImageUtil.toPngBytes(scaleBmp, true)
            // Logs only the encoded thumbnail byte count.
            KLog.i(TAG, "this.thumbData.length > 32768 " + wxMessage.thumbData.size + " ")
        }
    }

    private fun buildTransaction(type: String): String {
        // Type prefix plus current milliseconds, e.g. "text" and 1234 give "text1234"; two
        // same-type requests in one millisecond get equal values.
        return type + System.currentTimeMillis()
    }

    /**
     * 分享场景
     * SendMessageToWX.Req.WXSceneTimeline
     * SendMessageToWX.Req.WXSceneSession
     */
    open val scene: Int
        get() = 0

    /**
     * Returns false because results arrive through the facade listener, not through activity
     * results.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent): Boolean {
        return false
    }

    override fun dispose() {
        // Only the share listener is cleared; the facade listener stays registered until one of
        // its callbacks runs.
        listener = null
    }

    /**
     * Each callback forwards to the current listener and then unregisters from the facade, so only
     * the first result per dispatch is delivered.
     */
    private inner class ShareThirdPartyCallback : IThirdPartyListener {

        /**
         * userInfo is ignored; any success becomes onShareSuccess for this product.
         */
        override fun onTPLSuccess(thirdParty: ThirdPartyProduct, userInfo: ThirdPartyUserInfo) {
            listener?.onShareSuccess(product)
            ThirdPartyFacade.removeEventListener()
        }

        override fun onTPLFailed(
            thirdParty: ThirdPartyProduct,
            errorInfo: ThirdPartyFailResult,
            throwable: Throwable
        ) {
            // Failures are reported as AUTH_ARCH with code 200001; errorInfo and throwable are not
            // passed on.
            listener?.onShareFail(product, ShareFailResult(ShareFailResult.FailType.AUTH_ARCH, 200001, "cancel share"))
            ThirdPartyFacade.removeEventListener()
        }

        override fun onCancel(thirdParty: ThirdPartyProduct) {
            // A user cancel maps to SHARE_ARCH code 300005.
            listener?.onShareFail(product, ShareFailResult(ShareFailResult.FailType.SHARE_ARCH, 300005, "cancel share"))
            ThirdPartyFacade.removeEventListener()
        }
    }

    companion object {
        private const val TAG = "WeChatShare"
        /**
         * Load size for mix-content images, both the image share and the webpage thumbnail source.
         */
        private const val THUMB_SIZE = 150
        private const val THUMB_SIZE_MINI_PROGRAM = 200 //微信小程序缩略图
        private const val MSG_THUMB_SIZE = 120 //消息缩略图
        /**
         * Load size for photo content, later scaled down to the 120 thumbnail.
         */
        private const val IMAGE_THUMB_SIZE = 1000
    }
}
