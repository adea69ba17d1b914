/*
 * Contract for the login module's services: opening login screens, uploading photos, binding a
 * phone and reading its status, showing the term pages, identity certification, and the hooks run
 * after login. The Axis binder below returns LoginServiceImpl for it.
 */
package com.dorvarex.datinglive.login

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3

interface ILoginService {
    fun toLogin(act: Activity)

    /**
     * A call with only an Activity goes to the Activity overload above, because Kotlin prefers the
     * more specific parameter type; here extras defaults to null.
     */
    fun toLogin(ctx: Context, extras: Bundle? = null)

    /**
     * An Activity with a non-null Bundle resolves to this overload rather than the Context one,
     * but a Bundle? argument resolves to the Context overload.
     */
    fun toLogin(act:Activity,extras: Bundle)

    /**
     * 上传图片
     *
     * @param srcPath 文件本地路径
     * @param callback 回调
     */
    fun uploadPhoto(
        srcPath: String,
        callback: IMessageCallback3<String>
    )

    fun getCtLoginActivityProxyClass(): Class<out Activity>

    fun getLoginAuthActivityProxyClass(): Class<out Activity>

    /**
     * 获取匹配结果页面
     *
     * @return 返回页面Class
     */
    fun getMatcherLineActivityClass(): Class<out Activity>

    fun registerMessage(application: Application)

    fun isBusinessLogin(): Boolean  //返回当前用户是不是userName/pw 或者 手机号登陆的账户

    fun toBindPhone(activity: Context, location: Int ,  gonnaToBind : (()->Unit)? = null)

    /**
     * 匹配并且跳转绑定手机号
     */
    fun normalCheckAndBind(context: Context, from: Int,  bindSuccess : (()->Unit) , gonnaToBind : (()->Unit)?)

    fun showUserTerm(context: Context)

    fun showPrivacyTerm(context: Context)

    fun firstLogin(act: Activity)

    fun onBusinessLoginSuccess()

    fun appendDeviceInfosHeaders()

    /**
     * 绑定手机账号
     */
    fun goSwitchBindPhone(context: Context?)

    /**
     * 获取绑定手机号码状态
     */
    fun getBindPhoneStatus(callback: (Int) -> Unit)

    /**
     * 请求是否绑定手机号码
     */
    fun requestBindPhoneInfo(callback: IMessageCallback3<Int>? = null)

    companion object

    /**
     * 去实名认证
     */
    fun toCertify(act: Context)

    /**
     * 绑定成功
     */
    fun onBindSuccess()

}
