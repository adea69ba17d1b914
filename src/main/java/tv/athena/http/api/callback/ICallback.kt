package tv.athena.http.api.callback

import java.io.IOException

import tv.athena.http.api.IRequest
import tv.athena.http.api.IResponse

/**
 * http请求结果回调
 */
interface ICallback<T> {
    /**
     * 请求成功时的回调
     */
    @Throws(IOException::class)
    fun onResponse(response: IResponse<out T>)

    /**
     * 请求失败时的回调
     */
    fun onFailure(request: IRequest<T>, t: Throwable?)
}
