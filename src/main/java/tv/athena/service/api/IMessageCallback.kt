package tv.athena.service.api

import com.google.protobuf.nano.MessageNano

/** Receives the reply of one request sent over the service channel; get() gives an empty reply to parse into. */
interface IMessageCallback<T : MessageNano> {
    /**
     * The reply bytes are merged into this instance, so return a new one each call.
     */
    fun get(): T

    fun onMessageSuccess(response: ServiceResponse<T>)

    fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?)
}
