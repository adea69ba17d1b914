package tv.athena.service.api

/** Result of binding a user to the channel, and later the server dropping that binding. */
interface IBindCallback {
    fun onBindSuccess(response: BindResponse)

    fun onBindFail(errorCode: ServiceFailResult, ex: Exception?)

    /**
     * Called on the main thread when the server drops the bound user. The channel goes back to
     * CONNECTED.
     */
    fun onKickOut(userId: Long, resultCode: Int, description: String)
}
