/*
 * Declares the account-login contract added on top of IBaseAuth. It covers SMS, voice, password
 * and email-code flows, registration, password reset, OTP tickets, auto-login and logout. Each
 * credential flow comes as a pair of overloads, one of which takes an extra dynCode argument. Some
 * flows report through a per-call IAuthCallBack or IUserInfoCallBack. In AuthImpl, login outcomes
 * go to the IAuthListener registered with setEventListener.
 */
package tv.athena.auth.api.hide

import tv.athena.auth.api.IAuthCallBack
import tv.athena.auth.api.IAuthListener
import tv.athena.auth.api.IUserInfoCallBack
import tv.athena.auth.api.UseType

interface IAuth : IBaseAuth {
    /**
     * 登出
     */
    fun logout()

    /**
     *
     * 读取缓存的上次登录用户进行自动登录
     *
     */
    fun autoLogin()

    /**
     * In AuthImpl the listener is a single slot: each call replaces the previous one, and
     * removeEventListener clears it only when given that same object.
     */
    fun setEventListener(listener: IAuthListener, needInterceptor: Boolean)

    /**
     * 获取OTP票据
     */
    fun getOTP(targetAppId: String): String

    fun updateUser(uid: Long, nickName: String, headerUrl: String, isNewUser: Boolean)

    /**
     * 移除某个监听器
     */
    fun removeEventListener(listener: IAuthListener)

    fun onBusinessFail(uid: Long, resultCode: Int, description: String)

    /**
     * phone号登录
     */
    fun loginWithSms(countryCode: Int, phoneNum: String, smsCode: String, dynCode: String)

    fun loginWithSms(countryCode: Int, phoneNum: String, smsCode: String)

    /**
     * phone号获取验证码
     */
    fun requestSmsCode(countryCode: Int, phoneNum: String, dynCode: String)

    fun requestSmsCode(countryCode: Int, phoneNum: String)
    /*
     * 语音验证码
     */
    fun requestVoiceCode(countryCode: Int, phoneNum: String, dynCode: String)

    fun requestVoiceCode(countryCode: Int, phoneNum: String)

    /**
     * 用户账号及密码登录
     */
    fun loginWithPassword(account: String, password: String, dynCode: String): Int

    /**
     * 用户账号及密码登录
     */
    fun loginWithPassword(account: String, password: String): Int

    /**
     * 发送邮箱验证码
     */
    fun requestEmailCode(email: String, useType: UseType, dynCode: String,
                         emailCodeCallback: IAuthCallBack)

    fun requestEmailCode(email: String, useType: UseType, emailCodeCallback: IAuthCallBack)


    /**
     * 邮箱验证码验证
     */
    fun verifyEmailCode(email: String, verifyCode: String, useType: UseType,
                        dynCode: String, callback: IAuthCallBack): Int

    fun verifyEmailCode(email: String, verifyCode: String, useType: UseType,
                        callback: IAuthCallBack): Int

    /**
     * 通过验证码修改密码
     */
    fun modifyPwdByVerifyCode(account: String, verifyCode: String, password: String,
                              dynCode: String, modifyPwdCallback: IAuthCallBack): Int

    fun modifyPwdByVerifyCode(account: String, verifyCode: String, password: String,
                              modifyPwdCallback: IAuthCallBack): Int

    /**
     * 通过验证码注册
     */
    fun registerByVerifyCode(account: String, verifyCode: String, password: String,
                             dynCode: String, authInfoCallback: IUserInfoCallBack)

    /**
     * Registration reports through IUserInfoCallBack, while the email-code and password-reset
     * flows use IAuthCallBack.
     */
    fun registerByVerifyCode(account: String, verifyCode: String, password: String,
                             authInfoCallback: IUserInfoCallBack)

}
