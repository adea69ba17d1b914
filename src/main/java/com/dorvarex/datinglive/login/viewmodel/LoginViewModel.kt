/*
 * Runs the login screen. It checks the phone number, runs a 60-second resend countdown, starts SMS
 * or WeChat login through AuthApi and receives the auth callbacks. On the intercept callback it
 * fetches user info and passes the nickname and avatar back to AuthApi. On success it saves the
 * phone and calls the business server again, turning the reply code into a loginState value and a
 * matching LoginStateEvent on RxBus. countryCode and phoneNumber are shared state: requestSmsCode
 * or checkPhoneLegal sets them, and loginWithSms, onLoginSuccess and BindPhoneCallback read them.
 */
package com.dorvarex.datinglive.login.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.commonbusiness.bean.PhoneInfo
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.framework.util.JsonUtils
import com.dorvarex.datinglive.login.R
import com.dorvarex.datinglive.login.bean.OppositeSexCount
import com.dorvarex.datinglive.login.bean.ThirdPartyAccount
import com.dorvarex.datinglive.login.data.login.ILoginDataSource
import com.dorvarex.datinglive.login.data.login.LoginDataSourceDelegate
import com.dorvarex.datinglive.login.events.LoginStateEvent
import com.dorvarex.datinglive.login.utils.RegisterReporter
import com.dorvarex.datinglive.personal.IUserInfoService
import com.dorvarex.datinglive.trackingio.ITrackingioApi
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.yy.hiidostatis.api.HiidoSDK
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import tv.athena.auth.api.Account
import tv.athena.auth.api.AuthApi
import tv.athena.auth.api.AuthFailResult
import tv.athena.auth.api.AuthModelHolder
import tv.athena.auth.api.IAuthListener
import tv.athena.core.axis.AxisCenter
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.thirdparty.api.ThirdPartyProduct

class LoginViewModel(applicationContext: Application) : AndroidViewModel(applicationContext), IAuthListener {

    private val application = applicationContext
    /**
     * Stays -1 until parseCountryCode sets it; onLoginSuccess saves whatever is present, so a
     * WeChat login with no phone entered stores -1 and an empty number.
     */
    private var countryCode: Int = -1
    private var phoneNumber: String = ""
    private var lastVerificationCode: String = ""
    private var loginAccount: Account? = null
    private var loginSource: Int = -1
    private var enableSimpleCheck = true

    private var loginDataSource: ILoginDataSource = LoginDataSourceDelegate()

    val phoneLegal = MutableLiveData<Boolean>()
    val countdown = MutableLiveData<Int>()
    /**
     * 1 means cancelled, 2 failed, 3 business login done, 4 business code 2 after an auth login,
     * and 6 business code 6; event 5 is only sent on RxBus and never posted here.
     */
    val loginState = MutableLiveData<Int>()
    val bindSuccess = MutableLiveData<Boolean>()
    val oppositeSexCount = MutableLiveData<Long>()
    val errorMessage = MutableLiveData<String>()

    private var countdownDisposable: Disposable? = null
    /**
     * Resolved on first access and then cached; the service may be null, so each caller goes
     * through ?. before using it.
     */
    private val userInfoServiceLazy = lazy { AxisCenter.getService(IUserInfoService::class.java) }
    internal val userInfoService: IUserInfoService? get() = userInfoServiceLazy.value

    fun requestSmsCode(countryCodeStr: String, phoneNumber: String) {
        DatingLogger.info(TAG, "requestSmsCode, $countryCodeStr-$phoneNumber")
        countryCode = parseCountryCode(countryCodeStr)
        this.phoneNumber = phoneNumber

        AuthApi.requestSmsCode(countryCode, phoneNumber)
    }

    fun loginWithSms(verifyCode: String) {
        DatingLogger.info(TAG, "loginWithSms:countryCode:$countryCode,phoneNumber:$phoneNumber")

        // The listener is registered just before each login, so this instance receives
        // onLoginSuccess, onLoginFailed or onLoginCancel for it.
        AuthApi.addEventListener(this, true)
        AuthApi.loginWithSms(countryCode, phoneNumber, verifyCode)
    }

    fun loginWithWechat(activity: AeFragmentActivity, source: Int) {
        AuthApi.addEventListener(this, true)
        AuthApi.loginThirdParty(activity, ThirdPartyProduct.WECHAT)
    }

    fun checkPhoneLegal(countryCodeStr: String, phoneNumber: String) {
        // Debug builds accept any 11-character number. Release builds parse the joined string with
        // libphonenumber, for example "+86" plus the number, and count any parse exception as
        // illegal.
        val legal = if (AppConfig2.isDebuggable) {
            countryCode = parseCountryCode(countryCodeStr)
            this.phoneNumber = phoneNumber
            phoneNumber.length == 11
        } else {
            countryCode = parseCountryCode(countryCodeStr)
            this.phoneNumber = phoneNumber

            val phoneUtil = PhoneNumberUtil.getInstance()
            try {
                val numberProto = phoneUtil.parse(countryCodeStr + phoneNumber, countryCode.toString())
                phoneUtil.isValidNumber(numberProto)
            } catch (exception: Exception) {
                DatingLogger.info(TAG, "isPhoneNumLegal occurs exception: $exception")
                false
            }
        }
        phoneLegal.postValue(legal)
    }

    @SuppressLint("CheckResult")
    fun startCountdown() {
        // Disposes of any running timer first, so a restart does not leave two subscriptions
        // posting into countdown.
        cancelCountdown()

        // Emits 0..59 once a second, starting at once, so the UI sees 59 right away and 0 after 59
        // seconds, 60 ticks in all.
        countdownDisposable = Observable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Long> { countdown.postValue(59 - it.toInt()) })
    }

    fun cancelCountdown() {
        // Only stops the ticks; the last posted number stays in countdown.
        countdownDisposable?.dispose()
    }

    private fun parseCountryCode(countryCodeStr: String): Int {
        // Drops the first character, which is expected to be '+', so "+86" becomes 86. An empty
        // string throws on substring, and "+" alone or non-digits throw NumberFormatException.
        return countryCodeStr.substring(1, countryCodeStr.length).toInt()
    }

    fun getCountryCode() = countryCode

    fun getPhoneNumber() = phoneNumber

    fun getLocalPhoneNumber(): String {
        val telephoneManager = application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // The SIM's own number is used only if READ_PHONE_STATE is granted and the number is
        // exactly 11 characters long.
        if (androidx.core.content.ContextCompat.checkSelfPermission(application, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            telephoneManager.line1Number?.run {
                if (!TextUtils.isEmpty(this) && length == 11) {
                    return this
                }
            }
        }

        // Otherwise falls back to the phone saved for the last logged-out account; uid 0 means
        // there is no such account, so the result is an empty string.
        val uid = AuthModelHolder.getLastLogoutAccount().userId
        if (uid == 0L) {
            return ""
        }
        return userInfoService?.getLoginPhone(uid)?.phoneNumber ?: ""
    }

    private fun requestUserInfo(account: Account) {
        loginDataSource.getUserInfo(object : IMessageCallback3<UserInfo> {
            override fun onMessageSuccess(response: UserInfo?, code: Int, msg: String) {
                handleUserInfo(response, code, msg)
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.info(TAG, "requestUserInfo failed : $ex")
                // The business failure goes back to AuthApi with the account id, error code and
                // message, or an empty string if there is no throwable.
                AuthApi.onBusinessFail(account.userId, errorCode, ex?.msg ?: "")
            }

            private fun handleUserInfo(response: UserInfo?, code: Int, msg: String) {
                DatingLogger.info(TAG, "requestUserInfo success: code $code,$msg response:$response")
                // A null body is reported with the placeholder name and avatar "user" and true.
                // Code 0 passes the real nickname and avatar with false, and any other code passes
                // them with true.
                if (response == null) {
                    AuthApi.updateUser(account.userId, "user", "user", true)
                } else {
                    if (code == 0) {
                        AuthApi.updateUser(account.userId, response.nickName, response.avatar
                                ?: "user", false)
                    } else {
                        AuthApi.updateUser(account.userId, response.nickName, response.avatar
                                ?: "user", true)
                    }
                }
            }
        })
    }

    /**
     * Makes the same getUserInfo call as requestUserInfo, but here the reply drives loginState,
     * RxBus events and errorMessage.
     */
    private fun requestBusinessLogin() {
        loginDataSource.getUserInfo(object : IMessageCallback3<UserInfo> {
            override fun onMessageSuccess(response: UserInfo?, code: Int, msg: String) {
                handleUserInfo(response, code, msg)
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.info(TAG, "loginBusinessServer failed : $ex")
                // A transport failure counts as login failed (state 2) and shows the throwable's
                // message, or an empty string.
                loginState.postValue(2)
                RxBus.getDefault().post(LoginStateEvent(2))
                errorMessage.postValue(ex?.msg ?: "")
            }

            private fun handleUserInfo(response: UserInfo?, code: Int, msg: String) {
                DatingLogger.info(TAG, "loginBusinessServer success: code $code,$msg $response")
                // Code 0 with a body saves the user, moves to state 3 and reports the login. Code
                // 0 with a null body posts nothing at all.
                if (code == 0) {
                    response?.run {
                        userInfoService?.saveUserInfo(response)
                        loginState.postValue(3)
                        HiidoSDK.instance().reportLogin(uid)
                        RegisterReporter.report()
                        RxBus.getDefault().post(LoginStateEvent(3))
                    }
                    return
                }
                if (code == 2) {
                    // Code 2 gives state 4 only after onLoginSuccess has set loginAccount; in both
                    // cases no error message is posted.
                    if (loginAccount != null) {
                        loginState.postValue(4)
                        RxBus.getDefault().post(LoginStateEvent(4))
                    }
                    return
                }
                // Code 7 is signalled only as RxBus event 5, so loginState keeps its old value and
                // no message is shown.
                if (code == 7) {
                    RxBus.getDefault().post(LoginStateEvent(5))
                    return
                }
                // Code 6 posts state 6 and then falls through to post msg; any other nonzero code
                // posts only msg.
                if (code == 6) {
                    loginState.postValue(6)
                    RxBus.getDefault().post(LoginStateEvent(6))
                }
                errorMessage.postValue(msg)
            }
        })
    }

    fun requestOppositeSexCount() {
        loginDataSource.matchOppositeSex(object : IMessageCallback3<OppositeSexCount> {
            override fun onMessageSuccess(response: OppositeSexCount?, code: Int, msg: String) {
                handleUserInfo(response, code, msg)
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.info(TAG, "getOppositeSexCount failed : $ex")
            }

            private fun handleUserInfo(response: OppositeSexCount?, code: Int, msg: String) {
                DatingLogger.info(TAG, "getOppositeSexCount success : $code,$msg, $response")
                // Only code 0 with a non-null body updates oppositeSexCount; failures and other
                // codes are only logged.
                if (code == 0) {
                    response?.run {
                        oppositeSexCount.postValue(response.count)
                    }
                }
            }
        })
    }


    /**
     * ------------------------------------------ IAuthListener --------------------------------------
     */
    override fun onLoginCancel() {
        DatingLogger.info(TAG, "onLoginCancel")
        loginState.postValue(1)
        RxBus.getDefault().post(LoginStateEvent(1))
    }

    override fun onLoginFailed(result: AuthFailResult) {
        DatingLogger.info(TAG, "onLoginFailed: $result")
        loginState.postValue(2)
        RxBus.getDefault().post(LoginStateEvent(2))

        // Code 400006 shows the local account-prohibited text in place of the server description.
        if (result.code == 400006) {
            errorMessage.postValue(application.getString(R.string.login_account_prohibited_tip))
        } else {
            errorMessage.postValue(result.description)
        }
        // Reporting happens after the UI has already been told about the failure.
        reportLoginFailure(result)
    }

    override fun onLoginInterceptor(account: Account) {
        DatingLogger.info(TAG, "onLoginInterceptor: $account")
        requestUserInfo(account)
        // Third-party logins keep the account as JSON under this preference key. Other logins
        // clear the key to an empty string and report login stage 1.
        if (account.hasThirdPartyProduct()) {
            AppPreferences.getInstance().putString("third_party_accout_key", JsonUtils.toJson(ThirdPartyAccount(account)))
        } else {
            HiidoEventReporter.reportLoginStage(1)
            AppPreferences.getInstance().putString("third_party_accout_key", "")

        }
    }

    override fun onLoginSuccess(account: Account) {
        DatingLogger.info(TAG, "onLoginSuccess: $account")
        // Kept so that business code 2 can tell that an auth login has completed.
        loginAccount = account

        // Links the phone saved by requestSmsCode or checkPhoneLegal to the new uid before the
        // business login starts.
        val phoneInfo = PhoneInfo(account.userId, countryCode, phoneNumber)
        userInfoService?.saveLoginPhone(phoneInfo)

        requestBusinessLogin()

        // Only third-party logins report result 1 here, both overall and for loginSource.
        if (account.hasThirdPartyProduct()) {
            HiidoEventReporter.reportLoginResult(1)
            HiidoEventReporter.reportSourceLoginResult(loginSource, 1)
        }
        AxisCenter.getService(ITrackingioApi::class.java)?.setLoginSuccessBusiness(account.userId)
        HiidoSDK.instance().reportLogin(account.userId)
    }

    override fun onRequestVerificationCodeRes(result: AuthFailResult) {
        DatingLogger.info(TAG, "onRequestVerificationCodeRes: $result")
    }

    private fun reportLoginFailure(result: AuthFailResult) {
        // Codes above 900010 are reported as login result 2, overall and per source; lower codes,
        // such as 400006, are reported as login stage 2.
        if (result.code > 900010) {
            HiidoEventReporter.reportLoginResult(2)
            HiidoEventReporter.reportSourceLoginResult(loginSource, 2)
        } else {
            HiidoEventReporter.reportLoginStage(2)
        }
    }

    companion object {
        private const val TAG = "LoginViewModel"
    }
}
