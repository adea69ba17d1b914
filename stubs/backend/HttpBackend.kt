// Stand-in for the app's HTTP backend, which cannot be had here: a server on this machine's
// loopback (OkHttp's MockWebServer) that answers each request from the reply a run records for
// its method and path, or else with the body an earlier POST or PUT stored at that path; 404
// otherwise. Every request is kept for the run to read.
package backend

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

object HttpBackend {
    private val replies = ConcurrentHashMap<String, MutableList<MockResponse>>()
    private val stored = ConcurrentHashMap<String, String>()
    val requests = CopyOnWriteArrayList<RecordedRequest>()
    private var server: MockWebServer? = null

    /** Starts the server once; returns its base URL, e.g. http://127.0.0.1:PORT */
    @Synchronized
    fun start(): String {
        val s = server ?: MockWebServer().also {
            it.setDispatcher(object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
            })
            it.start(java.net.InetAddress.getLoopbackAddress(), 0)
            server = it
        }
        return "http://${java.net.InetAddress.getLoopbackAddress().hostAddress}:${s.port}"
    }

    /** Replies in order to requests of method on path (without query); the last one repeats. */
    fun record(method: String, path: String, vararg reply: MockResponse) {
        replies[key(method, path)] = reply.toMutableList()
    }

    fun json(status: Int, body: String): MockResponse =
        MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json").setBody(body)

    private fun key(method: String, path: String) = method.uppercase() + " " + path

    private fun answer(request: RecordedRequest): MockResponse {
        requests.add(request)
        val path = request.path.substringBefore('?')
        val queue = replies[key(request.method, path)]
        if (queue != null && queue.isNotEmpty()) {
            return if (queue.size > 1) queue.removeAt(0) else queue[0]
        }
        if (request.method == "POST" || request.method == "PUT") {
            stored[path] = request.body.readUtf8()
            return MockResponse().setResponseCode(200)
        }
        return stored[path]?.let { MockResponse().setResponseCode(200).setBody(it) } ?: MockResponse().setResponseCode(404)
    }
}
