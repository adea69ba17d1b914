/*
 * Declares the HTTP service contract. config exposes a fluent IHttpConfig whose setters each
 * return an IHttpConfig and whose chain ends in apply, which returns an IHttpService. create turns
 * an interface class into a working instance, and buildRequest makes an IRequest whose successful
 * result has the given class. Keys registered with putBaseUrlMapping are the names that the
 * request annotations' baseUrlMapping refers to.
 */
package tv.athena.http.api

import java.util.concurrent.TimeUnit

/**
 * 网络请求服务
 */
interface IHttpService {
    /**
     * 获取现有的请求服务的配置
     */
    fun config(): IHttpConfig

    /**
     * 传入接口类来创建请求实例
     *
     * @param T 接口的类型
     * @param service 请求接口类
     * @return 连接的实类
     */
    fun <T> create(service: Class<T>): T

    /**
     * 构建一个请求实例
     *
     * @param resultType 请求成功时返回对象的对应类型
     * @return [IRequest] 请求实例
     */
    fun <T> buildRequest(resultType: Class<T>): IRequest<T>



    /**
     * 请求服务的配置接口
     */
    interface IHttpConfig {

        // Takes a vararg, so several interceptors can be added in one call; the returned
        // IHttpConfig lets calls chain.
        fun addRequestInterceptor(vararg requestInterceptor: IRequestInterceptor): IHttpConfig

        fun addResponseInterceptor(vararg interceptor: IResponseInterceptor): IHttpConfig

        // A factory's create may return null for a type it cannot adapt.
        fun addRequestAdapterFactory(factory: RequestAdapter.Factory): IHttpConfig

        /**
         * 链接超时时间
         */
        fun setConnectTimeout(connTimeOut: Long, unit: TimeUnit = TimeUnit.SECONDS): IHttpConfig

        /**
         * 读取超时时间
         */
        fun readTimeout(timeout: Long, unit: TimeUnit): IHttpConfig

        /**
         * 写入超时时间
         */
        fun writeTimeout(timeout: Long, unit: TimeUnit): IHttpConfig

        fun useLog(useLog: Boolean): IHttpConfig

        fun useCache(useCache: Boolean): IHttpConfig

        fun setCacheMaxAge(maxAge: Long): IHttpConfig

        fun setCurrentRetryCount(retryCount: Int): IHttpConfig

        // ProxyDns adapts an IDns to OkHttp and falls back to the system resolver when lookup
        // returns null.
        fun dns(dns: IDns): IHttpConfig

        /**
         * 转换连接的协议为https
         */
        fun convertToHttps(convertToHttps: Boolean): IHttpConfig

        /**
         * 设置上报请求结果时使用的业务码
         * @param sCode 要上报的业务码
         */
        fun reportMatrixReturnCode(sCode: Int): IHttpConfig

        /**
         * 增加baseUrl映射，用于请求不同的服务地址
         */
        fun putBaseUrlMapping(key: String, url: String): IHttpConfig

        // Ends the configuration chain and returns an IHttpService.
        fun apply(): IHttpService
    }
}
