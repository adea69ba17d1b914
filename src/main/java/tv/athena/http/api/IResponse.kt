package tv.athena.http.api

/**
 * http 的Response
 */
interface IResponse<T> {

    /** 响应状态码 */
    val statusCode: Int

    /** http response 结果 */
    val result: T?

    /**
     * 返回http的响应头信息.
     */
    val headers: Map<String, String>

    /**
     * 根据指定的key返回http的响应头信息.
     */
    fun getHeader(key: String): String?

    companion object {

    }
}
