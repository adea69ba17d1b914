/*
 * Generic result callback: one typed result, or error code and message.
 */
package com.im.api.callback

interface IRequestCallback<T> {
    fun onSuccess(result: T)
    fun onFail(errorCode: Int, errMsg: String)
}
