/*
 * Wraps an OkHttp ResponseBody together with a status code and headers, and turns the body into
 * the type given at construction. Callers fill it through setCode, setResponse and the mutable map
 * from getHeaderMap. Reading result then yields raw text, a byte stream or a ResponseConverter
 * conversion, depending on responseType.
 */
package tv.athena.http

import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Type
import java.util.LinkedHashMap

import okhttp3.ResponseBody

import tv.athena.http.api.IResponse
import tv.athena.util.ResponseConverter

class ResponseImpl<T>(private val responseType: Type) : IResponse<T> {
    private var cachedBody: String? = null
    private var response: ResponseBody? = null
    private var bodyRead: Boolean = false

    /**
     * A null or unset code is reported as -1 by both statusCode and getCode.
     */
    private var code: Int? = -1
    private val headerValues = LinkedHashMap<String, String>()

    fun getCode() = statusCode

    fun setCode(code: Int?) {
        this.code = code
    }

    fun getHeaderMap(): MutableMap<String, String> = headerValues

    fun setResponse(response: ResponseBody?) {
        this.response = response
    }

    /**
     * A String class yields the cached text, and InputStream or any subtype yields the live byte
     * stream. Any other class, or a generic type, goes through ResponseConverter. Any exception,
     * including a missing body hitting !!, makes the result null. Each read converts again; only
     * the text is cached.
     */
    override val result: T? get() {
        return  try {
            if(responseType is Class<*>) {
                if(String::class.java.isAssignableFrom(responseType)) {
                    readBody() as T
                }
                else if(InputStream::class.java.isAssignableFrom(responseType)) {
                    response?.byteStream() as T
                }
                else {
                    ResponseConverter.convert(readBody()!!,responseType) as T
                }
            }
            else {
                ResponseConverter.convert(readBody()!!,responseType) as T
            }
        } catch (e: Exception) {
            null
        }
    }

    @Throws(IOException::class)
    fun readBody(): String? {
        // The body is read at most once. After the first attempt bodyRead stays true, so a null or
        // empty body is never re-read and later calls return the cached value.
        if (!bodyRead && cachedBody.isNullOrEmpty()) {
            cachedBody = response?.string()
            bodyRead = true
        }
        return cachedBody
    }

    override val headers: Map<String, String> get() = headerValues

    override val statusCode: Int get() = code ?: -1

    override fun getHeader(key: String): String? = headerValues[key]

    override fun toString(): String = "ResponseImpl(mCode=$code, mHeaders=$headerValues)"
}
