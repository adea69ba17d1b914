package tv.athena.auth.api

/** Result of a registration: when the session started and whether it succeeded. */
interface IUserInfoCallBack {
    /**
     * Also called with success false; timeMillis is when the session started.
     */
    fun onSuccess(requestId: Int, timeMillis: Long, success: Boolean)

    fun onFail(requestId: Int, codeType: Int, resCode: Int, resDesc: String)
}
