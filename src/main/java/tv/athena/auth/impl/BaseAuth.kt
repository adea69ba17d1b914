/*
 * Signs users in by running a third-party platform authorization through ThirdPartyFacade and then
 * a server login through authCore, and binds a phone number or a third-party token to the
 * signed-in account. For a login, thirdPartyListener catches the authorization result, stores the
 * product and profile in currentProduct and thirdPartyInfo, and calls loginWithToken. The server
 * answer then reaches loginCallback, which builds the Account, hands it to the abstract hooks and
 * clears the stored state. Binding reuses the same authorize-then-call-server pattern, but with a
 * one-off listener and bindCallback results instead of the login hooks.
 */
package tv.athena.auth.impl

import android.net.Uri
import com.yy.platform.loginlite.AuthBaseInfo
import com.yy.platform.loginlite.IAuthCore
import com.yy.platform.loginlite.IBindMobilePhoneCallback
import com.yy.platform.loginlite.IThirdLoginCallback
import com.yy.platform.loginlite.LoginTextHolder
import org.json.JSONObject
import tv.athena.auth.api.Account
import tv.athena.auth.api.AuthFailResult
import tv.athena.auth.api.AuthModelHolder
import tv.athena.auth.api.AuthApi
import tv.athena.auth.api.AuthState
import tv.athena.auth.api.IBindCallback
import tv.athena.auth.api.IBindThirdTokenCallback
import tv.athena.auth.api.hide.IAuth
import tv.athena.core.axis.AxisCenter
import tv.athena.klog.api.KLog
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.thirdparty.api.IThirdPartyListener
import tv.athena.thirdparty.api.IThirdPartyService
import tv.athena.thirdparty.api.ThirdPartyFacade
import tv.athena.thirdparty.api.ThirdPartyFailResult
import tv.athena.thirdparty.api.ThirdPartyProduct
import tv.athena.thirdparty.api.ThirdPartyUserInfo
import tv.athena.util.hiido.HiidoReporter2

abstract class BaseAuth : IAuth {

    private val TAG = "BaseAuth"

    /**
     * Starts null and every use is a safe call, so no server request is sent until it is assigned;
     * thirdLogin then returns -1.
     */
    protected var authCore: IAuthCore? = null

    /**
     * Cleared only when a server login succeeds; nothing in this class sets it to true.
     */
    var loggingIn: Boolean = false

    //统计id
    val statId = 50227

    /**
     * Product of the authorization in progress. It is set in onTPLSuccess and reset to NONE
     * once the server login answers.
     */
    private var currentProduct: ThirdPartyProduct =
        ThirdPartyProduct.NONE

    /**
     * The blank placeholder has an empty token, which tells loginCallback that no platform profile
     * is cached. It is replaced in onTPLSuccess and reset to the placeholder after every server
     * answer.
     */
    private var thirdPartyInfo: ThirdPartyUserInfo =
        ThirdPartyUserInfo("", "", "", -1, Uri.EMPTY, "")

    /**
     * 应用plt三方授权配置
     */
    fun applyThirdPartyConfig(thirdPartyPreScanCheck: Boolean) {
        // getService may return null, in which case the safe calls skip the config entirely.
        val thirdPartyService = AxisCenter.getService(IThirdPartyService::class.java)

        thirdPartyService?.config()?.apply()
    }


    /**
     * Shared by loginWithToken and the public thirdLogin. A direct thirdLogin call therefore reads
     * whatever currentProduct and thirdPartyInfo hold at that moment, which is NONE and the blank
     * placeholder when no authorization is in progress.
     */
    private val loginCallback = object :
        IThirdLoginCallback {

        override fun onSuccess(requestId: Int, thirdInfo: AuthBaseInfo) {
            KLog.i(TAG, "onLoginSuccess thirdInfo $thirdInfo, ${thirdInfo.account}")
            // thirdInfo.valid is the server's new-user flag; the name comes from the third-party
            // profile whenever a token was cached from the platform authorization.
            val accBuilder = Account.AccountBuilder().withUserId(thirdInfo.userId)
                .withNewUser(thirdInfo.valid).withThirdPartyProduct(currentProduct)
                .withGender(thirdPartyInfo.gender)
            if (thirdPartyInfo.token.isNotEmpty()) {
                accBuilder.withName(thirdPartyInfo.userName)
                accBuilder.withHeadUrl(thirdPartyInfo.headerUri)
                accBuilder.withThirdPartyAccessToken(thirdPartyInfo.token)
            }

            // Only parse the raw account info when name or avatar is still missing
            val accountInfo = thirdInfo.account
            // For example, if the cached profile had a userName but header Uri.EMPTY, only the
            // avatar is read from the JSON and the cached name is kept.
            if (accountInfo != null && (accBuilder.getName().isBlank() || accBuilder.getHeadUrl().toString().isBlank())) {
                try {
                    // A malformed string throws here; the catch logs it and the account is still
                    // built from whatever fields are already set.
                    val userObj = JSONObject(accountInfo)
                    if (accBuilder.getName().isBlank()) {
                        // optString returns "" when the key is missing, so the name simply stays
                        // blank.
                        val nick = userObj.optString("nickname", "")
                        accBuilder.withName(nick)
                    }

                    if (accBuilder.getHeadUrl().toString().isBlank()) {
                        val head = Uri.parse(userObj.optString("avatar", ""))
                        accBuilder.withHeadUrl(head)
                    }
                } catch (ex: Exception) {
                    KLog.e(TAG, "parse thirdInfo fail.", ex)
                }
            }

            val account = accBuilder.build()

            // Account.isLogin decides the outcome; when it is false the attempt is reported as
            // failure code 900010 instead of success.
            if (account.isLogin()) {
                loggingIn = false
                onLoginSuccess(account)
                // The reset happens after onLoginSuccess, so the subclass can still see the
                // product during its callback, and the next attempt starts clean.
                currentProduct = ThirdPartyProduct.NONE
                thirdPartyInfo = ThirdPartyUserInfo("", "", "", -1, Uri.EMPTY, "")
            } else {
                onLoginFailed(
                    AuthFailResult(
                        AuthFailResult.FailType.AUTH_ARCH,
                        900010,
                        "user is empty."
                    )
                )
                currentProduct = ThirdPartyProduct.NONE
                thirdPartyInfo = ThirdPartyUserInfo("", "", "", -1, Uri.EMPTY, "")
            }
        }

        override fun onFail(requestId: Int, codeType: Int, resCode: Int, resDesc: String) {
            // codeType is mapped by AuthFailResult.from, while resCode and resDesc pass through
            // unchanged.
            val failType = AuthFailResult.from(codeType)
            onLoginFailed(
                AuthFailResult(
                    failType,
                    resCode,
                    resDesc
                )
            )
            currentProduct = ThirdPartyProduct.NONE
            thirdPartyInfo = ThirdPartyUserInfo("", "", "", -1, Uri.EMPTY, "")
        }
    }

    /**
     * Listener for the login authorization. Each of its three callbacks calls removeEventListener,
     * so it is detached after whichever outcome arrives first.
     */
    private val thirdPartyListener = object : IThirdPartyListener {
        override fun onCancel(product: ThirdPartyProduct) {
            ThirdPartyFacade.removeEventListener()
            KLog.i(TAG, "onCancel product $product")
            onLoginCancelled()
            HiidoReporter2.reportCount(statId, "loginThirdPartyCancel", product.key, 1)
        }

        override fun onTPLFailed(
            product: ThirdPartyProduct,
            result: ThirdPartyFailResult,
            t: Throwable
        ) {
            KLog.e(TAG, "onTPLFailed product $product, result $result", t)
            ThirdPartyFacade.removeEventListener()
            // If the throwable has no message, t.message.toString() yields the text "null".
            onLoginFailed(
                AuthFailResult(
                    FailTypeConverter.toAuthFailType(result.failType),
                    result.getResultCode(),
                    t.message.toString()
                )
            )

            HiidoReporter2.reportCount(statId, "loginThirdPartyFail", product.key, 1)
            // The report key is built from the product key, for example "loginThirdParty" followed
            // by that key.
            HiidoReporter2.reportReturnCode(statId, "loginThirdParty${product.key}", 1, result.getResultCode().toString())
        }

        override fun onTPLSuccess(product: ThirdPartyProduct, userInfo: ThirdPartyUserInfo) {
            KLog.i(TAG, "onTPLSuccess product $product, userInfo $userInfo")
            // Both fields must be stored before loginWithToken, because loginCallback reads them
            // when the server answers.
            currentProduct = product
            thirdPartyInfo = userInfo
            ThirdPartyFacade.removeEventListener()
            loginWithToken(product, userInfo.token, userInfo.openId, userInfo.extInfo, userInfo.code)

            HiidoReporter2.reportCount(statId, "loginThirdPartySuc", product.key, 1)
        }
    }

    /**
     * 第三方授权
     */
    override fun loginThirdParty(activity: AeFragmentActivity, product: ThirdPartyProduct) {
        // The state is set to LOGINING and the listener is installed before the authorization
        // starts, so no callback from thirdParty can arrive without a listener in place.
        AuthModelImpl.updateLoginStatus(AuthState.LOGINING)
        ThirdPartyFacade.setEventListener(thirdPartyListener)
        ThirdPartyFacade.thirdParty(activity, product)

        HiidoReporter2.reportCount(statId, "loginThirdParty", product.key, 1)
    }

    /**
     * 绑定手机号
     */
    override fun bindPhone(
        countryCode: Int,
        phoneNum: String,
        smsCode: String,
        bindCallback: IBindCallback
    ) {
        // The count is reported before the checks, so rejected attempts are counted too.
        HiidoReporter2.reportCount(statId,"bindPhone",AuthModelHolder.getCurrentAccount().thirdPartyProduct.key,1)
        // A user who is not logged in gets code 1900001; a logged-in account without a third-party
        // product gets code 1900002.
        if (!AuthModelHolder.isLogin()||!AuthModelHolder.getCurrentAccount().hasThirdPartyProduct()) {

            if(!AuthModelHolder.isLogin()) {
                bindCallback.onBindFailed(
                        AuthFailResult(AuthFailResult.FailType.BIND_ARCH, 1900001, "User has not login")
                )
            }else{
                bindCallback.onBindFailed(
                        AuthFailResult(AuthFailResult.FailType.BIND_ARCH, 1900002, "Current account is not thirdparty type")
                )
            }

            return
        }

        // For example, country code 86 and phone 13800000000 become "008613800000000".
        val prefixPhoneNum = prefixId(countryCode, phoneNum)

        authCore?.bindMobilePhone(prefixPhoneNum, AuthModelHolder.getUid(), smsCode, object: IBindMobilePhoneCallback{
            override fun onSuccess(requestId: Int) {
                KLog.i(TAG,"bindPhone onBindSuccess")
                bindCallback.onBindSuccess()
                HiidoReporter2.reportCount(statId,"bindMobilePhone${AuthModelHolder.getCurrentAccount().thirdPartyProduct.key}","suc",1)
            }

            override fun onFail(requestId: Int, codeType: Int, resCode: Int, resDesc: String?) {
                KLog.i(TAG,"bindPhone onFail requestId: $requestId, codeType: $codeType, resCode: $resCode, resDesc: $resDesc")
                // A null resDesc becomes "".
                bindCallback.onBindFailed(
                        AuthFailResult(AuthFailResult.FailType.BIND_ARCH, resCode, resDesc
                        ?: "")
                )
                HiidoReporter2.reportCount(statId,"bindMobilePhone${AuthModelHolder.getCurrentAccount().thirdPartyProduct.key}","fail",1)
            }

            // Intermediate steps are only logged and never reach bindCallback.
            override fun onNext(requestId: Int, textHolder: LoginTextHolder?) {
                KLog.i(TAG,"bindPhone onNext ${textHolder}")
            }
        })
    }

    /**
     * 反绑定第三方授权
     */
    override fun unbindThirdParty(activity: AeFragmentActivity, product: ThirdPartyProduct, appId: String, deviceId: String, otpTicket: String, region: String) {
        // The unbind result is not observed here; this method only delegates and reports.
        ThirdPartyFacade.unBindThirdToken(activity, appId, deviceId, otpTicket, region, product)

        HiidoReporter2.reportCount(statId, "unbindThirdParty", product.key, 1)
    }

    /**
     * Returns false after the callback has already received onBindFailed, so a caller must just
     * return. The error codes match those used in bindPhone.
     */
    private fun checkBindState(callback: IBindThirdTokenCallback): Boolean {
        if(!AuthModelHolder.isLogin()||!AuthModelHolder.getCurrentAccount().hasThirdPartyProduct()) {
            if(!AuthModelHolder.isLogin()) {
                callback.onBindFailed(
                        AuthFailResult(
                                AuthFailResult.FailType.BIND_ARCH, 1900001, "User has not login"
                        )
                )
            }else{
                callback.onBindFailed(
                        AuthFailResult(
                                AuthFailResult.FailType.BIND_ARCH, 1900002, "Current account is not thirdparty type"
                        )
                )
            }
            return false
        }
        return true
    }

    /**
     * 绑定第三方授权
     */
    private fun bindThirdToken(channel: String, uid:String, otp:String, token:String, code:String, openId:String, extInfo:String, callback: IBindThirdTokenCallback) {
        val thirdLoginCallback = object: IThirdLoginCallback {
            // The returned info is ignored; a successful bind only calls onBindSuccess.
            override fun onSuccess(requestId: Int, info: AuthBaseInfo?) {
                KLog.i(TAG, "bindThirdToken success, requestId:${requestId}")
                callback.onBindSuccess()
                HiidoReporter2.reportCount(statId,"bindThirdToken ${AuthModelHolder.getCurrentAccount().thirdPartyProduct.key}","suc",1)
            }

            override fun onFail(requestId: Int, codeType: Int, resCode: Int, resDesc: String?) {
                KLog.i(TAG, "bindThirdToken onFail requestId: $requestId, codeType: $codeType, resCode: $resCode, resDesc: $resDesc")
                callback.onBindFailed(
                        AuthFailResult(AuthFailResult.FailType.BIND_ARCH, resCode, resDesc
                        ?: "")
                )
                HiidoReporter2.reportCount(statId,"bindThirdToken ${AuthModelHolder.getCurrentAccount().thirdPartyProduct.key}","fail",1)
            }

        }
        // Same convention as loginWithToken: a blank token sends the authorization code with type
        // 0, otherwise the token is sent with type 1.
        if(token.isBlank()) {
            val traceId:Int? = authCore?.bindThirdToken(channel, code, 0, openId, uid, otp, "", extInfo, thirdLoginCallback)
            KLog.i(TAG, "bindThirdToken start, traceId:${traceId} uid:${uid}")
        }else{
            val traceId:Int? = authCore?.bindThirdToken(channel, token, 1, openId, uid, otp, "", extInfo, thirdLoginCallback)
            KLog.i(TAG, "bindThirdToken start, traceId:${traceId} uid:${uid}")
        }
    }

    /**
     * Runs a fresh platform authorization with its own listener, then binds the resulting token or
     * code to the current uid using the OTP. The uid and OTP are read before the authorization
     * starts.
     */
    override fun bindThirdParty(
        activity: AeFragmentActivity,
        product: ThirdPartyProduct,
        extInfo: String,
        bindCallback: IBindThirdTokenCallback
    ) {
        var tempToken:String = ""
        var tempCode:String = ""
        var tempOpenId:String = ""
        var uid = AuthModelHolder.getUid().toString()
        var otp = AuthApi.getOtp()

        HiidoReporter2.reportCount(statId, "bindThirdToken", AuthModelHolder.getCurrentAccount().thirdPartyProduct.key, 1)

        // The check comes before setEventListener, so a rejected bind never installs a listener.
        if (!checkBindState(bindCallback)) return

        ThirdPartyFacade.setEventListener(object: IThirdPartyListener{
            override fun onCancel(product: ThirdPartyProduct) {
                ThirdPartyFacade.removeEventListener()
                KLog.i(TAG, "onCancel product $product")
                bindCallback.onBindFailed(AuthFailResult(AuthFailResult.FailType.BIND_ARCH, 0, "User cancelled"))
                HiidoReporter2.reportCount(statId, "bindThirdParty loginThirdPartyCancel", product.key, 1)
            }

            // Authorization failure and cancel end the bind: bindCallback gets onBindFailed.
            override fun onTPLFailed(product: ThirdPartyProduct, result: ThirdPartyFailResult, t: Throwable) {
                KLog.e(TAG, "bindThirdParty onTPLFailed product $product, result $result", t)
                ThirdPartyFacade.removeEventListener()
                bindCallback.onBindFailed(AuthFailResult(FailTypeConverter.toAuthFailType(result.failType), result.getResultCode(), t.message.toString()))
            }

            override fun onTPLSuccess(product: ThirdPartyProduct, userInfo: ThirdPartyUserInfo) {
                KLog.i(TAG, "bindThirdParty onTPLSuccess product $product, userInfo $userInfo")
                ThirdPartyFacade.removeEventListener()
                tempCode = userInfo.code
                tempToken = userInfo.token
                tempOpenId = userInfo.openId
                // The bind is started only after the listener has been removed.
                bindThirdToken(product.key, uid, otp, tempToken, tempCode, tempOpenId, extInfo, bindCallback)
            }
        })

        ThirdPartyFacade.thirdParty(activity, product)
    }

    private fun prefixId(countryCode: Int, phoneNum: String): String {
        // Builds the phone number as "00", then the country code, then the number, with no
        // separators.
        return "00$countryCode$phoneNum"
    }

    /**
     * Logs out only from the platform of the current account's product. Any exception is logged
     * and swallowed, so logout never throws.
     */
    override fun logout() {
        KLog.i(TAG, "logout")
        try {
            ThirdPartyFacade.logout(AuthModelHolder.getCurrentAccount().thirdPartyProduct)
        } catch (e: java.lang.Exception) {
            KLog.e(TAG, "logout fail", e)
        }
    }

    /**
     * Sends the token with tokenType 1, or the authorization code with tokenType 0 when the token
     * is blank, with an empty authUrl. Results go to loginCallback.
     */
    private fun loginWithToken(product: ThirdPartyProduct, tk: String, openId: String, extInfo:String, code:String) {
        if (tk.isBlank()) {
            authCore?.thirdLogin(product.key, code, 0, openId, "", extInfo, loginCallback)
        } else {
            authCore?.thirdLogin(product.key, tk, 1, openId, "", extInfo, loginCallback)
        }
    }

    override fun thirdLogin(
        channel: String,
        token: String,
        tokenType: Int,
        openid: String,
        authUrl: String,
        extInfo: String
    ): Int {
        // Returns the request id from authCore, or -1 when authCore is null.
        return authCore?.thirdLogin(channel, token, tokenType, openid, authUrl, extInfo, loginCallback) ?:-1
    }

    /**
     * Called both from loginCallback and from thirdPartyListener.onTPLFailed.
     */
    abstract fun onLoginFailed(failResult: AuthFailResult)

    abstract fun onLoginSuccess(account: Account)

    /**
     * Called only from thirdPartyListener.onCancel.
     */
    abstract fun onLoginCancelled()

}
