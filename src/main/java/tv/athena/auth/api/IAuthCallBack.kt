package tv.athena.auth.api

/** Result of one login SDK request (e-mail code, password change, ...). */
interface IAuthCallBack {
    /**
     * requestId tells which request this result belongs to.
     */
    fun onSuccess(requestId: Int)

    /**
     * Failure of the request named by requestId; resDesc carries the SDK's text, and codeType and
     * resCode its codes.
     */
    fun onFail(requestId: Int, codeType: Int, resCode: Int, resDesc: String)
}
