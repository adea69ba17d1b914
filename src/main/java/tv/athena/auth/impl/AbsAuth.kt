/*
 * Implements the login flows of BaseAuth on top of a loginlite IAuthCore. Each request method
 * forwards to authCore and returns -1, or does nothing, when init supplied none; most also log or
 * count a Hiido click under statId. Results come back through four private callback objects, which
 * turn loginlite's success, fail and next-verify events into handleAuthResult, onLoginFailed or
 * calls on the shared listener. SMS and password logins report isAuto false, while loginByUid's
 * credit login reports true. After the business layer checks the uid, updateUser builds the final
 * Account and hands it to notifyLoginSuccess; every overload without dynCode forwards an empty
 * dynCode.
 */
package tv.athena.auth.impl

import android.net.Uri

import com.yy.platform.loginlite.IAuthCore
import com.yy.platform.loginlite.ICreditLoginCallback
import com.yy.platform.loginlite.IGetSmsCallback
import com.yy.platform.loginlite.IPasswordLoginCallback
import com.yy.platform.loginlite.ISmsLoginCallback
import com.yy.platform.loginlite.LoginTextHolder
import com.yy.platform.loginlite.SessionInfo

import java.nio.charset.Charset

import kotlinx.coroutines.Dispatchers

import tv.athena.auth.api.Account
import tv.athena.auth.api.AuthApi
import tv.athena.auth.api.AuthFailResult
import tv.athena.auth.api.AuthFailResult.FailType
import tv.athena.auth.api.AuthModelHolder
import tv.athena.auth.api.AuthState
import tv.athena.auth.api.DynamicVerifyInfo
import tv.athena.auth.api.IAuthCallBack
import tv.athena.auth.api.IAuthListener
import tv.athena.auth.api.IAuthWithVerifyListener
import tv.athena.auth.api.IUserInfoCallBack
import tv.athena.auth.api.UseType
import tv.athena.klog.api.KLog
import tv.athena.util.FP
import tv.athena.util.hiido.HiidoReporter2
import tv.athena.util.taskexecutor.JobHandle
import tv.athena.util.taskexecutor.createTask

/**
 * IAuth的抽象实现类，封装与loginlite相关的登录接口
 */
abstract class AbsAuth : BaseAuth() {
    private val logTag = "AbsAuth"

    /**
     * Read only by updateUser: while false, business-layer results are treated as profile
     * refreshes rather than as the end of a pending login.
     */
    protected var ready = false
    /**
     * Account whose userId the business-layer callbacks must match; it starts as an empty built
     * Account.
     */
    protected var userInfo: Account = Account.AccountBuilder().build()
    var appId = ""
        private set
    protected var listener: IAuthListener? = null
    /**
     * Code lengths are kept as strings and sent with every SMS, voice and email code request; init
     * is the only place they are set.
     */
    private var smsLength = ""
    private var emailLength = ""
    /**
     * Pending login-timeout job; startTimeout cancels the previous one before replacing it, so
     * this class keeps at most one timer pending.
     */
    protected var timeoutTask: JobHandle? = null
        private set

    /**
     * 初始化loginlite并尝试自动登录
     */
    fun init(appId: String, authCore: IAuthCore?, length: String, emailLength: String, hiidoAppId: Int) {
        applyThirdPartyConfig(false)
        this.appId = appId
        this.authCore = authCore
        AuthApi.setAuthImpl(this)
        this.smsLength = length
        this.emailLength = emailLength
        // The adapter also repeats reports under hiidoAppId when it is positive; nothing is
        // attached when authCore is null.
        authCore?.setHiidoMetricsApi(HiidoMetricsAdapter(hiidoAppId))
        // Every request method reads authCore, smsLength and emailLength, so these are stored
        // before autoLogin() runs.
        autoLogin()
    }

    override fun loginWithSms(countryCode: Int, phoneNum: String, smsCode: String) {
        loginWithSms(countryCode, phoneNum, smsCode, "")
    }

    override fun loginWithSms(countryCode: Int, phoneNum: String, smsCode: String, dynCode: String) {
        // The timer is armed and the state set to LOGINING before the request, so any result from
        // smsLogin finds both already in place.
        startTimeout()
        AuthModelImpl.updateLoginStatus(AuthState.LOGINING)
        authCore?.smsLogin(prefixId(countryCode, phoneNum), smsCode, dynCode, smsLoginCallback)
        HiidoReporter2.reportCount(statId, "loginWithSms", "click", 1L)
    }

    override fun loginWithPassword(account: String, password: String): Int {
        return loginWithPassword(account, password, "")
    }

    override fun loginWithPassword(account: String, password: String, dynCode: String): Int {
        // Unlike the SMS path, no timeout or LOGINING state is set here; the caller gets
        // loginlite's return value, or -1 without authCore.
        return authCore?.passwordLogin(account, password, dynCode, passwordLoginCallback) ?: -1
    }

    override fun modifyPwdByVerifyCode(account: String, verifyCode: String, password: String, modifyPwdCallback: IAuthCallBack): Int {
        return this.modifyPwdByVerifyCode(account, verifyCode, password, "", modifyPwdCallback)
    }

    override fun modifyPwdByVerifyCode(account: String, verifyCode: String, password: String, dynCode: String, modifyPwdCallback: IAuthCallBack): Int {
        return authCore?.modifyPwdByVerifyCode(account, verifyCode, password, dynCode, ModifyPwdCallbackAdapter(modifyPwdCallback)) ?: -1
    }

    override fun registerByVerifyCode(account: String, verifyCode: String, password: String, authInfoCallback: IUserInfoCallBack) {
        this.registerByVerifyCode(account, verifyCode, password, "", authInfoCallback)
    }

    override fun registerByVerifyCode(account: String, verifyCode: String, password: String, dynCode: String, authInfoCallback: IUserInfoCallBack) {
        authCore?.registerByVerifyCode(account, verifyCode, password, dynCode, UserInfoCallbackAdapter(authInfoCallback))
    }

    /**
     * Credit login for a known uid; its callback reports results with isAuto true and may reuse
     * the last stored Account.
     */
    fun loginByUid(uid: Long) {
        startTimeout()
        KLog.i(logTag, "onAutoLogin uid: $uid")
        authCore?.creditLogin(uid, creditLoginCallback)
    }

    override fun logout() {
        super.logout()
    }

    override fun requestSmsCode(countryCode: Int, phoneNum: String) {
        requestSmsCode(countryCode, phoneNum, "")
    }

    override fun requestSmsCode(countryCode: Int, phoneNum: String, dynCode: String) {
        KLog.i(logTag, "requestSmsCode countryCode:$countryCode phoneNum: $phoneNum")
        // Type "0" here versus "1" in requestVoiceCode is the only difference between the two code
        // requests, and both share smsCallback.
        authCore?.getSms(prefixId(countryCode, phoneNum), "0", smsLength, dynCode, smsCallback)
        HiidoReporter2.reportCount(statId, "requestSmsCode", "click", 1L)
    }

    override fun requestEmailCode(email: String, useType: UseType, emailCodeCallback: IAuthCallBack) {
        this.requestEmailCode(email, useType, "", emailCodeCallback)
    }

    override fun requestEmailCode(email: String, useType: UseType, dynCode: String, emailCodeCallback: IAuthCallBack) {
        KLog.i(logTag, "requestSmsCode email:$email")
        authCore?.getEmailVerifyCode(email, emailLength, useType.value, dynCode, EmailCodeCallbackAdapter(emailCodeCallback))
        HiidoReporter2.reportCount(statId, "requestEmailCode", "click", 1L)
    }

    override fun verifyEmailCode(email: String, verifyCode: String, useType: UseType, callback: IAuthCallBack): Int {
        return this.verifyEmailCode(email, verifyCode, useType, "", callback)
    }

    override fun verifyEmailCode(email: String, verifyCode: String, useType: UseType, dynCode: String, callback: IAuthCallBack): Int {
        KLog.i(logTag, "verifyEmailCode email:$email")
        return authCore?.verifyEmailCode(email, verifyCode, useType.value, dynCode, VerifyEmailCallbackAdapter(callback)) ?: -1
    }

    override fun requestVoiceCode(countryCode: Int, phoneNum: String) {
        requestVoiceCode(countryCode, phoneNum, "")
    }

    override fun requestVoiceCode(countryCode: Int, phoneNum: String, dynCode: String) {
        KLog.i(logTag, "requestVoiceCode countryCode:$countryCode phoneNum: $phoneNum")
        authCore?.getSms(prefixId(countryCode, phoneNum), "1", smsLength, dynCode, smsCallback)
        HiidoReporter2.reportCount(statId, "requestVoiceCode", "click", 1L)
    }

    /**
     * 在business层校验失败后回调登录失败
     */
    override fun onBusinessFail(uid: Long, resultCode: Int, description: String) {
        HiidoReporter2.reportCount(statId, "onBusinessFail", "click", 1L)
        // A zero uid, or one that differs from userInfo.userId, is reported as 900005 instead of
        // the business code; e.g. uid 0 with resultCode 7 yields AUTH_ARCH 900005.
        if (uid == 0L || uid != userInfo.userId) {
            onLoginFailed(AuthFailResult(FailType.AUTH_ARCH, 900005, "user is error."))
        } else {
            onLoginFailed(AuthFailResult(FailType.BUSINESS, resultCode, description))
        }
    }

    /**
     * 在business层校验成功后更新用户信息
     */
    override fun updateUser(uid: Long, nickName: String, headerUrl: String, isNewUser: Boolean) {
        KLog.i(logTag, "updateUser uid: $uid, nickName: $nickName, headerUrl: $headerUrl, isNewUser: $isNewUser")
        // When logged in or not ready, only a refresh for the current uid with a non-empty
        // nickname is applied and anything else is dropped; otherwise this call completes a
        // pending login.
        if (AuthModelHolder.isLogin() || !ready) {
            if (AuthModelHolder.isLogin() && uid == AuthModelHolder.getUid() && !FP.empty(nickName)) {
                HiidoReporter2.reportCount(statId, "updateUser", "click", 1L)
                AuthModelImpl.updateUser(uid, nickName, headerUrl)
            }
        } else {
            HiidoReporter2.reportCount(statId, "onBusinessSuccess", "click", 1L)
            // Example: the uid matches but nickName is empty, so the login fails with 900005 and
            // the message carries that uid and name.
            if (uid == 0L || uid != userInfo.userId || FP.empty(nickName)) {
                onLoginFailed(AuthFailResult(FailType.AUTH_ARCH, 900005, "user is error." + "uid:" + uid + ", nickName:" + nickName))
            } else {
                // Starting from userInfo lets its other fields carry over; headUrl is replaced
                // only when headerUrl is non-empty.
                val loginBuilder = Account.AccountBuilder(userInfo)
                loginBuilder.setUserId(uid)
                loginBuilder.setAutoLogin(true)
                loginBuilder.setName(nickName)
                if (headerUrl.isNotEmpty()) {
                    loginBuilder.setHeadUrl(Uri.parse(headerUrl))
                }
                loginBuilder.setNewUser(isNewUser)
                notifyLoginSuccess(loginBuilder.build())
            }
        }
    }

    /**
     * Called by updateUser with the completed Account once the business checks pass.
     */
    abstract fun notifyLoginSuccess(account: Account)

    /**
     * 记录本次登录结果
     * @param user 当前登录的用户信息
     * @param isAuto 当前是否自动登录
     */
    private fun handleAuthResult(user: Account, isAuto: Boolean) {
        // An account that does not report isLogin() fails with 900004; otherwise loggingIn records
        // whether this was an auto login before onLoginSuccess runs.
        if (user.isLogin()) {
            loggingIn = isAuto
            onLoginSuccess(user)
        } else {
            onLoginFailed(AuthFailResult(FailType.AUTH_ARCH, 900004, "user is null."))
        }
    }

    private fun startTimeout() {
        // Cancelling first keeps an older timer from failing a retried login; the new job runs on
        // Main and reports 900003 when it fires after the 30000L delay.
        timeoutTask?.cancel()
        timeoutTask = createTask {
            onLoginFailed(AuthFailResult(FailType.AUTH_ARCH, 900003, "login udb timeout"))
        }.setTaskContext(Dispatchers.Main).executeWithDelay(30000L)
    }

    private val smsCallback = object : IGetSmsCallback {
        override fun onNext(requestId: Int, errorCode: Int, message: String?, holder: LoginTextHolder?) {
            // The property is copied into a local because Kotlin cannot smart-cast a mutable
            // property after the is-check.
            val listener = listener
            if (listener is IAuthWithVerifyListener) {
                // Listeners that support extra verification get the code, holder text and message,
                // with empty strings for nulls; others receive failure 900007.
                listener.onLoginNextVerify(DynamicVerifyInfo(errorCode, holder?.text ?: "", message ?: ""))
            } else {
                listener?.onLoginFailed(AuthFailResult(FailType.AUTH_ARCH, 900007, "need verify"))
            }
        }

        override fun onFail(requestId: Int, errType: Int, errCode: Int, descption: String) {
            // Code-request results go to onRequestVerificationCodeRes, not onLoginFailed, and
            // success arrives as FailType.SUCCESS with code 0.
            listener?.onRequestVerificationCodeRes(AuthFailResult(AuthFailResult.from(errType), errCode, descption))
        }

        override fun onSuccess(requestId: Int) {
            listener?.onRequestVerificationCodeRes(AuthFailResult(FailType.SUCCESS, 0, ""))
        }
    }
    private val smsLoginCallback = object : ISmsLoginCallback {
        override fun onNext(requestId: Int, errorCode: Int, message: String?, holder: LoginTextHolder?) {
            val listener = listener
            if (listener is IAuthWithVerifyListener) {
                listener.onLoginNextVerify(DynamicVerifyInfo(errorCode, holder?.text ?: "", message ?: ""))
            } else {
                // Unlike smsCallback, which sends a fixed text, this passes the server message
                // with 900007.
                listener?.onLoginFailed(AuthFailResult(FailType.AUTH_ARCH, 900007, message
                        ?: ""))
            }
        }

        override fun onFail(requestId: Int, errType: Int, errCode: Int, descption: String) {
            onLoginFailed(AuthFailResult(AuthFailResult.from(errType), errCode, descption))
        }

        override fun onSuccess(requestId: Int, sessionInfo: SessionInfo?) {
            // The user id is read from sessionInfo.timeMillis and the new-user flag from success,
            // defaulting to 0 and false when sessionInfo is null.
            handleAuthResult(Account.AccountBuilder()
                    .withUserId(sessionInfo?.timeMillis
                            ?: 0L).withNewUser(sessionInfo?.success ?: false).build(), false)
        }
    }
    private val passwordLoginCallback = object : IPasswordLoginCallback {
        override fun onFail(requestId: Int, codeType: Int, resCode: Int, resDesc: String?) {
            onLoginFailed(AuthFailResult(AuthFailResult.from(codeType), resCode, resDesc
                    ?: ""))
        }

        override fun onNext(requestId: Int, errorCode: Int, message: String?, holder: LoginTextHolder?) {
            val listener = listener
            if (listener is IAuthWithVerifyListener) {
                listener.onLoginNextVerify(DynamicVerifyInfo(errorCode, holder?.text ?: "", message ?: ""))
            } else {
                listener?.onLoginFailed(AuthFailResult(FailType.AUTH_ARCH, 900007, message
                        ?: ""))
            }
        }

        override fun onSuccess(requestId: Int, sessionInfo: SessionInfo?) {
            // Same mapping as SMS login, also reported with isAuto false.
            handleAuthResult(Account.AccountBuilder()
                    .withUserId(sessionInfo?.timeMillis
                            ?: 0L).withNewUser(sessionInfo?.success ?: false).build(), false)
        }
    }
    private val creditLoginCallback = object : ICreditLoginCallback {
        override fun onNext(requestId: Int, holder: LoginTextHolder?) {
            // Credit login forwards no verify step to the listener; the event is only logged.
            KLog.i(logTag, "SmsLoginCallback onNext nextVerify.")
        }

        override fun onFail(requestId: Int, errType: Int, errCode: Int, descption: String) {
            // Failures take the same path as SMS login failures and end in onLoginFailed.
            smsLoginCallback.onFail(requestId, errType, errCode, descption)
        }

        override fun onSuccess(requestId: Int, sessionInfo: SessionInfo?) {
            val account = AuthModelHolder.getLastLoginAccount()
            // Example: a null sessionInfo gives userId 0 and newUser true, because success !=
            // false treats null as true, unlike the ?: false used by the other callbacks.
            if (sessionInfo == null || sessionInfo.timeMillis != account.userId) {
                handleAuthResult(Account.AccountBuilder()
                        .withUserId(sessionInfo?.timeMillis
                                ?: 0L).withNewUser(sessionInfo?.success != false).build(), true)
            } else {
                // 与上次登录的账号一致，沿用其信息
                handleAuthResult(account, true)
            }
        }
    }

    private fun prefixId(countryCode: Int, phoneNum: String): String {
        // Example: country 86 with "12345" becomes "008612345".
        return "00$countryCode$phoneNum"
    }

    override fun getOTP(appId: String): String {
        // The OTP bytes are decoded as UTF-8; a missing authCore or a null result gives an empty
        // string.
        return authCore?.getOtp(appId)?.let {
            String(it, Charset.forName("utf-8"))
        } ?: ""
    }
}
