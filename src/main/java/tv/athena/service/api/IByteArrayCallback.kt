package tv.athena.service.api

/** Receives a raw reply unpacked into K, or the failure. */
interface IByteArrayCallback<K : IUnPack> {
    /**
     * The reply is unpacked into whatever this returns, on the main thread.
     */
    fun get(): K

    fun onMessageSuccess(context: String, resultCode: Int, message: K)

    fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?)
}
