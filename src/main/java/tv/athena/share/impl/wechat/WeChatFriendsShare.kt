/*
 * Overrides the base WeChatShare's scene with WXSceneSession, so this product's share is sent to a
 * WeChat chat.
 */
package tv.athena.share.impl.wechat

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX

import tv.athena.share.api.ShareProduct

/** Sends to a WeChat chat (WXSceneSession). */
class WeChatFriendsShare(override val product: ShareProduct) : WeChatShare(product) {
    override val scene: Int
        get() = SendMessageToWX.Req.WXSceneSession
}
