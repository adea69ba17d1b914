/*
 * Three-value result callback; only the first success argument is non-null.
 */
package com.im.api.callback

interface IRequestCallbackArgs3<T1, T2, T3> {
    fun onSuccess(arg1: T1, arg2: T2?, arg3: T3?)
    fun onFail(errorCode: Int, errMsg: String)
}
