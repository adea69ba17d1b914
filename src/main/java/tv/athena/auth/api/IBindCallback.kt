package tv.athena.auth.api

/** Result of binding a phone number to the account. */
interface IBindCallback {
    fun onBindSuccess()

    /**
     * result.failType tells which layer the binding failed in, with its code and text.
     */
    fun onBindFailed(result: AuthFailResult)
}
