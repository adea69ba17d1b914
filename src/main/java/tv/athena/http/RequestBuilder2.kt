/*
 * Collects the parts of one request while annotations are parsed. Headers, form fields, multipart
 * parts, the method and the body go straight into a single RequestImpl. Query parameters are
 * gathered as text and joined onto the URL only in build(), which returns that same RequestImpl
 * with its final URL set.
 */
package tv.athena.http

import android.util.Log
import tv.athena.http.api.IMultipartBody

internal class RequestBuilder2<T> {
    private var baseUrl : String? = null
    private var url = ""
    private var request = RequestImpl<T>()
    private val urlBuilder = StringBuilder()
    private val paramsBuilder = StringBuilder()

    fun setBaseUrl(baseUrl: String?) {
        this.baseUrl = baseUrl
    }

    fun addMultipart(args: IMultipartBody): RequestBuilder2<T> {
        request.addMultipart(args)
        return this
    }

    fun addMultiparts(args: List<IMultipartBody>): RequestBuilder2<T> {
        request.addMultiparts(args)
        return this
    }

    fun addParams(params: Map<String, String>): RequestBuilder2<T> {
        params.forEach {
            // Each pair is written as name=value followed by '&', with values appended as given;
            // buildUrl removes the trailing '&'.
            paramsBuilder.append(it.key).append("=").append(it.value).append("&")
        }

        return this
    }

    fun addParam(name: String, value: String): RequestBuilder2<T> {
        paramsBuilder.append(name).append("=").append(value).append("&")
        return this
    }

    fun addFormParams(params: Map<String, String>): RequestBuilder2<T> {
        request.putHttpParams(params)
        return this
    }

    fun addFormParam(name: String, value: String): RequestBuilder2<T> {
        request.putHttpParam(name, value)
        return this
    }

    fun setUrl(url: String) = this.apply {
        Log.e("HttpService:", "builder   --url:" + url)
        this.url = url
    }

    fun addHeader(name: String, value: String): RequestBuilder2<T> {
        request.putHeader(name, value)
        return this
    }

    fun addHeaders(headers: Map<String, String>) = this.apply {
        request.putHeaders(headers)
    }

    fun setMethod(method: String) = this.apply {
        request.withMethod(method)
    }

    fun setMultiPartType(multiPartType: String) = this.apply {
        request.withMultiPartType(multiPartType)
    }

    fun setBody(body: Any) = this.apply {
        request.setBodyObject(body)
    }

    fun build() = request.apply {
        withUrl(buildUrl())
    }

    private fun buildUrl(): String {
        val builder = urlBuilder
        // A non-null baseUrl is used in place of url, which is then ignored.
        if (this.baseUrl != null) {
            builder.append(this.baseUrl)
        } else {
            builder.append(this.url)
        }

        if (paramsBuilder.isNotEmpty()) {
            if (!builder.contains("?")) {
                builder.append("?")
            } else if (!builder.endsWith('?') && !builder.endsWith('&')) {
                builder.append("&")
            }
            // deleteCharAt drops the final '&', and it changes paramsBuilder itself.
            builder.append(paramsBuilder.deleteCharAt(paramsBuilder.length - 1))
        }

        return builder.toString()
    }
}
