/*
 * Checks IHttpService against a local HTTP backend. Each test starts a backend, records replies
 * per method and path, configures the service, and sends through a declared API interface, a built
 * request or an RxJava adapter. Settings made through config()...apply() are checked in the OkHttp
 * client, in what the backend recorded, and in the callbacks. Retries are tested by recording an
 * error reply followed by a success and counting the requests for that path. serviceAnswering
 * holds the backend setup that the shorter tests share.
 */
package tv.athena.http

import backend.HttpBackend
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tv.athena.core.axis.AxisCenter
import tv.athena.http.api.IHttpService
import tv.athena.http.api.IRequest
import tv.athena.http.api.IRequestInterceptor
import tv.athena.http.api.IResponse
import tv.athena.http.api.IResponseInterceptor
import tv.athena.http.api.annotations.Get
import tv.athena.http.api.annotations.GetParam
import tv.athena.http.api.annotations.Header
import tv.athena.http.api.callback.ICallback
import io.reactivex.Observable
import okhttp3.mockwebserver.MockResponse
import tv.athena.httpadapter.HttpAdapterFactory
import tv.athena.httpadapter.RequestObservable
import tv.athena.util.AppContext

/**
 * Both fields have defaults, which gives Kotlin a no-argument constructor for JSON parsing. A
 * reply of {"name":"rose","count":3} fills both.
 */
class Item(val name: String = "", val count: Int = 0)

/**
 * The GET goes to the base URL mapped under "api" plus /item, with id as a query parameter and
 * auth as the X-Auth header. For example, item(7, "token") sends /item?id=7 with X-Auth: token.
 */
interface ItemApi {
    @Get(url = "/item", baseUrlMapping = "api")
    fun item(@GetParam(key = "id") id: Int, @Header(key = "X-Auth") auth: String): IRequest<Item>
}

/**
 * Same request shape as ItemApi but returning an Observable, so the test that uses it first adds
 * HttpAdapterFactory to the config.
 */
interface ItemResultApi {
    @Get(url = "/result", baseUrlMapping = "api")
    fun item(@GetParam(key = "id") id: Int, @Header(key = "X-Auth") auth: String): Observable<Item>
}

/** A request built through IHttpService goes out with the configured settings and interceptors. */
@RunWith(RobolectricTestRunner::class)
class HttpServiceTest {
    @Test
    fun requestCarriesHeadersRetriesAndParsesReplyForCallback() {
        AppContext.init(RuntimeEnvironment.getApplication())
        val base = HttpBackend.start()
        // The first GET /item gets 500 and the next gets 200 with the JSON body. With a retry
        // count of 2, both are expected to be used.
        HttpBackend.record("GET", "/item", HttpBackend.json(500, ""), HttpBackend.json(200, """{"name":"rose","count":3}"""))
        val seen = mutableListOf<String>()
        val service = AxisCenter.getService(IHttpService::class.java)!!
        // The 2 s connect timeout is checked below as 2000 ms in the OkHttp client. The "api"
        // mapping points at this backend.
        service.config().setConnectTimeout(2, TimeUnit.SECONDS).setCurrentRetryCount(2).putBaseUrlMapping("api", base)
            .addRequestInterceptor(object : IRequestInterceptor {
                // Adds X-App to every request and returns true; the backend must then have seen
                // the header.
                override fun intercept(request: IRequest<*>): Boolean = true.also { request.addHeader("X-App", "dating") }
            })
            .addResponseInterceptor(object : IResponseInterceptor {
                // Records each response's status. Only "200" is expected here, so the retried 500
                // is not expected to reach this interceptor.
                override fun intercept(request: IRequest<*>, response: IResponse<*>?, cost: Long, throwable: Throwable?) {
                    seen.add("${response?.statusCode}")
                }
            }).apply()
        // Reads the client's field directly to see the config reached OkHttp.
        assertEquals(2000L, HttpManager.mOkHttpClient.connectTimeoutMillis().toLong())
        val done = CountDownLatch(1)
        var item: Item? = null
        service.create(ItemApi::class.java).item(7, "token").enqueue(object : ICallback<Item> {
            override fun onResponse(response: IResponse<out Item>) {
                item = response.result
                done.countDown()
            }

            override fun onFailure(request: IRequest<Item>, t: Throwable?) = done.countDown()
        })
        // Waits at most 5 s. On timeout the test goes on and fails at the item asserts.
        done.await(5, TimeUnit.SECONDS)
        assertEquals("rose", item?.name)
        assertEquals(3, item?.count)
        assertEquals(listOf("200"), seen)
        val sent = HttpBackend.requests.last()
        assertEquals("/item?id=7", sent.path)
        assertEquals("token", sent.getHeader("X-Auth"))
        assertEquals("dating", sent.getHeader("X-App"))
        // Two requests to the same path: the 500 and its retry.
        assertEquals(2, HttpBackend.requests.count { it.path == "/item?id=7" })
    }

    @Test
    fun retriedPostWithProgressListenerSendsItsBodyEachTime() {
        AppContext.init(RuntimeEnvironment.getApplication())
        val base = HttpBackend.start()
        // POST /note answers 500 and then 200. With a progress listener set, the form body
        // text=hello must be sent again on the retry, so both recorded bodies must match.
        HttpBackend.record("POST", "/note", HttpBackend.json(500, ""), HttpBackend.json(200, "{}"))
        val service = AxisCenter.getService(IHttpService::class.java)!!
        service.config().setCurrentRetryCount(2).apply()
        service.buildRequest(String::class.java).setUrl("$base/note").setMethod("POST").addHttpParam("text", "hello")
            .setProgressListener { _, _ -> }.execute()
        assertEquals(listOf("text=hello", "text=hello"), HttpBackend.requests.filter { it.path == "/note" }.map { it.body.readUtf8() })
    }

    @Test
    fun retryAfterAnErrorReplyGoesOverTheReleasedConnection() {
        // GET /busy answers 503 with a JSON error body, then 200.
        val (service, base) = serviceAnswering("/busy", HttpBackend.json(503, """{"error":"busy"}"""), HttpBackend.json(200, "{}"))
        service.config().setCurrentRetryCount(2).apply()
        service.buildRequest(String::class.java).setUrl("$base/busy").execute()
        // Destructuring takes the first two requests for the path. MockWebServer's sequenceNumber
        // is the index of a request on its connection, so consecutive numbers mean the retry
        // reused the connection the 503 came on.
        val (failed, retried) = HttpBackend.requests.filter { it.path == "/busy" }
        assertEquals(failed.sequenceNumber + 1, retried.sequenceNumber)
    }

    @Test
    fun asyncRequestObservableCompletesAfterItsResponse() {
        val (service, base) = serviceAnswering("/ping", HttpBackend.json(200, "{}"))
        service.config().apply()
        val request = service.buildRequest(String::class.java).setUrl("$base/ping")
        // test() subscribes at once. The observer must get exactly one value and a completion
        // within 5 s.
        val observer = RequestObservable(request).test()
        observer.awaitTerminalEvent(5, TimeUnit.SECONDS)
        observer.assertValueCount(1).assertComplete()
    }

    @Test
    fun aFailedRequestAdaptedToItsResultEndsWithTheErrorAlone() {
        val (service, base) = serviceAnswering("/result", HttpBackend.json(500, ""))
        // A retry count of 1 and the adapter factory are set, so ItemResultApi can be created and
        // return an Observable.
        service.config().setCurrentRetryCount(1).putBaseUrlMapping("api", base).addRequestAdapterFactory(HttpAdapterFactory.create()).apply()
        val observer = service.create(ItemResultApi::class.java).item(7, "token").test()
        observer.awaitTerminalEvent(5, TimeUnit.SECONDS)
        // The 500 must end the stream with only an error: no value and no completion.
        observer.assertNoValues().assertNotComplete().assertError(Throwable::class.java)
    }

    /** The HTTP service, with a fresh backend that answers GET [path] with [replies] in turn, and the backend's address. */
    private fun serviceAnswering(path: String, vararg replies: MockResponse): Pair<IHttpService, String> {
        AppContext.init(RuntimeEnvironment.getApplication())
        val base = HttpBackend.start()
        HttpBackend.record("GET", path, *replies)
        return AxisCenter.getService(IHttpService::class.java)!! to base
    }
}
