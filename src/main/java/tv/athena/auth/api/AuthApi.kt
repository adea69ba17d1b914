/*
 * Forwards each auth action to one IAuth implementation held in a single shared field. setAuthImpl
 * must be called first. Until then, and after it is passed null, every call does nothing and
 * getOtp returns "". No call here checks its arguments or result; they pass through to the
 * implementation unchanged.
 */
package tv.athena.auth.api

import kotlin.jvm.JvmStatic

import tv.athena.auth.api.hide.IAuth
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.thirdparty.api.ThirdPartyProduct

/**
 * Desc: Auth Api
 */
@SuppressWarnings("unused")
object AuthApi {
    /**
     * Null until setAuthImpl runs; every other method reads it with a safe call, so a missing
     * implementation never throws here.
     */
    private var authImpl: IAuth? = null

    /**
     * Replaces any earlier implementation, and later calls go only to the new one.
     */
    fun setAuthImpl(impl: IAuth?) {
        authImpl = impl
    }

    @JvmStatic
    fun loginWithSms(type: Int, phoneNum: String, smsCode: String) {
        authImpl?.loginWithSms(type, phoneNum, smsCode)
    }

    @JvmStatic
    fun loginThirdParty(activity: AeFragmentActivity, product: ThirdPartyProduct) {
        authImpl?.loginThirdParty(activity, product)
    }

    @JvmStatic
    fun thirdLogin(
        channel: String,
        token: String,
        type: Int,
        openid: String,
        authUrl: String,
        extInfo: String
    ) {
        authImpl?.thirdLogin(channel, token, type, openid, authUrl, extInfo)
    }

    /**
     * 绑定手机号
     */
    @JvmStatic
    fun bindPhone(
        type: Int,
        phoneNum: String,
        smsCode: String,
        bindCallback: IBindCallback
    ) {
        // With no implementation set, bindCallback is never invoked, so a caller waiting on it
        // gets no response.
        authImpl?.bindPhone(type, phoneNum, smsCode, bindCallback)
    }

    @JvmStatic
    fun logout() {
        authImpl?.logout()
    }

    @JvmStatic
    fun requestSmsCode(type: Int, phoneNum: String) {
        authImpl?.requestSmsCode(type, phoneNum)
    }

    /**
     * 获取otp，无实现或无结果时返回空字符串
     */
    @JvmStatic
    fun getOtp(targetAppId: String = ""): String {
        // The elvis branch returns "" from the function when no implementation is set or the call
        // yields null.
        return authImpl?.getOTP(targetAppId) ?: return ""
    }

    @JvmStatic
    fun updateUser(userId: Long, nickName: String, headerUrl: String, newUser: Boolean) {
        authImpl?.updateUser(userId, nickName, headerUrl, newUser)
    }

    @JvmStatic
    fun onBusinessFail(createRole: Long, code: Int, description: String) {
        authImpl?.onBusinessFail(createRole, code, description)
    }

    @JvmStatic
    fun addEventListener(listener: IAuthListener, isMainThread: Boolean) {
        // Calls setEventListener on the implementation and passes isMainThread through unchanged.
        authImpl?.setEventListener(listener, isMainThread)
    }

    @JvmStatic
    fun removeEventListener(listener: IAuthListener) {
        authImpl?.removeEventListener(listener)
    }

}
