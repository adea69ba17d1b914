package tv.athena.auth.api

/** A listener that also handles the extra verification step sign-in may ask for. */
interface IAuthWithVerifyListener : IAuthListener {
    /**
     * Sign-in needs one more verification step; info describes it.
     */
    fun onLoginNextVerify(info: DynamicVerifyInfo)
}
