/*
 * Contract for third-party account operations that IAuth extends. It covers login with an external
 * token or through a ThirdPartyProduct on an AeFragmentActivity, binding and unbinding third-party
 * accounts, and binding a phone number.
 */
package tv.athena.auth.api.hide

import tv.athena.auth.api.IBindCallback
import tv.athena.auth.api.IBindThirdTokenCallback
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.thirdparty.api.ThirdPartyProduct

/**
 * The IBindCallback used here is the auth API type, not the service one that AuthImpl passes to
 * ServiceApi.bind.
 */
interface IBaseAuth {
    /**
     * 通过第三方token登录
     */
    fun thirdLogin(channel: String, token: String, tokenType: Int, openid: String, authUrl: String, extInfo: String): Int

    /**
     * 第三方登录
     */
    fun loginThirdParty(activity: AeFragmentActivity, product: ThirdPartyProduct)

    /**
     * 绑定第三方登录接口
     */
    fun bindThirdParty(activity: AeFragmentActivity, product: ThirdPartyProduct, extInfo: String, bindCallback: IBindThirdTokenCallback)

    /**
     * 解绑第三方接口
     */
    fun unbindThirdParty(activity: AeFragmentActivity, product: ThirdPartyProduct, appId: String, deviceId: String, otpTicket: String, region: String)

    /**
     * 绑定phone号
     */
    fun bindPhone(countryCode: Int, phoneNum: String, smsCode: String, bindCallback: IBindCallback)

}
