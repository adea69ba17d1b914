package tv.athena.service.api

/** Result of subscribing to or unsubscribing from broadcast groups. */
interface ISubscribeGroupTypeCallback {
    /**
     * ServiceImpl always calls onSuccess with code 0, on the main thread.
     */
    fun onSuccess(context: String, resultCode: Int)

    fun onFail(failResult: ServiceFailResult, ex: Exception?)
}
