/*
 * Dispatches third-party login. init registers this object as facade delegate and holder. Each
 * login call picks a ProductHandler for the product, starts it with this object as listener, and
 * reports a click count. Handler callbacks return through onTPLSuccess, onTPLFailed and onCancel,
 * which notify the single event listener, release the handler and report the outcome. Only one
 * handler is kept at a time in currentHandler, and activity results reach only that handler.
 */
package tv.athena.thirdparty.impl

import android.content.Intent
import tv.athena.core.interceptor.ActivityResultCallback
import tv.athena.klog.api.KLog
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.thirdparty.api.IThirdParty
import tv.athena.thirdparty.api.IThirdPartyListener
import tv.athena.thirdparty.api.IThridPartyTakeANumberListener
import tv.athena.thirdparty.api.ThirdPartyFacade
import tv.athena.thirdparty.api.ThirdPartyFailResult
import tv.athena.thirdparty.api.ThirdPartyProduct
import tv.athena.thirdparty.api.ThirdPartyUserInfo
import tv.athena.thirdparty.impl.facebook.FacebookLogin
import tv.athena.thirdparty.impl.google.GoogleLogin
import tv.athena.thirdparty.impl.instagram.InstagramLogin
import tv.athena.thirdparty.impl.line.LineLogin
import tv.athena.thirdparty.impl.qq.QQLogin
import tv.athena.thirdparty.impl.snapchat.SnapChatLogin
import tv.athena.thirdparty.impl.twitch.TwitchLogin
import tv.athena.thirdparty.impl.twitter.TwitterLogin
import tv.athena.thirdparty.impl.unbind.UnbindLogin
import tv.athena.thirdparty.impl.vk.VKLogin
import tv.athena.thirdparty.impl.weibo.WeiBoLogin
import tv.athena.thirdparty.impl.wechat.WeChatAuth
import tv.athena.util.hiido.HiidoReporter2

object ThirdPartyManager : IThirdParty, IThirdPartyListener {

    private var TAG = "ThirdPartyImpl"

    /**
     * Used for every HiidoReporter2 count until setSCode replaces it through setReportId.
     */
    private var reportId = 50228

    private val products = mutableListOf<ThirdPartyProduct>()
    private var eventListener: IThirdPartyListener? = null
    /**
     * Handler of the latest flow. getHandler reuses it only when its product matches the request
     * and otherwise replaces it.
     */
    private var currentHandler: ProductHandler? = null

    /**
     * A single shared instance is registered on each activity that starts a login. It routes to
     * whichever handler is current when the result arrives, not to the one current at
     * registration.
     */
    private val resultCallback = object : ActivityResultCallback {

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent): Boolean {
            KLog.info(TAG, "mActivityResultCallback")
            return currentHandler?.onActivityResult(requestCode, resultCode, data) ?: false
        }

        override fun onDestroy() {
            currentHandler?.release()
        }

    }

    /**
     * Products are appended, so a second init adds duplicate entries and initializes them again.
     */
    internal fun init(products: List<ThirdPartyProduct>) {
        this.products.addAll(products)
        ThirdPartyFacade.setDelegate(this)
        ThirdPartyHolder.setThirdParty(this)
        this.products.forEach {
            // Each initialize runs on a fresh handler that is not stored as currentHandler. A
            // product that throws is logged, and the remaining products still initialize.
            try {
                getOrCreateHandler(it, false)?.initialize()
            } catch (e: Throwable) {
                KLog.error(TAG, "init $it product error.", e)
            }
        }
    }

    fun setReportId(sCode: Int) {
        reportId = sCode
    }

    override fun thirdParty(activity: AeFragmentActivity, product: ThirdPartyProduct) {
        KLog.info(TAG, "start thirdParty $product")
        // Registered before login so that results from the activity can reach the handler. The
        // click is counted after login has started.
        activity.addActivityResultCallback(resultCallback)
        getHandler(product)?.run {
            login(activity, this@ThirdPartyManager)
        }
        HiidoReporter2.reportCount(reportId, "thirdParty${product.key}", "click", 1)
    }

    override fun <T> thirdPartyBySdkApi(activity: AeFragmentActivity, product: ThirdPartyProduct, sdkApi: T) {
        activity.addActivityResultCallback(resultCallback)
        getHandler(product)?.run {
            loginWithSdkApi(activity, this@ThirdPartyManager, sdkApi)
        }
        HiidoReporter2.reportCount(reportId, "thirdPartyBySdkApi${product.key}", "click", 1)
    }

    /**
     * Unlike the two login entry points, this does not register the activity-result callback and
     * reports nothing.
     */
    override fun takeANumber(activity: AeFragmentActivity, product: ThirdPartyProduct, listener: IThridPartyTakeANumberListener) {
        getHandler(product)?.run {
            takeANumber(activity, listener)
        }
    }

    override fun setEventListener(listener: IThirdPartyListener) {
        this.eventListener = listener
    }

    override fun removeEventListener() {
        this.eventListener = null
    }

    override fun onTPLSuccess(product: ThirdPartyProduct, userInfo: ThirdPartyUserInfo) {
        KLog.info(TAG, "onTPLSuccess product $product, userInfo $userInfo")
        eventListener?.onTPLSuccess(product, userInfo)
        // If the same product is still current, getHandler returns the handler that ran this flow.
        // If another product has since started, a new handler is built for this product, becomes
        // current and is released.
        getHandler(product)?.release()
        HiidoReporter2.reportCount(reportId, "thirdParty${product.key}", "suc", 1)
    }

    override fun onTPLFailed(product: ThirdPartyProduct, result: ThirdPartyFailResult, throwable: Throwable) {
        KLog.info(TAG, "onTPLFailed product $product, error:, $throwable")
        eventListener?.onTPLFailed(product, result, throwable)
        // Both calls reach the same instance, because after the first getHandler the current
        // handler matches the product.
        getHandler(product)?.logout()
        getHandler(product)?.release()
        HiidoReporter2.reportCount(reportId, "thirdParty${product.key}", "fail", 1)
    }

    override fun onCancel(product: ThirdPartyProduct) {
        KLog.info(TAG, "onCancel product $product")
        eventListener?.onCancel(product)
        getHandler(product)?.release()
        HiidoReporter2.reportCount(reportId, "thirdParty${product.key}", "cancel", 1)
    }

    override fun logout(product: ThirdPartyProduct) {
        KLog.info(TAG, "logout, $product")
        // NONE means the current handler, whatever its product: it is logged out and forgotten, so
        // the next login builds a fresh one.
        if (product != ThirdPartyProduct.NONE) {
            getHandler(product)?.logout()
        } else {
            currentHandler?.logout()
            currentHandler = null
        }
    }

    /**
     * Same routing as the callback registered on activities, for callers that arrive through
     * IThirdParty or ThirdPartyHolder.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent): Boolean {
        return resultCallback.onActivityResult(requestCode, resultCode, data)
    }

    private fun getHandler(product: ThirdPartyProduct): ProductHandler? = getOrCreateHandler(product, true)

    private fun getOrCreateHandler(
            product: ThirdPartyProduct,
            reuse: Boolean
    ): ProductHandler? {
        // Example: with GOOGLE current, a request for GOOGLE returns that handler. A request for
        // VK builds VKLogin and, when reuse is true, makes it current.
        if (reuse && currentHandler?.product == product) {
            return currentHandler
        }
        val handler = when (product) {
            ThirdPartyProduct.FACEBOOK -> FacebookLogin(product)
            ThirdPartyProduct.GOOGLE -> GoogleLogin(product)
            ThirdPartyProduct.VK -> VKLogin(product)
            ThirdPartyProduct.TWITTER -> TwitterLogin(product)
            ThirdPartyProduct.INSTAGRAM -> InstagramLogin(product)
            ThirdPartyProduct.TWITCH -> TwitchLogin(product)
            ThirdPartyProduct.LINE -> LineLogin(product)
            ThirdPartyProduct.WEIBO -> WeiBoLogin(product)
            ThirdPartyProduct.QQ -> QQLogin(product)
            ThirdPartyProduct.WECHAT -> WeChatAuth(product)
            ThirdPartyProduct.SNAPCHAT -> SnapChatLogin(product)
            else -> {
                // Products without a dedicated handler, NONE included, get the no-op handler.
                DefaultProductHandler(product)
            }
        }
        // When reuse is false, the handler is returned without touching currentHandler, which
        // keeps init from changing the current flow.
        return if (!reuse) {
            handler
        } else {
            currentHandler = handler
            currentHandler
        }
    }

    override fun unBindThirdToken(activity: AeFragmentActivity, appId: String, deviceId: String, otpTicket: String, region: String, clientSys: String, product: ThirdPartyProduct) {
        // Builds a one-off UnbindLogin and bypasses currentHandler, the event listener and
        // reporting.
        UnbindLogin(product, appId, deviceId, otpTicket, region, clientSys).unBindProduct(activity)
    }

}
