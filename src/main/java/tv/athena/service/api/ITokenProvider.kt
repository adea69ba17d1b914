package tv.athena.service.api

/** Gives the token that proves the user when the channel binds them. */
interface ITokenProvider {
    /**
     * Called twice per successful bind: once for the backend, then again for the native channel.
     */
    fun getToken(uid: Long): String
}
