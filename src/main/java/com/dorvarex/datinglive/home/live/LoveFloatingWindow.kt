/*
 * Builds the bottom-end love floating window, requests the live news list from the dating_api
 * dynamic service and binds the result into the window. fetchLiveNews wraps the caller's lambda in
 * NewsResultCallback, which NewsMessageCallback wraps in turn to decode the service reply. On
 * success the list is stored on the window and, when non-empty, bindNews posts a BindNewsRunnable.
 * The window's click listener later reads that stored list to open the news screen, so clicks do
 * nothing until a fetch has succeeded.
 */
package com.dorvarex.datinglive.home.live

import android.app.Activity
import android.view.Gravity
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.widget.FloatingWindow
import com.dorvarex.datinglive.home.R
import com.google.gson.Gson
import com.google.gson.JsonIOException
import tv.athena.annotation.ProguardKeepClass
import tv.athena.util.common.SizeUtils
import java.io.Serializable

object LoveFloatingWindow {

    fun createWindow(activity: Activity): FloatingWindow {
        // Anchored at BOTTOM|END with offsets of 10dp and 76dp converted to pixels; clicks go to
        // NewsClickListener, which relies on the list that fetchLiveNews stores on the window.
        return FloatingWindow.FloatingWindowBuilder(activity)
            .setLayoutRes(R.layout.home_window_love)
            .setPosition(Gravity.BOTTOM or Gravity.END, SizeUtils.dp2px(10f), SizeUtils.dp2px(76f))
            .setOnClickListener(NewsClickListener(activity))
            .build()
    }

    fun bindNews(floatingWindow: FloatingWindow, data: List<LiveNewsBean>) {
        // Posting to the decor view defers the view work to the UI thread; if the window has no
        // activity, window or decor view, nothing is bound.
        floatingWindow.getActivity()?.window?.decorView?.post(
            BindNewsRunnable(
                floatingWindow,
                data
            )
        )
    }

    fun fetchLiveNews(floatingWindow: FloatingWindow, callback: (List<LiveNewsBean>?) -> Unit) {
        val messageMap = HashMap<String, Any>()
        val resultCallback = NewsResultCallback(floatingWindow, callback)
        val headers = HashMap<String, String>()
        // an empty request map is sent as "{}"
        var json = "{}"
        // Gson serialization runs only for a non-empty map; on a JsonIOException the error is
        // logged and json keeps its {} value.
        if (messageMap.isNotEmpty()) {
            try {
                json = Gson().toJson(messageMap)
            } catch (e: JsonIOException) {
                DatingLogger.error(
                    "ServiceWorker",
                    " parse map --> $messageMap  to json string failed !!  msg --> ${e.message}"
                )
                e.printStackTrace()
            }
        }
        ServiceMessenger.sendMessage(
            "dating_api",
            "dynamic",
            json,
            NewsMessageCallback(resultCallback, "dating_api", "dynamic"),
            "",
            headers
        )
    }

    @ProguardKeepClass
    class LiveNewsBean : Serializable {

        var commendType: Int = 0//推荐类型

        var sid: Long? = null   // 房间id number

        var state: Int = 0 // 直播状态

        var uid: Long = 0  // 用户ID

        var sex: Int = -1  // 用户性别

        var userType: Int = 1 // 1..普通用户，2.女主播，3.男神

        var avatar: String = ""  // 主播头像

        var nickName: String = ""
            get() {
                return if (accountState == 3) {
                    AppConfig2.getAppContext().getString(R.string.commonBusiness_invalid_user)
                } else {
                    field
                }
            }

        var height: Int = -1

        var accountState: Int = 1 // 账号状态 1-正常，2-注销，3-封禁

        val nickName2Display: String
            get() {
                // accountState 3 takes priority over userType; userType 2 or 3 puts a localized
                // label and a space before nickName, so a userType 2 item shows that label, a
                // space, then the name.
                return when {
                    accountState == 3 -> AppConfig2.getAppContext().getString(R.string.commonBusiness_invalid_user)
                    userType == 2 -> AppConfig2.getAppContext()
                        .getString(R.string.commonBusiness_matcher_female) + " " + nickName
                    userType == 3 -> AppConfig2.getAppContext()
                        .getString(R.string.commonBusiness_matcher_male) + " " + nickName
                    else -> nickName
                }
            }
    }
}
