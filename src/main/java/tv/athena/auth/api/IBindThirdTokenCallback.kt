package tv.athena.auth.api

/** Result of binding a third-party account to the signed-in account. */
interface IBindThirdTokenCallback {
    fun onBindSuccess()

    /**
     * Binding failed; result carries the failing layer, its code and its description.
     */
    fun onBindFailed(result: AuthFailResult)
}
