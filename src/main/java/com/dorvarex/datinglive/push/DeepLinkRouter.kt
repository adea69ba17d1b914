package com.dorvarex.datinglive.push

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils

import com.dorvarex.datinglive.commonbusiness.events.FirstChargeEvent
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.framework.util.toUrlEncode
import com.dorvarex.datinglive.home.HomeTabIndex
import com.dorvarex.datinglive.home.IHomeService
import com.dorvarex.datinglive.liveroom.ILiveRoomService
import com.dorvarex.datinglive.operation.IOperationApi
import com.dorvarex.webview.WebViewLauncher
import com.im.api.IIMUI

import java.util.HashMap

import tv.athena.auth.api.AuthApi
import tv.athena.core.axis.AxisCenter

object DeepLinkRouter {

    fun route(context: Context, link: String) {
        val uri = Uri.parse(link)
        if (uri.scheme != "datinglive") {
            return
        }
        when (uri.authority) {
            "banner" -> {
                when (uri.path) {
                    // 0.UDB 登录链接
                    "/udbWeb" -> {
                        // This shadows the method's link parameter; a missing query value becomes
                        // an empty string, so the login URL is still built.
                        val link = uri.getQueryParameter("link")
                        openWebPage(context, buildLoginUrl(context, link ?: ""))
                    }
                    // 1.直播间
                    "/liveRoom" -> {
                        // A missing sid ends routing and an empty one is skipped; a non-numeric
                        // one becomes null through toLongOrNull, and openLiveRoom then returns.
                        val param = uri.getQueryParameter("sid") ?: return
                        if (!TextUtils.isEmpty(param)) {
                            openLiveRoom(context, param.toLongOrNull())
                        }
                    }
                    // 2.聊天窗口
                    "/im" -> {
                        // Same checks as the live room case, applied to uid.
                        val param = uri.getQueryParameter("uid") ?: return
                        if (!TextUtils.isEmpty(param)) {
                            openChat(context, param.toLongOrNull())
                        }
                    }
                    // 3.网页
                    "/web" -> {
                        openWebPage(context, uri.getQueryParameter("link"))
                    }
                    // 4.首充
                    "/firstCharge" -> {
                        RxBus.getDefault().post(FirstChargeEvent())
                    }
                    // 5.房间列表
                    "/roomList" -> {
                        val param = uri.getQueryParameter("roomListType")
                        // Missing, empty or non-numeric values fall back to tab 0; "2" selects tab
                        // 2.
                        val tabIndex = if (!TextUtils.isEmpty(param)) param!!.toIntOrNull() ?: 0 else 0
                        openHomeTab(context, tabIndex)
                    }
                    "/rankActivity" -> {
                        val param = uri.getQueryParameter("activityId")
                        openOperationActivity(context, param)
                    }
                }
            }
        }
    }

    private fun openLiveRoom(context: Context, param: Long?) {
        param ?: return
        // A null service from AxisCenter makes this a no-op.
        AxisCenter.getService(ILiveRoomService::class.java)?.enterLiveRoom(context, param)
    }

    private fun openHomeTab(context: Context, param: Int?) {
        param ?: return
        AxisCenter.getService(IHomeService::class.java)
                ?.navigateToHome(context, HomeTabIndex.Dating, Bundle().apply {
                    putInt("HomeDatingFragment_tabIndex", param)
                })
    }

    private fun openChat(context: Context, param: Long?) {
        param ?: return
        // Either the service lookup or the builder may be null, and either stops the chain before
        // startChatActivity.
        AxisCenter.getService(IIMUI::class.java)?.applyChatActivityBuilder(context, param)?.startChatActivity()
    }

    private fun openWebPage(context: Context, link: String?) {
        WebViewLauncher.launch(context, link)
    }

    private fun openOperationActivity(context: Context, param: String?) {
        param ?: return
        try {
            AxisCenter.getService(IOperationApi::class.java)
                    ?.toActionsPage(context as Activity, param.toLong(), 2)
        } catch (e: Exception) {
            // Ignore invalid activity ids and non-Activity contexts
        }
    }

    @SuppressLint("HardwareIds")
    private fun buildLoginUrl(context: Context, redirectUrl: String): String {
        val otpParams = HashMap<String, String>()
        otpParams["appid"] = AppConfig2.getTimeMillis().toString()
        otpParams["otp"] = AuthApi.getOtp("")
        // Reads the device's ANDROID_ID, which is why the HardwareIds lint warning is suppressed
        // on this method.
        otpParams["deviceid"] = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // Only the callback is URL-encoded; the other values go into the query string as they are.
        otpParams["callback"] = redirectUrl.toUrlEncode()
        return buildOtpUrl(otpParams)
    }

    /**
     * Appends the entries to the base URL, with "?" before the first non-null entry and "&" before
     * each later one, e.g. base?appid=...&otp=...; parameter order follows HashMap iteration, not
     * insertion order.
     */
    private fun buildOtpUrl(otpParams: HashMap<String, String>): String {
        val sb = StringBuilder("https://os-lgn.login.example/lgn/open/otp.do")
        var isFirst = true
        for (key in otpParams.keys) {
            // Skips null values so that no key is written with a null value.
            if (otpParams[key] != null) {
                if (isFirst) {
                    isFirst = false
                    sb.append("?")
                } else {
                    sb.append("&")
                }
                sb.append(key).append("=").append(otpParams[key])
            }
        }
        return sb.toString()
    }
}
