/*
 * Drives login, auto-login and logout on top of AbsAuth and ties each login to the service
 * channel. onLoginSuccess keeps the account in userInfo and binds it through ServiceApi.
 * bindCallback then either hands it to the listener's interceptor or completes the login in
 * notifyLoginSuccess, which updates AuthModelHolder, tells the listener and posts
 * LoginSuccessMessage. autoLogin waits for a CONNECTED service status, subscribing to
 * ConnectStatusMessage until then. logout unbinds, clears the current account and may turn off
 * auto-login.
 */
package tv.athena.auth.impl

import tv.athena.annotation.MessageBinding
import tv.athena.auth.api.Account
import tv.athena.auth.api.AuthFailResult
import tv.athena.auth.api.AuthModelHolder
import tv.athena.auth.api.AuthState
import tv.athena.auth.api.IAuthListener
import tv.athena.auth.api.event.KickOutMessage
import tv.athena.auth.api.event.LoginSuccessMessage
import tv.athena.auth.api.event.LogoutMessage
import tv.athena.core.sly.SlyFacade
import tv.athena.klog.api.KLog
import tv.athena.service.api.BindResponse
import tv.athena.service.api.ConnectStatus
import tv.athena.service.api.IBindCallback
import tv.athena.service.api.ITokenProvider
import tv.athena.service.api.IUnbindCallback
import tv.athena.service.api.ServiceApi
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.TokenType
import tv.athena.service.api.message.ConnectStatusMessage
import tv.athena.util.hiido.HiidoReporter2

internal object AuthImpl : AbsAuth() {
    private var logTag = "AuthImpl"

    private var needLoginInterceptor: Boolean = false

    private val bindCallback = object : IBindCallback {
        override fun onBindFail(errorCode: ServiceFailResult, ex: Exception?) {
            KLog.i(logTag, "bind service failed." + "code:" + errorCode.code)
            HiidoReporter2.reportReturnCode(statId, "onBindService", 1, errorCode.code.toString())
            // A bind failure fails the whole login with code 900006; since that is non-zero,
            // onLoginFailed also sets the state to FAIL and reports it.
            onLoginFailed(AuthFailResult(AuthFailResult.FailType.AUTH_ARCH, 900006, "bind user failed: $errorCode"))
        }

        override fun onBindSuccess(response: BindResponse) {
            KLog.i(logTag, "bind service success." + "autoLogin:" + loggingIn + ", mNeedLoginInterceptor: " + ready)
            needLoginInterceptor = true
            HiidoReporter2.reportCount(statId, "onBindService", "suc", 1)
            // Example: with ready true from setEventListener and loggingIn false, the listener's
            // onLoginInterceptor gets userInfo and the login is not completed here. If either
            // condition differs, the account is rebuilt with auto-login on and notifyLoginSuccess
            // finishes it.
            if (!loggingIn && ready) {
                listener?.onLoginInterceptor(userInfo)
            } else {
                val account = Account.AccountBuilder(userInfo).withAutoLogin(true).build()
                notifyLoginSuccess(account)
            }
        }

        override fun onKickOut(userId: Long, resultCode: Int, description: String) {
            KLog.i(logTag, "onkickout userid: $userId, resultCode: $resultCode, description: $description")
            // Logout runs first, so LogoutMessage is posted before KickOutMessage and the state is
            // already NOTLOGIN when the kick-out is posted.
            logout()
            SlyFacade.post(KickOutMessage(userId, resultCode, description))
        }
    }

    private val unbindCallback = object : IUnbindCallback {
        override fun onBindFail(errorCode: ServiceFailResult, ex: Exception?) {
            KLog.i(logTag, "unbind service failed." + " code: " + errorCode.code)
        }

        override fun onBindSuccess(context: String, resultCode: Int, descption: String) {
            needLoginInterceptor = false
            KLog.i(logTag, "unbind service success.")
        }
    }


    /**
     * First stage of a successful login: nothing is reported yet. The account is kept in userInfo,
     * which bindCallback reads to finish or intercept the login once the bind returns.
     */
    override fun onLoginSuccess(account: Account) {
        timeoutTask?.cancel()
        KLog.i(logTag, "onBindService account: $account")
        val provider = AuthImpl.OtpTokenProvider()
        val type = TokenType.TYPE_NEW_UDB_TOKEN.value
        userInfo = account
        HiidoReporter2.reportCount(statId, "onBindService", "click", 1)
        ServiceApi.bind(account.userId, type, provider, bindCallback)
    }

    /**
     * The listener hears every failure, but only a non-zero code sets FAIL and is reported. With
     * code 0 the status, for example LOGINING from autoLogin, stays as it was.
     */
    override fun onLoginFailed(result: AuthFailResult) {
        timeoutTask?.cancel()
        KLog.i(logTag, "onLoginFailed: $result")
        listener?.onLoginFailed(result)
        if (result.code != 0) {
            AuthModelImpl.updateLoginStatus(AuthState.FAIL)
            HiidoReporter2.reportReturnCode(statId, "onLoginFailed", 1, result.code.toString())
        }
    }

    override fun notifyLoginSuccess(account: Account) {
        timeoutTask?.cancel()
        KLog.i(logTag, "onLoginSuccess account: $account")
        AuthModelImpl.updateLoginStatus(AuthState.SUCCESS)
        AuthModelHolder.setCurrentAccount(account)
        AuthModelHolder.setLastLoginAccount(account)
        listener?.onLoginSuccess(account)
        SlyFacade.post(LoginSuccessMessage(account.userId))
        HiidoReporter2.reportCount(statId, if (loggingIn) "autoLogin" else "onLoginSuccess", "suc", 1)
    }

    override fun onLoginCancelled() {
        timeoutTask?.cancel()
        KLog.i(logTag, "onLoginCancel")
        AuthModelImpl.updateLoginStatus(AuthState.NOTLOGIN)
        listener?.onLoginCancel()
    }


    /**
     * Returns at once while LOGINING. Without a connection it subscribes and retries from
     * serviceStateChange. Once connected it unsubscribes and logs in by uid only for a stored
     * account with a non-zero uid and auto-login on.
     */
    override fun autoLogin() {
        if (AuthModelHolder.getLoginStatus() == AuthState.LOGINING) return
        HiidoReporter2.reportCount(statId, "autoLogin", "click", 1)
        if (ServiceApi.connectStatus == ConnectStatus.CONNECTED) {
            HiidoReporter2.reportCount(statId, "autoLogin", "connect", 1)
            SlyFacade.unsubscribe(this)
            val loginAccount = AuthModelHolder.getLastLoginAccount()
            AuthModelHolder.getLastLogoutAccount()

            if (loginAccount.userId != 0L && loginAccount.isAutoLogin) {
                AuthModelImpl.updateLoginStatus(AuthState.LOGINING)
                loginByUid(loginAccount.userId)
            }
        } else {
            // 等待服务连接状态变化后再自动登录
            SlyFacade.subscribe(this)
            KLog.e(logTag, "Service connect status is ${ServiceApi.connectStatus}, do autoLogin error.")
        }
    }

    @MessageBinding
    fun serviceStateChange(event: ConnectStatusMessage) {
        if (ServiceApi.connectStatus == ConnectStatus.CONNECTED) {
            if (!AuthModelHolder.isLogin())
                autoLogin()
        }
    }

    override fun setEventListener(listener: IAuthListener, needInterceptor: Boolean) {
        KLog.i(logTag, "setEventListener $listener")
        if (!ready) {
            // Once ready is true, a later call with needInterceptor false does not turn it off.
            ready = needInterceptor
        }
        this.listener = listener
    }

    override fun removeEventListener(listener: IAuthListener) {
        KLog.i(logTag, "removeEventListener $listener")
        if (this.listener == listener)
            this.listener = null
    }

    override fun logout() {
        super.logout()
        KLog.i(logTag, "logout")
        ServiceApi.unbind(unbindCallback)
        AuthModelImpl.updateLoginStatus(AuthState.NOTLOGIN)
        AuthModelHolder.setLastLogoutAccount(AuthModelHolder.getCurrentAccount())
        // Example: logging out uid 42 while the last login account is also 42 rebuilds that
        // account with auto-login off, so the next autoLogin skips it.
        if (AuthModelHolder.getUid() == AuthModelHolder.getLastLoginAccount().userId) {
            AuthModelHolder.setLastLoginAccount(Account.AccountBuilder(AuthModelHolder.getLastLoginAccount()).withAutoLogin(false).build())
        }
        AuthModelHolder.setCurrentAccount(Account.AccountBuilder().build())
        SlyFacade.post(LogoutMessage())
    }

    /**
     * Token source handed to ServiceApi.bind; each request returns an OTP ticket fetched for the
     * target app id "signap".
     */
    class OtpTokenProvider : ITokenProvider {
        override fun getToken(uid: Long): String {
            return AuthImpl.getOTP("signap")
        }
    }
}
