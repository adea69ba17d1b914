/*
 * Abstracts GET and POST requests that report results through IHttpCallback.
 */
package tv.athena.thirdparty.http.api

interface IHttp {
    fun requestByGet(targetUrl: String, callback: IHttpCallback)
    fun requestByPost(targetUrl: String, postParams: Map<String, String>, callback: IHttpCallback)
}
