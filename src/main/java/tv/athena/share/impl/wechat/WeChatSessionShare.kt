/*
 * Reuses the whole WeChatShare flow and only sets the request scene to WXSceneFavorite.
 */
package tv.athena.share.impl.wechat

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX

import tv.athena.share.api.ShareProduct

class WeChatSessionShare(override val product: ShareProduct) : WeChatShare(product) {

    override val scene: Int
        get() = SendMessageToWX.Req.WXSceneFavorite
}
