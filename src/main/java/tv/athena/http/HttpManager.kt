/*
 * Builds one shared OkHttp client from the settings in HttpServiceImpl and runs RequestImpl
 * requests through it, either blocking (execute) or queued (executeAsync). Each request first
 * passes the request interceptors, then becomes an OkHttp Request whose body comes from multipart
 * parts, form params or a body object. The response is wrapped in a ResponseImpl and handed to the
 * response interceptors. setHttpService must run before any request, because it is the only place
 * that sets the lateinit mHttpService and calls buildClient to set mOkHttpClient.
 */
package tv.athena.http

import android.util.Log
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import okio.ByteString
import org.json.JSONArray
import org.json.JSONObject
import tv.athena.http.api.IResponse
import tv.athena.http.api.callback.ICallback
import tv.athena.http.interceptor.CacheInterceptor
import tv.athena.http.interceptor.ProxyDns
import tv.athena.http.interceptor.ResponseCacheInterceptor
import tv.athena.http.interceptor.RetryInterceptor
import tv.athena.klog.api.KLog
import tv.athena.util.AppContext
import tv.athena.util.StorageUtil

/**
 * <p> HTTP network request and response
 */
object HttpManager {

    private var TAG: String = "HttpManager"
    /**
     * Replaced each time buildClient runs; reading it before setHttpService throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mOkHttpClient: OkHttpClient
    internal lateinit var mHttpService: HttpServiceImpl

    /*
    *  Set service configuration item
    */
    internal fun setHttpService(httpService: HttpServiceImpl) {
        // The service is stored first because buildClient reads every setting from mHttpService.
        mHttpService = httpService
        buildClient()
    }

    fun getTag() = TAG


    fun buildClient() {
        val builder = OkHttpClient.Builder()
        builder.retryOnConnectionFailure(true)
        builder.followRedirects(true)
        builder.connectTimeout(mHttpService.connectTimeout, TimeUnit.MILLISECONDS)
        // All three timeouts are kept in milliseconds.
        builder.writeTimeout(mHttpService.writeTimeout, TimeUnit.MILLISECONDS)
        builder.readTimeout(mHttpService.readTimeout, TimeUnit.MILLISECONDS)

        //dns proxy
        if (mHttpService.dns != null) {
            // ProxyDns wraps the configured resolver; when dns is null, OkHttp's default resolver
            // stays in place.
            builder.dns(ProxyDns(mHttpService.dns!!))
        }
        if (mHttpService.retryCount > 0) {
            // Added only for a positive count, so zero or a negative count leaves failures to
            // retryOnConnectionFailure alone.
            builder.addInterceptor(RetryInterceptor(mHttpService.retryCount))
        }
        if (mHttpService.cacheEnabled) {
            Log.d(TAG, "network cache filePath ${StorageUtil.getCacheDir(AppContext.getContext())}")

            // The cache lives in a "network" folder under the app cache directory and is capped at
            // 10 MiB.
            val cacheDirectory = File(StorageUtil.getCacheDir(AppContext.getContext()).toString(), "network")
            val cacheSize: Long = 10 * 1024 * 1024 // 10 MiB
            var cache = Cache(cacheDirectory, cacheSize)
            builder.cache(cache)
            // As a network interceptor it sees only responses that come from the server, before
            // OkHttp stores them in the cache.
            builder.addNetworkInterceptor(
                ResponseCacheInterceptor(
                    mHttpService.cacheMaxAge
                )
            )
            // As an application interceptor it sees every call, including ones answered from the
            // cache.
            builder.addInterceptor(CacheInterceptor(mHttpService.cacheMaxAge))
        }
        if (mHttpService.logEnabled) {
            val logger: HttpLoggingInterceptor =
                HttpLoggingInterceptor(HttpLogger())
            // BASIC logs only the request and response lines, not headers or bodies.
            logger.setLevel(HttpLoggingInterceptor.Level.BASIC)
            builder.addInterceptor(logger)
        }

        mOkHttpClient = builder.build()
    }


    fun <T> execute(request: RequestImpl<T>): IResponse<T>? {
        // null is returned both when an interceptor stops the request and when the call throws.
        val ret = runRequestInterceptors(request)
        if (!ret) { //结束此次请求
            return null
        }
        request.setCall(buildCall(request))
        return try {
            // Any status, including 404 or 500, comes back as a response here; unlike
            // CallbackAdapter, no status check is made.
            parseResponse(request, request.getCall()?.execute())
        } catch (e: Exception) {
            KLog.e(TAG, "execute onResponse()->  :HTTP ERROR  ", e)
            null
        }
    }

    fun <T> executeAsync(requestImpl: RequestImpl<T>, callback: ICallback<T>) {
        val ret = runRequestInterceptors(requestImpl)
        if (!ret) { //结束此次请求
            // Unlike execute, a stopped async request is reported to the callback instead of
            // ending silently.
            callback.onFailure(requestImpl, Exception("requestInterceptors make this request stop "))
            return
        }
        requestImpl.setCall(buildCall(requestImpl))
        // enqueue runs the call on OkHttp's dispatcher threads, so the callback methods are
        // invoked off the caller's thread.
        requestImpl.getCall()?.enqueue(
            CallbackAdapter(
                request = requestImpl,
                callback = callback
            )
        )
    }

    private class CallbackAdapter<T>(
        private val request: RequestImpl<T>,
        private val callback: ICallback<T>
    ) :
        Callback {
        override fun onFailure(call: Call?, e: IOException?) {
            Log.w(TAG, "onFailure =  $request Error  = ${e?.message}")
            // Response interceptors get a null response and the IOException here, so they also see
            // failed calls.
            runResponseInterceptors(request, null, e)
            callback.onFailure(request, e)
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call?, response: Response?) {
            var r = parseResponse<T>(request, response)
            Log.i(TAG, "onResponse = $r")
            // For example, 204 goes to onResponse, while 304 or 404 goes to onFailure as "HTTP
            // ERROR CODE 404".
            if (r.getCode() in 200..299) {
                callback.onResponse(r)
            } else {
                // Nothing else reads the body on this path, so it is closed here to release the
                // connection.
                response?.body()?.close()
                callback.onFailure(request, Exception("HTTP ERROR CODE ${r.getCode()}"))
            }
        }
    }

    private fun <T> parseResponse(
        request: RequestImpl<T>,
        response: Response?
    ): ResponseImpl<T> {
        // With a null response, no code, body or headers are set, yet the response interceptors
        // still run.
        val r = ResponseImpl<T>(request.getResponseType())
        response?.let { rep ->
            r.setCode(rep.code())
            //增加单独的方式获取
            r.setResponse(rep.body())

            var header = rep.headers()
            if (header != null) {
                // OkHttp's toMultimap lowercases header names, and for a repeated header such as
                // two Set-Cookie lines only the first value is kept.
                header.toMultimap()?.forEach {
                    //只取第一条
                    r.getHeaderMap().put(it.key,it.value[0])
                }
            }

        }
        // Runs for every parsed response, whatever its status, before CallbackAdapter checks the
        // code.
        runResponseInterceptors(request, r)
        return r
    }


    private fun <T> runRequestInterceptors(request: RequestImpl<T>): Boolean {
        mHttpService.requestInterceptors
            .forEach {
                // The first interceptor that returns false skips the rest; an empty list lets
                // every request through.
                if (!it.intercept(request)) {
                    return false
                }
            }

        request.setExecuted(true)
        // Stores the start time, not a limit; runResponseInterceptors subtracts it, so a start at
        // 1000 and an end at 1350 give 350 ms.
        request.setTimeout(System.currentTimeMillis())
        Log.i(TAG, "Request = $request ")
        return true
    }

    private fun <T> runResponseInterceptors(
        request: RequestImpl<T>,
        response: ResponseImpl<T>?,
        e: IOException? = null
    ) {
        mHttpService.responseInterceptors
            .forEach {
                it.intercept(request, response, System.currentTimeMillis() - request.getTimeout(), e)
            }
    }


    private fun <T> buildCall(request: RequestImpl<T>): Call {

        val builder = Request.Builder()
        builder.url(request.getUrl())
        //header
        request.getHeaderMap()?.forEach {
            // header() replaces any earlier value with the same name, so one value is sent per
            // key.
            builder.header(it.key, it.value)
        }
        // OkHttp's method() throws IllegalArgumentException if POST, PUT or PATCH has a null body,
        // or if GET or HEAD has one.
        builder.method(request.getMethod(), buildRequestBody(request))
        return mOkHttpClient.newCall(builder.build())
    }


    private fun <T> buildRequestBody(request: RequestImpl<T>): RequestBody? {
        var RequestBody: RequestBody? = null
        // Multipart parts win over params, and params win over the body object; params are still
        // added as parts inside buildMultipartBody, while the body object is dropped whenever
        // either of the others is set.
        if (request.getMultipartBodies() != null) {
            RequestBody = buildMultipartBody(request)
        } else if (request.getHttpParamMap() != null) {
            RequestBody = buildFormBody(request)
        } else if (request.getBodyObject() != null) {
            RequestBody = convertBody(request)
        }
        // The progress wrapper is used only when a listener exists and there is a body to wrap.
        request.getProgressListener() ?: return RequestBody
        if (RequestBody == null) return RequestBody
        //上传进度监听
        return ProgressRequestBody(
            RequestBody,
            request.getProgressListener()
        )

    }

    private fun <T> buildFormBody(request: RequestImpl<T>): RequestBody {
        val builder = FormBody.Builder()
        request.getHttpParamMap()?.forEach {
            builder.add(it.key, it.value)
        }
        return builder.build()
    }

    private fun <T> buildMultipartBody(request: RequestImpl<T>): RequestBody {
        val builder = MultipartBody.Builder()
        // If the type string doesn't parse, the builder keeps MultipartBody's default mixed type.
        val multiPartType: MediaType? = MediaType.parse(request.getMultiPartType())
        multiPartType?.apply {
            builder.setType(this)
        }
        request.getMultipartBodies()?.forEach {
            // Each file part takes its content from the file and its media type from the part's
            // mimeType.
            builder.addFormDataPart(
                it.name, it.fileName,
                RequestBody.create(
                    MediaType.parse(it.mimeType),
                    it.file
                )
            )
        }

        request.getHttpParamMap()?.forEach {
            // Params become plain form-data parts, added after all file parts.
            builder.addFormDataPart(it.key, it.value)
        }

        return builder.build()
    }


    private val TEXT_PLAIN: MediaType? = MediaType.parse("text/plain; charset=utf-8")
    private val OCTET_STREAM: MediaType? = MediaType.parse("application/octet-stream")
    private val JSON_TYPE: MediaType? = MediaType.parse("application/json; charset=utf-8")

    private fun <T> convertBody(request: RequestImpl<T>): RequestBody {
        val what: Any? = request.getBodyObject()
        val contentType = request.getHeader("Content-Type")
        // A Content-Type header on the request overrides the default media type in every branch
        // below.
        val contentTypeMediaType = contentType?.run {
            MediaType.parse(this)
        }

        var requestBody: RequestBody? = null
        when (what) {
            is String -> {
                //Todo 此处需调整优化，有时候也是普通的字符串
                val isJson = what.isJson()
                // A string counts as JSON only if it parses as a JSONObject or JSONArray;
                // "{\"a\":1}" gets application/json, while "hello" gets text/plain.
                if (isJson) {
                    requestBody =
                        RequestBody.create(
                            contentTypeMediaType ?: JSON_TYPE,
                            what.toString()
                        )
                } else {
                    requestBody = RequestBody.create(
                        contentTypeMediaType ?: TEXT_PLAIN,
                        what
                    )
                }

            }
            is ByteString -> {
                // ByteString, File and ByteArray bodies default to application/octet-stream.
                requestBody = RequestBody.create(contentTypeMediaType ?: OCTET_STREAM, what)
            }
            is File -> {
                requestBody = RequestBody.create(contentTypeMediaType ?: OCTET_STREAM, what)
            }
            is ByteArray -> {
                requestBody =
                    RequestBody.create(contentTypeMediaType ?: OCTET_STREAM, what)
            }
            is JSONObject, is JSONArray -> {
                requestBody =
                    RequestBody.create(contentTypeMediaType ?: JSON_TYPE, what.toString())
            }
            is RequestBody -> {
                // A prepared RequestBody is used as is, and its own media type ignores the
                // Content-Type header.
                requestBody = what
            }
            else -> {
                // Any other object is sent as its toString text, with no media type unless the
                // header gives one.
                requestBody =
                    RequestBody.create(contentTypeMediaType, what.toString())
            }
        }

        // Every branch above assigns requestBody, so this !! cannot throw.
        return requestBody!!
    }

    /**
     * Tries an object first and then an array; both constructors throw on text that doesn't parse,
     * which yields false.
     */
    private fun String.isJson(): Boolean {
        return try {
            JSONObject(this)
            true
        } catch (e: Exception) {
            try {
                JSONArray(this)
                true
            } catch (e: java.lang.Exception) {
                false
            }
        }

    }


    private class HttpLogger : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            // Forwards each OkHttp log line to KLog under the "HttpLog" tag.
            KLog.i("HttpLog", " $message")
        }
    }

}
