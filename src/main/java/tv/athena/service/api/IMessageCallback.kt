package tv.athena.service.api

/** Receives the reply of one request sent over the service channel. */
interface IMessageCallback<T> {
    fun onMessageSuccess(response: ServiceResponse<T>)

    fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?)
}
