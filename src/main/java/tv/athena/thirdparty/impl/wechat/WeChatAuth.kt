/*
 * Runs a WeChat OAuth login and turns its outcome into IThirdPartyListener callbacks. startAuth
 * checks that WeChat is installed, registers the app key from manifest meta-data and sends a
 * request. The result comes back through onActivityResult with request code 257, whose intent the
 * SDK hands to onResp. onResp folds the SDK error code into a small internal result code plus an
 * Intent of response fields. dispatchResultCode acts on that code; for an auth code it exchanges
 * the code for an access token and then fetches the profile over HTTP. The listener and api fields
 * are shared by all these steps: startAuth sets them, each new login replaces them, and release
 * clears them.
 */
package tv.athena.thirdparty.impl.wechat

import android.content.Intent
import android.net.Uri

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mm.opensdk.utils.Log

import java.net.HttpURLConnection
import org.json.JSONException
import org.json.JSONObject

import tv.athena.core.axis.AxisCenter
import tv.athena.klog.api.KLog
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.thirdparty.api.IThirdPartyListener
import tv.athena.thirdparty.api.ThirdPartyFailResult
import tv.athena.thirdparty.api.ThirdPartyProduct
import tv.athena.thirdparty.api.ThirdPartyUserInfo
import tv.athena.thirdparty.http.api.IHttp
import tv.athena.thirdparty.http.api.IHttpCallback
import tv.athena.thirdparty.impl.ProductHandler
import tv.athena.thirdparty.impl.util.ThirdPartyUtils
import tv.athena.util.AppContext

/**
 * One instance serves one login at a time, because each startAuth call overwrites the listener and
 * api that later callbacks use.
 */
internal class WeChatAuth(override val product: ThirdPartyProduct) : ProductHandler(product), IWXAPIEventHandler {

    companion object {
        /**
         * A mutable companion value, so it is shared by every instance and used as the log tag
         * throughout.
         */
        var TAG = "WeChatLogin"
    }

    /**
     * Stays null until startAuth runs and again after release; every use goes through a safe call.
     */
    private var api: IWXAPI? = null
    /**
     * Receives every outcome, including failures from the HTTP callbacks; once release nulls it,
     * late callbacks are dropped.
     */
    private var listener: IThirdPartyListener? = null

    init {
        // Sets the logger through the SDK's static Log class each time an instance is constructed.
        Log.setLogImpl(WeChatLogger())
    }

    override fun login(activity: AeFragmentActivity, listener: IThirdPartyListener) {
        val req = SendAuth.Req().apply {
            // The snsapi_userinfo scope is what allows the later sns/userinfo request to return
            // nickname, sex and avatar.
            scope = "snsapi_userinfo"
        }

        startAuth(activity, listener, req, true)
    }

    /**
     * The caller's object is passed through untouched; only a BaseReq is sent, and anything else
     * fails with 200004 after registration has already happened.
     */
    override fun <T> loginWithSdkApi(activity: AeFragmentActivity, listener: IThirdPartyListener, api: T) {
        startAuth(activity, listener, api, true)
    }

    private fun <T> startAuth(activity: AeFragmentActivity, listener: IThirdPartyListener, api: T, isNeedReg: Boolean) {
        // Stored before any check so that even the not-installed failure reaches this caller.
        this.listener = listener
        if (!isWeChatInstalled()) {
            this.listener?.onTPLFailed(product,
                ThirdPartyFailResult(failType = ThirdPartyFailResult.FailType.THIRDPARTY_ARCH,
                    code = 200001,
                    description = "uninstall wechat"
                ), Exception("uninstall wechat"))
            return
        }

        // The key defaults to an empty string when the meta-data entry is absent.
        val key = ThirdPartyUtils.getMetaData(activity, "com.tencent.mm.CONSUMER_KEY", "")
        this.api = WXAPIFactory.createWXAPI(activity, key)
        // Both callers pass true, so registration always runs; comparing with true treats a null
        // api and a false result alike as code 100020.
        if (isNeedReg && this.api?.registerApp(key) != true) {
            this.listener?.onTPLFailed(product, ThirdPartyFailResult(failType = ThirdPartyFailResult.FailType.THIRDPARTY_SDK,
                code = 100020,
                description = "register fail."
            ), Exception("register fail."))
            return
        }
        // Here api is the generic parameter, which shadows the field, so the smart cast to BaseReq
        // applies to the parameter while this.api sends it.
        if (api is BaseReq) {
            this.api?.sendReq(api)
        } else {
            this.listener?.onTPLFailed(product, ThirdPartyFailResult(failType = ThirdPartyFailResult.FailType.THIRDPARTY_ARCH,
                code = 200004,
                description = "Unsupported api."
            ), Exception("Unsupported api."))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent): Boolean {
        KLog.i(TAG, "handleActivityResult, requestCode=$requestCode, resultCode=$resultCode, data=$data")
        // Only request code 257 is claimed; returning true marks the result as consumed even when
        // handling failed, and false lets other handlers try.
        when (requestCode) {
            257 -> {
                try {
                    // A null api also lands here, because the safe call yields null rather than
                    // true, giving failure 100001.
                    if (this.api?.handleIntent(data, this) != true) {
                        listener?.onTPLFailed(product, ThirdPartyFailResult(failType = ThirdPartyFailResult.FailType.THIRDPARTY_SDK,
                            code = 100001,
                            description = "sdk handle intent error"
                        ), Exception("sdk handle intent error"))
                    }
                } catch (e: Exception) {
                    KLog.e(TAG, "handleIntent fail", e)
                    listener?.onTPLFailed(product, ThirdPartyFailResult(failType = ThirdPartyFailResult.FailType.THIRDPARTY_SDK,
                        code = 100001,
                        description = "sdk handle intent error"
                    ), e)
                }
                return true
            }
        }
        return false
    }

    override fun onResp(resp: BaseResp?) {
        KLog.i(TAG, "onResp $resp, code:${resp?.errCode}, desc:${resp?.errStr}")
        // Stays 5 when resp is null, which dispatchResultCode reports as 100020 + 5 = 100025.
        var resultCode = 5
        val intent = Intent().apply {
            if (resp != null) {
                when (resp.errCode) {
                    // Every OK response records its type; only a SendAuth response also carries
                    // code, country, lang, state and url.
                    BaseResp.ErrCode.ERR_OK -> {
                        resultCode = 0
                        putExtra("type", resp.getType())
                        if (resp is SendAuth.Resp) {
                            putExtra("code", resp.code)
                            putExtra("country", resp.country)
                            putExtra("lang", resp.lang)
                            putExtra("state", resp.state)
                            putExtra("url", resp.url)
                        }
                    }
                    BaseResp.ErrCode.ERR_USER_CANCEL -> resultCode = 1
                    BaseResp.ErrCode.ERR_AUTH_DENIED -> resultCode = 2
                    BaseResp.ErrCode.ERR_UNSUPPORT -> resultCode = 3
                    // A banned response is still treated as success when it carries a usable auth
                    // code; a non-auth banned response gets result 0 with no type extra, so
                    // dispatch reads the default type 0.
                    BaseResp.ErrCode.ERR_BAN -> {
                        if (resp is SendAuth.Resp) {
                            putExtra("code", resp.code)
                            putExtra("country", resp.country)
                            putExtra("lang", resp.lang)
                            putExtra("state", resp.state)
                            putExtra("url", resp.url)
                            KLog.i(TAG, "ERR_BAN $this")
                            // For example, a banned SendAuth response with a blank code gives 6,
                            // reported as 100026; one with a non-blank code continues to the token
                            // exchange.
                            resultCode = if (resp.code.isNullOrBlank()) {
                                6
                            } else {
                                0
                            }
                        } else {
                            resultCode = 0
                        }
                    }
                    else -> {
                        KLog.i(TAG, "onResp code:${resp.errCode}")
                        // Any unlisted error code becomes 4, reported as 100024.
                        resultCode = 4
                    }
                }
            }
        }
        dispatchResultCode(resultCode, intent)
    }

    private fun dispatchResultCode(resultCode: Int, intent: Intent) {
        // Result codes 0 to 3 have their own branches; 4, 5 and 6 fall to the default branch with
        // code 100020 + resultCode, that is 100024, 100025 or 100026.
        when (resultCode) {
            0 -> {
                val code = intent.getStringExtra("code")
                KLog.i(TAG, "handleActivityResult code:$code, type: ${intent.getIntExtra("type", 0)}")
                // Only auth responses go on to the token exchange; any other successful response
                // reports empty user info.
                if (intent.getIntExtra("type", 0) == ConstantsAPI.COMMAND_SENDAUTH) {
                    if (!code.isNullOrBlank()) {
                        requestAccessToken(code)
                    } else {
                        listener?.onTPLFailed(product, ThirdPartyFailResult(failType = ThirdPartyFailResult.FailType.THIRDPARTY_ARCH,
                            code = 200003,
                            description = "code is empty"
                        ), Exception("code is empty"))
                    }
                } else {
                    listener?.onTPLSuccess(product, ThirdPartyUserInfo("", "", "", -1, Uri.EMPTY, ""))
                    // non-auth responses leave the app registered
                    return
                }
            }
            1 -> {
                //用户取消
                listener?.onCancel(product)
            }
            2 -> {
                //被拒绝
                listener?.onTPLFailed(product, ThirdPartyFailResult(failType = ThirdPartyFailResult.FailType.THIRDPARTY_SDK,
                    code = 2,
                    description = "user denied"
                ), Exception("user denied"))
            }
            3 -> {
                //不支持
                listener?.onTPLFailed(product, ThirdPartyFailResult(failType = ThirdPartyFailResult.FailType.THIRDPARTY_ARCH,
                    code = 200002,
                    description = "low version"
                ), Exception("low version"))
            }
            else -> {
                //其他错误
                listener?.onTPLFailed(product, ThirdPartyFailResult(failType = ThirdPartyFailResult.FailType.THIRDPARTY_SDK,
                    code = 100020 + resultCode,
                    description = "wechat error $resultCode"
                ), Exception("wechat error"))
            }
        }
        // Runs after every branch except the non-auth success return. It also runs right after the
        // token request starts, which is fine because the HTTP callbacks use only listener.
        api?.unregisterApp()
    }

    /**
     * appid and secret are read from meta-data through the application context rather than an
     * activity. Every failure path here still calls onTPLSuccess, with the raw code in the second
     * constructor argument and in the code property.
     */
    private fun requestAccessToken(code: String) {
        val accessUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=${ThirdPartyUtils.getMetaData(AppContext.getContext(), "com.tencent.mm.CONSUMER_KEY", "")}&secret=${ThirdPartyUtils.getMetaData(
            AppContext.getContext(), "com.tencent.mm.CONSUMER_SECRET", "")}&code=$code&grant_type=authorization_code"
        // When no IHttp service is registered the safe call skips the request, and the listener
        // then gets no callback at all.
        val axis = AxisCenter.getService(IHttp::class.java)
        axis?.requestByGet(accessUrl, object : IHttpCallback {
            override fun onFailure(description: String, throwable: Throwable?) {
                KLog.e(TAG, "fetch token fail", throwable)
                listener?.onTPLSuccess(product, ThirdPartyUserInfo("", code, "", -1, Uri.EMPTY, "").apply { this.code = code })
            }

            override fun onResponse(responseCode: Int, content: String) {
                KLog.i(TAG, "requestToken response code: $responseCode")
                // Only HTTP 200 with a non-empty body is parsed; anything else falls back to the
                // code-only result.
                if (responseCode == HttpURLConnection.HTTP_OK && content.isNotEmpty()) {
                    try {
                        val json = JSONObject(content)
                        val openId: String = json.optString("openid", "") ?: ""
                        val accessToken: String = json.optString("access_token", "") ?: ""
                        val unionId: String = json.optString("unionid", "") ?: ""
                        // The profile is fetched only when both access_token and unionid are
                        // non-blank; openid is passed along even if blank.
                        if (accessToken.isNotBlank() && unionId.isNotBlank()) {
                            fetchUserInfo(accessToken, openId)
                        } else {
                            listener?.onTPLSuccess(product, ThirdPartyUserInfo("", code, "", -1, Uri.EMPTY, "").apply { this.code = code })
                        }
                    } catch (e: JSONException) {
                        KLog.i(TAG, "parse json fail in result: $e")
                        listener?.onTPLSuccess(product, ThirdPartyUserInfo("", code, "", -1, Uri.EMPTY, "").apply { this.code = code })
                    }
                } else {
                    KLog.i(TAG, "fetch user detail is empty.")
                    listener?.onTPLSuccess(product, ThirdPartyUserInfo("", code, "", -1, Uri.EMPTY, "").apply { this.code = code })
                }
            }
        })
    }

    /**
     * The parameter named code receives the access token from requestAccessToken and becomes the
     * first ThirdPartyUserInfo field on every path.
     */
    private fun fetchUserInfo(code: String, openId: String) {
        val accessUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=$code" + "&openid=$openId"

        val axis = AxisCenter.getService(IHttp::class.java)
        axis?.requestByGet(accessUrl, object : IHttpCallback {
            override fun onFailure(description: String, throwable: Throwable?) {
                KLog.e(TAG, "fetch user detail fail", throwable)
                listener?.onTPLSuccess(product, ThirdPartyUserInfo(code, openId, "", -1, Uri.EMPTY, ""))
            }

            override fun onResponse(responseCode: Int, content: String) {
                KLog.i(TAG, "requestUserDetail response: $content")
                if (responseCode == HttpURLConnection.HTTP_OK && content.isNotEmpty()) {
                    try {
                        val json = JSONObject(content)
                        // On success the openid from this response is used instead of the
                        // argument; a missing sex gives -1 and a missing headimgurl an empty
                        // string parsed as a Uri.
                        val openIdTemp = json.optString("openid", "") ?: ""
                        val nickname = json.optString("nickname", "") ?: ""
                        val sex = json.optInt("sex", -1)
                        val headimgurl = json.optString("headimgurl", "") ?: ""
                        listener?.onTPLSuccess(product, ThirdPartyUserInfo(code, openIdTemp, nickname, sex, Uri.parse(headimgurl), ""))
                    } catch (e: JSONException) {
                        KLog.i(TAG, "parse json fail in result: $e")
                        // A parse failure or a bad response still reports success, with the token
                        // and the openid argument but no profile fields.
                        listener?.onTPLSuccess(product, ThirdPartyUserInfo(code, openId, "", -1, Uri.EMPTY, ""))
                    }
                } else {
                    KLog.i(TAG, "fetch user detail is empty.")
                    listener?.onTPLSuccess(product, ThirdPartyUserInfo(code, openId, "", -1, Uri.EMPTY, ""))
                }
            }
        })
    }

    /**
     * Requests started from WeChat are only logged; both recognised types have empty branches.
     */
    override fun onReq(req: BaseReq?) {
        KLog.i(WXEntryActivity.TAG, "onReq $req")
        when (req?.type) {
            ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX -> {

            }
            ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX -> {

            }
        }
    }

    /**
     * The check goes by package name only.
     */
    fun isWeChatInstalled(): Boolean {
        return ThirdPartyUtils.isAppInstalled("com.tencent.mm")
    }

    /**
     * After this, a later onActivityResult finds api null and the failure has no listener to
     * reach, so call it only once the login is finished.
     */
    override fun release() {
        api?.unregisterApp()
        listener = null
        api = null
    }

    /**
     * Only logs; no token or session is held here to clear.
     */
    override fun logout() {
        KLog.i(TAG, "logout wechat")
    }
}
