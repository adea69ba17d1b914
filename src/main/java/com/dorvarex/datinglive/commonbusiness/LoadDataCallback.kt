/*
 * Receives either a loaded value or an error code with its cause.
 */
package com.dorvarex.datinglive.commonbusiness

interface LoadDataCallback<T> {

    //  成功加载结果T的回调
    fun onSuccess(data: T)

    //  加载错误的回调
    fun onFailed(code: Int, error: Throwable)

}
