package tv.athena.http

import java.lang.reflect.Type
import java.util.ArrayList
import java.util.LinkedHashMap

import okhttp3.Call

import tv.athena.http.api.IMultipartBody
import tv.athena.http.api.IRequest
import tv.athena.http.api.IResponse
import tv.athena.http.api.IUpLoadRequest
import tv.athena.http.api.callback.ICallback
import tv.athena.http.api.callback.IProgressListener

class RequestImpl<T> : IUpLoadRequest<T> {


    private var url: String = ""
    private var method: String = "GET"
    /**
     * Created on the first non-null put and otherwise left null, so getHeaders can return null. A
     * LinkedHashMap keeps insertion order, and a repeated name replaces the earlier value while
     * keeping its original position.
     */
    private var headers: MutableMap<String, String>? = null
    /**
     * Follows the same lazy, ordered, last-write-wins rules as headers, but for request
     * parameters.
     */
    private var httpParams: MutableMap<String, String>? = null
    /**
     * Written through setExecuted; inside this class it is read only by toString.
     */
    private var executed = false
    /**
     * Until setCall supplies a call, cancel and isCanceled both return false.
     */
    private var call: Call? = null
    private var progressListener: IProgressListener? = null
    private var multipartBodies: MutableList<IMultipartBody>? = null // upLoad file use
    private var multiPartType: String? = null // upLoad file use
    /**
     * Both setBody and setBodyObject write this field, so whichever runs last wins.
     */
    private var bodyObject: Any? = null
    /**
     * setResponseType must run before getResponseType is read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var responseType: Type
    /**
     * Stays 0 when setTimeout is never called.
     */
    private var timeout: Long = 0L


    override fun addHeader(name: String, value: String): IRequest<T> {
        return putHeader(name, value)
    }

    override fun addHeaders(map: Map<String, String>): IRequest<T> {
        return putHeaders(map)

    }

    override fun addHttpParam(name: String, value: String): IRequest<T> {
        return putHttpParam(name, value)
    }

    override fun addHttpParams(map: Map<String, String>): IRequest<T> {
        return putHttpParams(map)
    }

    override fun setMethod(method: String): IRequest<T> {
        return withMethod(method)
    }

    override fun setProgressListener(listener: IProgressListener): IRequest<T> {
        return withProgressListener(listener)
    }

    override fun setUrl(url: String): IRequest<T> {
        return withUrl(url)
    }

    override fun getUrl(): String {
        return url
    }


    override fun getMethod(): String {
        return method ?: ""
    }


    override fun getHeaders(): Map<String, String>? {
        return headers
    }

    override fun setBody(body: Any) {
        this.bodyObject = body
    }


    override fun getHeader(name: String): String? {
        return headers?.get(name)
    }


    override fun getHttpParams(): Map<String, String>? {
        return httpParams
    }


    override fun getHttpParam(name: String): String? {
        return httpParams?.get(name)
    }


    fun setExecuted(executed: Boolean) {
        this.executed = executed
    }

    fun setCall(call: Call?) {
        this.call = call
    }

    override fun execute(): IResponse<T>? {
        return HttpManager.execute(this)
    }

    override fun enqueue(callback: ICallback<T>) {
        HttpManager.executeAsync(this, callback)
    }


    /**
     * Cancels the stored call and then reports its cancelled state. With no call yet, it does
     * nothing and returns false.
     */
    override fun cancel(): Boolean {
        call?.cancel()
        return call?.isCanceled() ?: false
    }

    override fun isCanceled(): Boolean {
        return call?.isCanceled() ?: false
    }

    fun withUrl(url: String): RequestImpl<T> {
        this.url = url
        return this
    }

    fun withMethod(method: String): RequestImpl<T> {
        this.method = method
        return this
    }

    /**
     * A null map is ignored and does not create the backing map. Otherwise every entry is copied
     * in, overwriting existing names; for example, existing {a=1} plus {a=2, b=3} gives {a=2, b=3}
     * in that order.
     */
    fun putHeaders(headers: Map<String, String>?): RequestImpl<T> {
        if (headers != null) {
            ensureHeaders()
            this.headers?.putAll(headers)
        }
        return this
    }

    /**
     * A null value is skipped entirely, so putHeader(name, null) neither adds nor removes that
     * header.
     */
    fun putHeader(name: String, value: String?): RequestImpl<T> {
        if (value != null) {
            ensureHeaders()
            this.headers?.put(name, value)
        }
        return this
    }

    private fun ensureHeaders() {
        if (headers == null) {
            headers = LinkedHashMap<String, String>()
        }
    }

    fun putHttpParams(params: Map<String, String>?): RequestImpl<T> {
        if (params != null) {
            ensureHttpParams()
            this.httpParams?.putAll(params)
        }
        return this
    }

    /**
     * As with headers, a null value leaves the parameter map untouched.
     */
    fun putHttpParam(name: String, value: String?): RequestImpl<T> {
        if (value != null) {
            ensureHttpParams()
            this.httpParams?.put(name, value)
        }
        return this
    }

    private fun ensureHttpParams() {
        if (httpParams == null) {
            httpParams = LinkedHashMap<String, String>()
        }
    }


    /**
     * Parts are appended in call order to a lazily created list, and duplicates are kept.
     */
    fun addMultipart(args: IMultipartBody): RequestImpl<T> {
        if (multipartBodies == null) {
            multipartBodies = ArrayList()
        }
        multipartBodies?.add(args)
        return this
    }

    fun addMultiparts(args: List<IMultipartBody>): RequestImpl<T> {
        if (multipartBodies == null) {
            multipartBodies = ArrayList()
        }
        multipartBodies?.addAll(args)
        return this
    }

    fun withProgressListener(listener: IProgressListener): RequestImpl<T> {
        this.progressListener = listener
        return this
    }

    fun withMultiPartType(type: String): RequestImpl<T> {
        this.multiPartType = type
        return this
    }

    /**
     * These accessors return the same fields as the interface getters; once created, the maps
     * handed out are the backing maps themselves, so later puts are visible through them.
     */
    fun getUrlField(): String {
        return url
    }

    fun getMethodField(): String {
        return method
    }

    fun getHeaderMap(): Map<String, String>? {
        return headers
    }

    fun getHttpParamMap(): Map<String, String>? {
        return httpParams
    }

    fun getCall(): Call? {
        return call
    }

    fun getProgressListener(): IProgressListener? {
        return progressListener
    }

    fun getMultipartBodies(): List<IMultipartBody>? {
        return multipartBodies
    }

    fun getMultiPartType(): String? {
        return multiPartType
    }

    fun setBodyObject(bodyObject: Any?) {
        this.bodyObject = bodyObject
    }

    fun getBodyObject(): Any? {
        return bodyObject
    }

     fun setResponseType(type: Type){
         this.responseType = type
     }

    fun getResponseType(): Type {
       return this.responseType
    }
     fun setTimeout(timeout:Long){
         this.timeout = timeout
     }

    fun getTimeout():Long = this.timeout

    /**
     * The body, progress listener, timeout and multipart parts are left out of this text.
     */
    override fun toString(): String {
        return "RequestImpl(mUrl='$url', mMethod='$method', mHeaders=$headers, mParams=$httpParams, mIsExecuted=$executed, " +
                " mMultiPartType=${multiPartType})"
    }


}
