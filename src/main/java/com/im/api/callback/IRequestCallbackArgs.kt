/*
 * Two-value result callback; the second success argument may be null.
 */
package com.im.api.callback

interface IRequestCallbackArgs<T1, T2> {
    fun onSuccess(arg1: T1, arg2: T2?)
    fun onFail(errorCode: Int, errMsg: String)
}
