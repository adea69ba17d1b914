/*
 * Turns annotated interfaces into HTTP calls. create() returns a dynamic proxy, and each call on
 * it is parsed into a request: RequestParser applies the method's annotations and then each
 * parameter's annotations and value to a RequestBuilder2. The built request goes to the first
 * registered RequestAdapter factory that accepts the method's generic return type, and that
 * adapter's result is what the caller receives. Settings such as timeouts, interceptors, base URL
 * tags and HTTPS conversion live in mutable fields on this service, which HttpConfigImpl writes.
 * baseUrlMapping and httpsEnabled are read while each call's method annotations are parsed.
 */
package tv.athena.http

import android.util.Log
import tv.athena.annotation.ServiceRegister
import tv.athena.core.axis.AxisLifecycle
import tv.athena.http.annotation.RequestParser
import tv.athena.http.api.IDns
import tv.athena.http.api.IHttpService
import tv.athena.http.api.IRequest
import tv.athena.http.api.IRequestInterceptor
import tv.athena.http.api.IResponseInterceptor
import tv.athena.http.api.RequestAdapter
import tv.athena.http.report.ReportInterceptor
import tv.athena.util.TypeUtils
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.lang.reflect.Type
import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * HttpService 的具体实现
 */
@ServiceRegister(serviceInterface = IHttpService::class)
internal class HttpServiceImpl : AxisLifecycle, IHttpService {
    var retryCount = 0
    var cacheMaxAge = 0L //缓存失效的时间
    var dns: IDns? = null // dns
    var cacheEnabled = false  // http客户端是否支持缓存
    var logEnabled = false  // http 客户端是否支持打印Log
    var httpsEnabled = false // 是否开启Https
    var baseUrlMapping: MutableMap<String, String>? = null
    /**
     * Ordered list of adapter factories; findRequestAdapterFrom tries them from the front, and the
     * first one that returns a non-null adapter wins.
     */
    val requestAdapterFactories = Collections.synchronizedList(arrayListOf<RequestAdapter.Factory>())
    val requestInterceptors = Collections.synchronizedList(arrayListOf<IRequestInterceptor>())
    val responseInterceptors = Collections.synchronizedList(arrayListOf<IResponseInterceptor>())
    /**
     * Timeouts are kept in milliseconds, so the default 10 * 1000 is 10 seconds; the config
     * setters convert any TimeUnit into this unit.
     */
    var connectTimeout = 10 * 1000L
    var writeTimeout = 10 * 1000L
    var readTimeout = 10 * 1000L


    init {
        // The built-in factory always sits at index 0, so factories added later through
        // addAdapterFactory are asked only when it returns null for a return type.
        requestAdapterFactories.add(RequestAdapterFactory())
    }

    /**
     * 直接构造对应的 IRequest 对象
     */
    override fun <T> buildRequest(resultType: Class<T>): IRequest<T> {
        // Skips annotation parsing and adapters: the caller gets a bare RequestImpl with only its
        // response type set.
        return RequestImpl<T>().apply {
            setResponseType(resultType)
        }
    }

    override fun <T> create(service: Class<T>): T {
        TypeUtils.checkService(service)
        return Proxy.newProxyInstance(service.classLoader, arrayOf(service), object : InvocationHandler {
            override fun invoke(proxy: Any, method: Method, args: Array<out Any>?): Any {
                // Methods declared by Object, such as equals, hashCode and toString, run on this
                // handler object rather than being parsed as requests; every other method becomes
                // an HTTP request.
                return if (method.declaringClass == Any::class.java) {
                    // The proxy passes a null args array for methods with no parameters, so an
                    // empty array is used for the spread.
                    method.invoke(this, *(args ?: arrayOf()))
                } else invokeMethod(method, args)
            }
        }) as T
    }

    /**
     * 解析具体的方法注解，参数注解之类的，以生成 IRequest
     */
    private fun invokeMethod(method: Method, args: Array<out Any>?): Any {
        val start = System.currentTimeMillis()
        val methodAnnotations = method.annotations
        val parameterAnnotationsArray = method.parameterAnnotations
        val parameterTypes = method.genericParameterTypes

        val requestBuilder = RequestBuilder2<Any>()
        // Method annotations are applied first, so the builder already holds what they set before
        // any parameter values are added.
        for (mAnnotation in methodAnnotations) {
            RequestParser.applyMethodAnnotation(requestBuilder, mAnnotation, baseUrlMapping, httpsEnabled)
        }

        val parameterCount = parameterAnnotationsArray.size
        for (p in 0 until parameterCount) {
            // args is null only for methods without parameters, where parameterCount is 0 and the
            // body never runs; each parameter's annotations, generic type and value are matched by
            // the same index.
            if (null != args) {
                RequestParser.applyParameters(requestBuilder, parameterAnnotationsArray[p], parameterTypes[p], args[p])
            }
        }

        val returnType = method.genericReturnType

        // The cast lets setResponseType be called; the response type is then taken from the
        // method's generic return type by TypeUtils.getCallResponseType.
        val request = requestBuilder.build() as RequestImpl<Any>

        // 处理builder调用的
        val resultType = TypeUtils.getCallResponseType(returnType)
        request.setResponseType(resultType)

        // Logs only the milliseconds spent parsing annotations and building the request, not any
        // network time.
        Log.d("HttpService", "cost = ${System.currentTimeMillis() - start} ")

        // The full return type and method annotations choose the adapter, and whatever adapt
        // returns becomes the proxied method's return value.
        val requestAdapter = findRequestAdapter<Any, Any>(returnType, methodAnnotations)
        return requestAdapter.adapt(request)
    }

    /**
     * 返回出一个类型相关的 [RequestAdapter] 启动请求。
     */
    private fun <R, T> findRequestAdapter(type: Type, annotations: Array<Annotation>): RequestAdapter<R, T> {
        return findRequestAdapterFrom(null, type, annotations)
    }

    private fun <R, T> findRequestAdapterFrom(
            skipPast: RequestAdapter.Factory?, type: Type, annotations: Array<Annotation>
    ): RequestAdapter<R, T> {

        // With no skipPast, or one that indexOf cannot find (it gives -1), the search starts at
        // index 0; otherwise it starts just after it, so a skipPast at index 1 means factories
        // from index 2 on are tried.
        val start = skipPast?.run {
            requestAdapterFactories.indexOf(this)
        } ?: -1

        val count = requestAdapterFactories.size
        for (i in (start + 1) until count) {
            val factory = requestAdapterFactories[i]
            // Each factory receives this service along with the type and annotations, and a null
            // result means it declines.
            val adapter = factory.create<R, T>(type, annotations, this)
            if (adapter != null) {
                return adapter
            }
        }

        // Reached when every factory from the start position to the end declined, which includes
        // the case where none remain past skipPast.
        throw IllegalArgumentException("Could not find request adapter ")
    }

    /**
     * 配置项
     */
    override fun config(): IHttpService.IHttpConfig {
        // Each call makes a new config bound to this same service, so its setters write into the
        // service's fields at once; apply() is what hands the service to HttpManager.
        return HttpConfigImpl(this)
    }

    override fun init() {
    }

    override fun unInit() {
    }

    /**
     * Every setter changes the wrapped service and returns this config so calls can be chained;
     * the interface overrides delegate to these named setters.
     */
    class HttpConfigImpl(private val httpService: HttpServiceImpl) : IHttpService.IHttpConfig {

        fun enableLog(enabled: Boolean): HttpConfigImpl {
            httpService.logEnabled = enabled
            return this
        }

        fun enableCache(enabled: Boolean): HttpConfigImpl {
            httpService.cacheEnabled = enabled
            return this
        }

        fun cacheMaxAgeValue(age: Long): HttpConfigImpl {
            httpService.cacheMaxAge = age
            return this
        }

        fun retryCountValue(count: Int): HttpConfigImpl {
            httpService.retryCount = count
            return this
        }

        fun enableHttps(enabled: Boolean): HttpConfigImpl {
            httpService.httpsEnabled = enabled
            return this
        }

        fun addRequestInterceptorArray(vararg interceptors: IRequestInterceptor): HttpConfigImpl {
            // Interceptors are appended in the given order with no duplicate check, so adding one
            // twice registers it twice.
            httpService.requestInterceptors.addAll(interceptors)
            return this
        }

        fun addResponseInterceptorArray(vararg interceptors: IResponseInterceptor): HttpConfigImpl {
            httpService.responseInterceptors.addAll(interceptors)
            return this
        }

        fun setConnectTimeoutValue(timeInMills: Long, unit: TimeUnit): HttpConfigImpl {
            // Converts to milliseconds, e.g. (5, TimeUnit.SECONDS) stores 5000.
            httpService.connectTimeout = unit.toMillis(timeInMills)
            return this
        }

        fun setWriteTimeoutValue(timeInMills: Long, unit: TimeUnit): HttpConfigImpl {
            httpService.writeTimeout = unit.toMillis(timeInMills)
            return this
        }

        fun configDns(dns: IDns): HttpConfigImpl {
            httpService.dns = dns
            return this
        }

        fun addAdapterFactory(factory: RequestAdapter.Factory): HttpConfigImpl {
            httpService.requestAdapterFactories.add(factory)
            return this
        }

        fun putBaseUrl(tag: String, baseUrl: String): HttpConfigImpl {
            // The map is created lazily, so baseUrlMapping stays null until the first tag is
            // added; it is synchronized, keeps insertion order, and putting an existing tag
            // replaces its URL.
            if (httpService.baseUrlMapping == null) {
                httpService.baseUrlMapping = Collections.synchronizedMap(linkedMapOf<String, String>())
            }
            httpService.baseUrlMapping?.put(tag, baseUrl)
            return this
        }

        fun reportMatrixCode(code: Int): HttpConfigImpl {
            // Each call appends a new ReportInterceptor, so calling it twice with the same code
            // adds two.
            httpService.responseInterceptors.add(ReportInterceptor(code))
            return this
        }

        override fun useLog(enabled: Boolean): IHttpService.IHttpConfig = enableLog(enabled)
        override fun useCache(enabled: Boolean): IHttpService.IHttpConfig = enableCache(enabled)
        override fun setCacheMaxAge(age: Long): IHttpService.IHttpConfig = cacheMaxAgeValue(age)
        override fun setCurrentRetryCount(count: Int): IHttpService.IHttpConfig = retryCountValue(count)
        /**
         * Has the same effect as setConnectTimeoutValue, written inline.
         */
        override fun setConnectTimeout(connTimeOut: Long, unit: TimeUnit): IHttpService.IHttpConfig {
            httpService.connectTimeout = unit.toMillis(connTimeOut)
            return this
        }
        /**
         * The apply here is Kotlin's scope function on this config, which returns the config, not
         * this class's own apply() that hands the service to HttpManager.
         */
        override fun readTimeout(timeInMills: Long, unit: TimeUnit): IHttpService.IHttpConfig = apply { httpService.readTimeout = unit.toMillis(timeInMills) }
        override fun writeTimeout(timeInMills: Long, unit: TimeUnit): IHttpService.IHttpConfig = setWriteTimeoutValue(timeInMills, unit)

        override fun dns(dns: IDns): IHttpService.IHttpConfig = configDns(dns)
        override fun addRequestAdapterFactory(factory: RequestAdapter.Factory): IHttpService.IHttpConfig = addAdapterFactory(factory)
        override fun putBaseUrlMapping(tag: String, baseUrl: String): IHttpService.IHttpConfig = putBaseUrl(tag, baseUrl)
        override fun reportMatrixReturnCode(code: Int): IHttpService.IHttpConfig = reportMatrixCode(code)
        override fun convertToHttps(enabled: Boolean): IHttpService.IHttpConfig = enableHttps(enabled)
        override fun addRequestInterceptor(vararg interceptors: IRequestInterceptor): IHttpService.IHttpConfig = addRequestInterceptorArray(*interceptors)
        override fun addResponseInterceptor(vararg interceptors: IResponseInterceptor): IHttpService.IHttpConfig = addResponseInterceptorArray(*interceptors)

        /**
         * Hands the configured service to HttpManager, which builds the client, and returns it.
         */
        override fun apply(): IHttpService {
            HttpManager.setHttpService(httpService)
            return httpService
        }
    }

}
