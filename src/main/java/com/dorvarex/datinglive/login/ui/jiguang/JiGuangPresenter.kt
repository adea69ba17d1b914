/*
 * Runs a one-tap phone login and phone binding through the "china-jiguang" channel for the screen
 * that owns the given Activity. After setView registers this presenter as an AuthApi listener,
 * bindToken hands a token to AuthApi.thirdLogin, and the IAuthListener callbacks either feed user
 * info back to AuthApi or load the business account and send the user to the home page or
 * registration. Separately, a token event starts a signed OkHttp bind request whose result reaches
 * the view on the main thread. RxBus subscriptions share one lazily created CompositeDisposable,
 * which release() disposes along with the auth listener.
 */
package com.dorvarex.datinglive.login.ui.jiguang

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.events.BindPhoneSuccessEvent
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.event.ShowLoadingEvent
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.framework.util.toHmacSHA1Encode
import com.dorvarex.datinglive.framework.util.toUrlEncode
import com.dorvarex.datinglive.home.IHomeService
import com.dorvarex.datinglive.login.ILoginService
import com.dorvarex.datinglive.login.R
import com.dorvarex.datinglive.login.data.login.ILoginDataSource
import com.dorvarex.datinglive.login.data.login.LoginDataSourceDelegate
import com.dorvarex.datinglive.login.events.BindJiGuangTokenEvent
import com.dorvarex.datinglive.login.events.JiGuangLoginEvent
import com.dorvarex.datinglive.login.events.JiGuangTokenEvnet
import com.dorvarex.datinglive.login.events.LoginErrorEvent
import com.dorvarex.datinglive.login.interfaces.JiGuangLoginContract
import com.dorvarex.datinglive.login.ui.RegisterInfoActivity
import com.dorvarex.datinglive.login.utils.RegisterReporter
import com.dorvarex.datinglive.personal.IUserInfoService
import com.dorvarex.datinglive.trackingio.ITrackingioApi
import com.yy.hiidostatis.api.HiidoSDK
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import tv.athena.auth.api.Account
import tv.athena.auth.api.AuthApi
import tv.athena.auth.api.AuthFailResult
import tv.athena.auth.api.AuthModelHolder
import tv.athena.auth.api.IAuthListener
import tv.athena.core.axis.AxisCenter

/**
 * Serves as both the contract presenter and the auth listener, and uses the Activity for
 * navigation, for finishing the screen and for string lookups.
 */
class JiGuangPresenter(private val jiGuangActivity: Activity) : JiGuangLoginContract.Presenter, IAuthListener {

    /**
     * Created by the first addDisposable and set back to null by release, so subscriptions made
     * after a release go into a new container instead of a disposed one, which in RxJava would
     * dispose them at once.
     */
    private var compositeDisposable: CompositeDisposable? = null
    /**
     * Must be set through setView before any callback or RxBus handler runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var jiGuangView: JiGuangLoginContract.View
    /**
     * Resolved on first use; the call site uses a safe call, so a missing service only skips
     * saving the user.
     */
    private val iUserInfoService by lazy {
        AxisCenter.getService(IUserInfoService::class.java)
    }
    private val loginDataSource: ILoginDataSource = LoginDataSourceDelegate()

    override fun setView(view: JiGuangLoginContract.View) {
        this.jiGuangView = view
        // Lets the AuthApi callbacks below reach this presenter until release removes it.
        AuthApi.addEventListener(this, true)
    }

    override fun bindToken(token: String) {
        // Uses the same channel name as buildBindUrl; the result arrives later through
        // onLoginSuccess, onLoginFailed, onLoginCancel or onLoginInterceptor.
        AuthApi.thirdLogin("china-jiguang", token, 0, "", "", "")
    }

    override fun registerRxEvent() {
        // The extra of a BindJiGuangTokenEvent is used as the token for a third-party login.
        subscribe(RxBus.getDefault(), BindJiGuangTokenEvent::class.java) {
            bindToken(it.extra)
        }
        subscribe(RxBus.getDefault(), ShowLoadingEvent::class.java) {
            if (it.show) {
                jiGuangView.showLoadingView()
            } else {
                jiGuangView.hideLoadingView()
            }
        }
        subscribe(RxBus.getDefault(), JiGuangLoginEvent::class.java) {
            jiGuangView.login()
        }
    }

    override fun release() {
        AuthApi.removeEventListener(this)
        releaseDisposables()
    }

    override fun registerLoginTokenEvnet() {
        subscribe(RxBus.getDefault(), JiGuangTokenEvnet::class.java) {
            // TextUtils.isEmpty is true for both null and "", so a missing token fails the bind at
            // once, with no network request.
            if (TextUtils.isEmpty(it.token)) {
                jiGuangView.onBindPhoneFailed()
                HiidoEventReporter.reportIntsMsgA(
                    JiGuangController.pageType,
                    3,
                    2,
                    "Failed to get jiguang token"
                )
            } else {
                requestBindPhone(it.token)
            }
        }
    }

    private fun disposeDisposables() {
        compositeDisposable?.dispose()
    }

    private fun addDisposable(disposable: Disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        // Registers the disposable so that release can cancel every subscription made through
        // subscribe.
        compositeDisposable?.add(disposable)
    }

    private fun releaseDisposables() {
        disposeDisposables()
        // Clearing the field makes the next addDisposable create a new container.
        compositeDisposable = null
    }

    private fun <T> subscribe(bus: RxBus, clazz: Class<T>, block: (T) -> Unit) {
        // observeOn moves each handler onto the Android main thread, so every block may touch the
        // view directly.
        val disposable = bus.register(clazz).observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                block(it)
            })
        addDisposable(disposable)
    }

    /**
     * 业务服务器登陆
     */
    private fun loadBusinessUserInfo() {
        loginDataSource.getUserInfo(object : IMessageCallback3<UserInfo> {
            override fun onMessageSuccess(t: UserInfo?, code: Int, message: String) {
                val data = t as UserInfo?
                DatingLogger.info("JiGuangPresenter", "loginBusinessServer success: code $code,${message} $data")
                // Code 0 with user data records the login, saves the user, opens the home page and
                // finishes this screen.
                if (code == 0) {
                    RegisterReporter.report()
                    data?.run {
                        HiidoSDK.instance().reportLogin(this.uid)
                        iUserInfoService?.saveUserInfo(this)
                        jiGuangView.hideLoadingView()
                        AxisCenter.getService(IHomeService::class.java)?.toHomePage(jiGuangActivity)
                        jiGuangActivity.finish()
                    }
                    return
                }
                // Code 2 opens registration with the argument 2 and returns before the error
                // toast.
                if (code == 2) {
                    RegisterInfoActivity.start(jiGuangActivity, 2)
                    jiGuangView.hideLoadingView()
                    jiGuangActivity.finish()
                    return
                }
                // This branch has no return, so after registration is opened the toast and
                // LoginErrorEvent below also run.
                if (code == 7) {
                    RegisterInfoActivity.start(jiGuangActivity)
                    jiGuangView.hideLoadingView()
                    jiGuangActivity.finish()
                }
                if (code == 6) {
                    jiGuangView.hideLoadingView()
                }
                // Every code other than 0 and 2 reaches this point, for example 6 or 7, so the
                // server message is shown and broadcast as a LoginErrorEvent.
                ToastHelper.showText(message)
                RxBus.getDefault().post(LoginErrorEvent(message))
            }

            // Transport failure hides the loading view, shows the error and posts an error event.
            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.info("JiGuangPresenter", "loginBusinessServer failed : ${ex.toString()}")
                val failMsg = ex?.msg ?: ""
                jiGuangView.hideLoadingView()
                ToastHelper.showText(failMsg)
                RxBus.getDefault().post(LoginErrorEvent(failMsg))
            }
        })
    }

    /**
     * 获取用户信息
     */
    private fun requestUserInfo(account: Account) {
        loginDataSource.getUserInfo(object : IMessageCallback3<UserInfo> {
            override fun onMessageSuccess(t: UserInfo?, code: Int, message: String) {
                val data = t as UserInfo?
                DatingLogger.info(
                    "JiGuangPresenter",
                    "requestUserInfo success: code $code,${message} response:${data}"
                )

                // Null data gives placeholder "user" values with the last flag set to true; the
                // flag is false only when data is present and code is 0.
                if (data == null) {
                    AuthApi.updateUser(
                        account.userId,
                        "user",
                        "user", true
                    )
                } else {
                    if (code == 0) {
                        AuthApi.updateUser(
                            account.userId,
                            data.nickName,
                            data.avatar ?: "user", false
                        )
                    } else {
                        AuthApi.updateUser(
                            account.userId,
                            data.nickName,
                            data.avatar ?: "user", true
                        )
                    }
                }

            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.info(
                    "JiGuangPresenter",
                    "requestUserInfo failed : ${ex.toString()}"
                )
                // Reports the failure back to AuthApi for the same account, using an empty message
                // when the exception or its msg is null.
                AuthApi.onBusinessFail(account.userId, errorCode, ex?.msg ?: "")

            }
        })
    }

    override fun onLoginCancel() {
        jiGuangView.hideLoadingView()
    }

    override fun onLoginFailed(result: AuthFailResult) {
        DatingLogger.info("JiGuangPresenter", "onLoginFailed: $result")
        jiGuangView.hideLoadingView()
    }

    override fun onLoginInterceptor(account: Account) {
        DatingLogger.info("JiGuangPresenter", "onLoginInterceptor: $account")
        // Answers the interceptor with user info: the success path calls AuthApi.updateUser, the
        // failure path calls AuthApi.onBusinessFail.
        requestUserInfo(account)
    }

    override fun onLoginSuccess(info: Account) {
        DatingLogger.info("JiGuangPresenter", "onLoginSuccess: $info")
        // Runs asynchronously, so the reporting below goes ahead without waiting for the business
        // user info.
        loadBusinessUserInfo()
        if (info.hasThirdPartyProduct()) {
            HiidoEventReporter.reportIntC(1)
        }
        // Overwrites the stored value under this key with an empty string after each successful
        // login.
        AppPreferences.getInstance().putString("third_party_accout_key", "")
        AxisCenter.getService(ITrackingioApi::class.java)?.setLoginSuccessBusiness(info.userId)
        //统计登陆uid：
        HiidoSDK.instance().reportLogin(info.userId)
    }

    override fun onRequestVerificationCodeRes(result: AuthFailResult) {

    }

    private fun requestBindPhone(token: String) {
        // Builds a new OkHttpClient for each bind; enqueue runs both callbacks on an OkHttp worker
        // thread, which is why every view call is posted to the main thread.
        val response = OkHttpClient().newCall(Request.Builder().url(buildBindUrl(token)).build())
        response.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // The full stack trace is used both as the log text and as the reported message.
                val failedMsg = Log.getStackTraceString(e)
                DatingLogger.info("JiGuangPresenter", "onBindPhone onFailure : $failedMsg")
                AndroidSchedulers.mainThread().scheduleDirect(Runnable {
                    jiGuangView.onBindPhoneFailed()
                })
                HiidoEventReporter.reportIntsMsgA(
                    JiGuangController.pageType,
                    3,
                    2,
                    failedMsg
                )
            }

            override fun onResponse(call: Call, response: Response) {
                // The body can be read only once, so it is kept as a string and used for both the
                // log and the parse.
                val responseBody = response.body()!!.string()
                DatingLogger.info("JiGuangPresenter", "onBindPhone onResponse: $responseBody")
                // optInt returns 0 when "rescode" is missing, so a JSON body without that field is
                // treated as a successful bind. A body that is not JSON is reported as a failed bind.
                val rescode = try {
                    JSONObject(responseBody).optInt("rescode")
                } catch (e: JSONException) {
                    AndroidSchedulers.mainThread().scheduleDirect(Runnable {
                        jiGuangView.onBindPhoneFailed()
                    })
                    return
                }
                // On success the bind is broadcast, the view is updated on the main thread, the
                // login service is told, and the report uses 1 where each failure path uses 2.
                if (rescode == 0) {
                    RxBus.getDefault().post(BindPhoneSuccessEvent(JiGuangController.pageType))
                    AndroidSchedulers.mainThread().scheduleDirect(Runnable {
                        jiGuangView.onBindPhoneSuccess()
                    })
                    AxisCenter.getService(ILoginService::class.java)?.onBindSuccess()
                    HiidoEventReporter.reportIntsMsgA(
                        JiGuangController.pageType,
                        3,
                        1,
                        ""
                    )
                } else {
                    AndroidSchedulers.mainThread().scheduleDirect(Runnable {
                        // Only rescode 1 gets the first message; any other nonzero code, such as
                        // 5, gets the second, and the view receives both the code and the text.
                        val msg = if (rescode == 1) {
                            jiGuangActivity.getString(R.string.login_jiguang_bing_phone_failed_1)
                        } else {
                            jiGuangActivity.getString(R.string.login_jiguang_bing_phone_failed_2)
                        }
                        HiidoEventReporter.reportIntsMsgA(
                            JiGuangController.pageType,
                            3,
                            2,
                            msg
                        )
                        jiGuangView.onBindPhoneFailed(rescode, msg)
                    })
                }
            }

        })
    }

    private fun buildBindUrl(token: String): String {
        // Only the token is URL-encoded in the query; every other value is appended as it is. The
        // time is in whole seconds, so 1000123 ms becomes "1000".
        val map =
            hashMapOf<String, String>(
                "appid" to AppConfig2.getAppId().toString(),
                "uid" to AuthModelHolder.getUid().toString(),
                "ticket" to AuthApi.getOtp(""),
                "ticketType" to "0",
                "token" to token.toUrlEncode(),
                "channel" to "china-jiguang",
                "time" to (System.currentTimeMillis() / 1000).toString()
            )
        // The signature uses the raw token passed in, not the encoded copy stored in the map.
        val sign = sign(map, token)
        // Added after signing, so the sign value is never part of its own input.
        map["sign"] = sign
        DatingLogger.info(
            "JiGuangPresenter",
            "sign = $sign"
        )
        val urlBuilder = StringBuilder("https://bind.example/aq/mobile/quick/bind.do")
        var i = 0
        // HashMap iteration order is unspecified, so the query parameters may come in any order;
        // the signature does not depend on that order because sign reads the fields by name.
        for (key in map.keys) {
            if (map[key] != null) {
                // The counter changes only once, so "?" goes before the first parameter and "&"
                // before each later one.
                if (i == 0) {
                    urlBuilder.append("?")
                    i++
                } else {
                    urlBuilder.append("&")
                }
                urlBuilder.append(key).append("=").append(map[key])
            }
        }
        return urlBuilder.toString()
    }

    private fun sign(map: Map<String, String>, token: String): String {
        // Concatenates appid, uid, ticket, ticketType, raw token, channel and time in that fixed
        // order with no separators; for example, appid "1" and uid "2" start the string with "12".
        val paramStr = map["appid"] + map["uid"] + map["ticket"] + map["ticketType"] + token + map["channel"] + map["time"]
        // The key is chosen by AppConfig2.isTestEnv, so test and production builds produce
        // different signatures for the same parameters.
        var key = if (AppConfig2.isTestEnv) "<test-sign-key>" else "<sign-key>"
        // the parameter string carries the login ticket, so only its length is logged
        DatingLogger.info(
            "JiGuangPresenter",
            "paramStr length = ${paramStr.length}"
        )
        // The bytes returned by toHmacSHA1Encode are turned into lowercase hex, two characters per
        // byte.
        return toHex(paramStr.toHmacSHA1Encode(key))
    }

    private fun toHex(bs: ByteArray): String {
        val sb = StringBuffer()
        var tmp: String
        for (aB in bs) {
            val b = aB.toInt()
            // The mask undoes sign extension: byte -1 becomes int -1, then 0xFF, giving "ff",
            // while byte 10 gives "a" and is padded to "0a" below.
            tmp = Integer.toHexString(0xFF and b)
            if (tmp.length < 2) {
                sb.append(0)
            }
            sb.append(tmp)
        }
        return sb.toString()
    }

    override fun refreshToken() {

    }

    companion object
}
