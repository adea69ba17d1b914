package tv.athena.auth.api

/** Told how sign-in goes. */
interface IAuthListener {
    fun onLoginSuccess(loginData: Account)

    /**
     * result.failType tells which layer the sign-in failed in.
     */
    fun onLoginFailed(result: AuthFailResult)

    fun onLoginCancel()

    /** With the interceptor asked for: the account is bound to the service; the app finishes sign-in itself. */
    fun onLoginInterceptor(userInfo: Account)

    fun onRequestVerificationCodeRes(result: AuthFailResult)
}
