package tv.athena.service.api

/** Receives a raw reply as bytes, or the failure. */
interface IDataCallback {
    /**
     * Called on the main thread, only when the result code is 0.
     */
    fun onMessageSuccess(context: String, resultCode: Int, data: ByteArray)

    fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?)
}
