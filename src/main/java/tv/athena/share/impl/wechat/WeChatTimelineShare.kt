/*
 * Reuses the whole WeChatShare flow and sets the scene to WXSceneTimeline, which buildRequest
 * copies onto each request.
 */
package tv.athena.share.impl.wechat

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX

import tv.athena.share.api.ShareProduct

/**
 * Description: 微信朋友圈分享
 */
class WeChatTimelineShare(override val product: ShareProduct) : WeChatShare(product) {

    override val scene: Int
        get() = SendMessageToWX.Req.WXSceneTimeline
}
