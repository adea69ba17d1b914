/*
 * Static entry point that forwards each call to a single IThirdParty delegate installed with
 * setDelegate. Until a delegate is set, or after it is set to null, every call here is a silent
 * no-op. The JvmStatic annotations let Java callers invoke these as static methods.
 */
package tv.athena.thirdparty.api

import tv.athena.platform.components.AeFragmentActivity

/**
 * @Description: 这个类是给外部调用的门面
 */
object ThirdPartyFacade {

    /**
     * Only one delegate is held; replacing it redirects all later calls, and a listener already
     * given to the old delegate is not moved to the new one.
     */
    private var delegate: IThirdParty? = null

    fun setDelegate(delegate: IThirdParty?) {
        this.delegate = delegate
    }

    /**
     * 第三方登录入口
     */
    @JvmStatic
    fun thirdParty(activity: AeFragmentActivity, product: ThirdPartyProduct) {
        delegate?.thirdParty(activity, product)
    }

    /**
     * 第三方登录入口，使用方传入第三方sdk对应的api实例对象
     */
    @JvmStatic
    fun <T> thirdPartyBySdkApi(activity: AeFragmentActivity, product: ThirdPartyProduct, sdkApi: T) {
        delegate?.thirdPartyBySdkApi(activity, product, sdkApi)
    }

    /**
     * 设置第三方登录结果回调
     */
    @JvmStatic
    fun setEventListener(listener: IThirdPartyListener) {
        delegate?.setEventListener(listener)
    }

    /**
     * 删除回调
     */
    @JvmStatic
    fun removeEventListener() {
        delegate?.removeEventListener()
    }

    /**
     * 登出
     */
    @JvmStatic
    fun logout(product: ThirdPartyProduct) {
        delegate?.logout(product)
    }

    /**
     * 解绑第三方账号
     */
    @JvmStatic
    fun unBindThirdToken(
        activity: AeFragmentActivity, appId: String, deviceId: String,
        otpTicket: String, region: String, product: ThirdPartyProduct
    ) {
        // The facade fixes clientSys to "android", so its callers cannot pass another client
        // system value.
        delegate?.unBindThirdToken(activity, appId, deviceId, otpTicket, region, "android", product)
    }
}
