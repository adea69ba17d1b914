package tv.athena.service.api

/** Result of unbinding the user from the channel. */
interface IUnbindCallback {
    /**
     * Here onBindSuccess means the unbind succeeded. The user is cleared locally either way.
     */
    fun onBindSuccess(context: String, resultCode: Int, descption: String)

    fun onBindFail(errorCode: ServiceFailResult, ex: Exception?)
}
