/*
 * Implements the login service contract by delegating to login screens, the shared
 * BindPhoneViewModel, an uploader, reporters and web pages. Every login entry point starts
 * LoginActivity with task-clearing flags and turns off the transition animation when the caller is
 * an Activity. Phone binding flows through normalCheckAndBind: it queries the status with
 * getBindPhoneStatus and then either runs the success callback or calls toBindPhone. toBindPhone
 * opens the one-tap verification page when the SDK reports it usable, and otherwise shows the
 * local BindPhoneDialog. The class keeps no state of its own; bind status lives in
 * BindPhoneViewModel's shared instance.
 */
package com.dorvarex.datinglive.login.impl

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle

import cn.jiguang.verifysdk.api.JVerificationInterface

import com.dorvarex.datinglive.LoginMessageCenter
import com.dorvarex.datinglive.certify.CertifyActivity
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.commonbusiness.events.GonnaShowJiGuangBindPhoneDialog
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.login.ILoginService
import com.dorvarex.datinglive.login.R
import com.dorvarex.datinglive.login.ui.BindPhoneDialog
import com.dorvarex.datinglive.login.ui.LoginActivity
import com.dorvarex.datinglive.login.ui.MatcherActivity
import com.dorvarex.datinglive.login.ui.jiguang.CtLoginActivityProxy
import com.dorvarex.datinglive.login.ui.jiguang.JiGuangController
import com.dorvarex.datinglive.login.ui.jiguang.LoginAuthActivityProxy
import com.dorvarex.datinglive.login.utils.ActStartHookUtils
import com.dorvarex.datinglive.login.utils.CosUploader
import com.dorvarex.datinglive.login.utils.DeviceInfoHeaders
import com.dorvarex.datinglive.login.utils.RegisterReporter
import com.dorvarex.datinglive.login.viewmodel.BindPhoneViewModel
import com.dorvarex.datinglive.personal.IUserInfoService
import com.dorvarex.webview.WebViewLauncher
import com.yy.hiidostatis.defs.obj.Property

import tv.athena.annotation.ServiceRegister

/**
 * Registering under ILoginService lets other modules obtain this implementation through the
 * service locator instead of referencing the class.
 */
@ServiceRegister(serviceInterface = ILoginService::class)
class LoginServiceImpl : ILoginService {
    override fun getCtLoginActivityProxyClass(): Class<out Activity> {
        return CtLoginActivityProxy::class.java
    }

    override fun getMatcherLineActivityClass(): Class<out Activity> {
        return MatcherActivity::class.java
    }

    override fun toCertify(act: Context) {
        CertifyActivity.start(act)
    }

    /**
     * Unlike toLogin, this leaves out FLAG_ACTIVITY_CLEAR_TASK, so the task is not wiped;
     * CLEAR_TOP only removes activities above an existing LoginActivity instance.
     */
    override fun firstLogin(act: Activity) {
        val intent = Intent(act, LoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        act.startActivity(intent)
        // Passing 0 and 0 turns off both the enter and the exit animation for this switch.
        act.overridePendingTransition(0, 0)
    }

    override fun toLogin(act: Activity) {
        val intent = Intent(act, LoginActivity::class.java)
        // CLEAR_TASK together with NEW_TASK removes every activity in the task before
        // LoginActivity starts, so Back cannot return to earlier screens.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        act.startActivity(intent)
        act.overridePendingTransition(0, 0)
    }

    override fun toLogin(act: Activity, extras: Bundle) {
        val intent = Intent(act, LoginActivity::class.java)
        intent.putExtras(extras)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        act.startActivity(intent)
        act.overridePendingTransition(0, 0)
    }

    /**
     * Accepts any Context because NEW_TASK allows a start from outside an Activity; the animation
     * override applies only when ctx really is an Activity.
     */
    override fun toLogin(ctx: Context, extras: Bundle?) {
        val intent = Intent(ctx, LoginActivity::class.java)
        if (extras != null) {
            intent.putExtras(extras)
        }
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        ctx.startActivity(intent)
        if (ctx is Activity) {
            ctx.overridePendingTransition(0, 0)
        }
    }

    /**
     * Needs both a nonzero uid and user info already available for that uid. A uid of 0 returns
     * false without touching the service, and a missing service also gives false.
     */
    override fun isBusinessLogin(): Boolean {
        val service = tv.athena.core.axis.AxisCenter.getService(IUserInfoService::class.java)
        val uid = tv.athena.auth.api.AuthModelHolder.getUid()
        return if(uid == 0L) {
            false
        } else {
            service?.getUserInfo(uid) != null
        }
    }

    override fun uploadPhoto(srcPath: String, callback: IMessageCallback3<String>) {
        CosUploader.uploadFromPath(srcPath, callback)
    }

    override fun registerMessage(application: Application) {
        LoginMessageCenter.init(application)
    }

    override fun showUserTerm(context: Context) {
        WebViewLauncher.launchWithPageTitle(
            context,
            "http://m.pages.example/et/topic?pageId=5d9c5da3b1663ba8c80b9f5f&defaultLang=zh&projectName=qianshou",
            true
        )
    }

    override fun showPrivacyTerm(context: Context) {
        WebViewLauncher.launchWithPageTitle(
            context,
            "http://m.pages.example/et/topic?pageId=5d9c820bb1663ba8c80ba91f&defaultLang=zh&projectName=qianshou",
            true
        )
    }

    override fun requestBindPhoneInfo(callback: IMessageCallback3<Int>?) {
        BindPhoneViewModel.getInstance().fetchBindPhoneStatus(callback)
    }

    override fun getBindPhoneStatus(callback: (Int) -> Unit) {
        BindPhoneViewModel.getInstance().queryBindPhoneStatus(callback)
    }

    /**
     * The location value is posted in the RxBus event, passed to the verification page and
     * reported as key1. The steps run in a fixed order: dismiss any auth page that is showing,
     * announce the dialog, let the caller react through gonnaToBind, then launch the page.
     */
    override fun toBindPhone(activity: Context, location: Int, gonnaToBind: (() -> Unit)?) {
        if (JiGuangController().isVerifyEnable(activity))  {
            JVerificationInterface.dismissLoginAuthActivity(false, null)
            RxBus.getDefault().post(GonnaShowJiGuangBindPhoneDialog(location))
            gonnaToBind?.invoke()
            // Runs before goJiGuangPage, so whatever it installs is already active when that page
            // starts.
            ActStartHookUtils.hookInstrumentation()
            JiGuangController().goJiGuangPage(activity, 2, location)
            HiidoEventReporter.sendEventA("22400", Property().apply{
                putString("key1", location.toString())
            })
        } else {
            // When the activity argument is not an Activity, nothing is shown, and gonnaToBind is
            // not invoked on this path.
            showBindPhoneDialog(activity, location, 2)
        }
    }

    override fun normalCheckAndBind(
        context: Context,
        from: Int,
        bindSuccess: () -> Unit,
        gonnaToBind: (() -> Unit)?
    ) {
        // Example: status 0 calls toBindPhone with from as the location, 1 calls bindSuccess, and
        // any other value such as -1 shows a network error toast.
        getBindPhoneStatus {
            // 0: 未绑定, 1: 已绑定, 其他: 查询失败
            when (it) {
                0 -> {
                    toBindPhone(context, from, gonnaToBind)
                }
                1 -> {
                    bindSuccess()
                }
                else -> ToastHelper.showResText(R.string.commonresource_network_error_try_later)
            }
        }
    }

    override fun getLoginAuthActivityProxyClass(): Class<out Activity> {
        return LoginAuthActivityProxy::class.java
    }

    /**
     * Records the bound state in the shared BindPhoneViewModel instance that the status queries
     * above also use.
     */
    override fun onBindSuccess() {
        BindPhoneViewModel.getInstance().markPhoneBound()
    }

    /**
     * The URL and the OTP ticket are built even when context is null; in that case no page is
     * launched.
     */
    override fun goSwitchBindPhone(context: Context?) {
        val url = buildUrlWithParams(
            "https://security.pages.example/aq/mobile/bind/index.do", hashMapOf(
                "appid" to "${AppConfig2.getTimeMillis()}",
                "uid" to "${tv.athena.auth.api.AuthModelHolder.getUid()}",
                "ticket" to tv.athena.auth.api.AuthApi.getOtp(""),
                "callback" to "js",
                "ticketType" to "0",
                "lang" to "zh-CN"
        ))

        context?.let {
            WebViewLauncher.launchWithTitle(
                it,
                url,
                it.getString(R.string.login_phone_bind_text),
                false,
                true
            )
        }
    }

    /**
     * Joins the parameters into a query string: the first non-null value gets "?" and each later
     * one gets "&", while null values are skipped. Keys and values are appended as given, without
     * encoding, and their order follows HashMap iteration rather than insertion. Example: base
     * with a=1, b=null, c=2 gives base?a=1&c=2, with a and c in hash order.
     */
    private fun buildUrlWithParams(baseUrl: String, params: HashMap<String, String?>):String {
        val sb = StringBuilder(baseUrl)
        var first = true
        for (key in params.keys) {
            if (params[key] != null) {
                if (first) {
                    first = false
                    sb.append("?")
                } else {
                    sb.append("&")
                }
                sb.append(key)
                sb.append("=")
                sb.append(params[key])
            }
        }
        return sb.toString()
    }

    override fun onBusinessLoginSuccess() {
        RegisterReporter.report()
    }

    override fun appendDeviceInfosHeaders() {
        DeviceInfoHeaders.appendHeaders()
    }

    /**
     * Does nothing for a non-Activity context, since the dialog is built on an Activity.
     */
    private fun showBindPhoneDialog(context: Context, location: Int, from: Int) {
        if (context is Activity) {
            BindPhoneDialog(context, location, from).show()
        }
    }
}
