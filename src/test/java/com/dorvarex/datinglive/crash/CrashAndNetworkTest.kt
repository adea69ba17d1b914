/*
 * Runs two checks. TimeoutAwareExceptionHandler is installed over a recording default handler; it
 * must pass an ordinary crash on and drop a TimeoutException raised on a thread named
 * FinalizerWatchdogDaemon. A GET sent through the HTTP service, after GslbDns and the common
 * header interceptor are set up, must carry the compAppid and stype headers.
 */
package com.dorvarex.datinglive.crash

import backend.HttpBackend
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.network.GslbDns
import com.dorvarex.datinglive.network.ServiceCommonHeaderHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tv.athena.core.axis.AxisCenter
import tv.athena.http.api.IHttpService
import tv.athena.util.AppContext
import java.util.concurrent.TimeoutException

/** A watchdog timeout does not stop the app while other crashes are reported; every request carries the common headers. */
@RunWith(RobolectricTestRunner::class)
class CrashAndNetworkTest {

    @Test
    fun watchdogTimeoutIsSwallowedAndOtherCrashesReachTheReporter() {
        val reported = mutableListOf<Throwable?>()
        // The previous default handler is saved and restored before the assert, so a failing
        // assert still leaves it in place for later tests in the same JVM.
        val before = Thread.getDefaultUncaughtExceptionHandler()
        // The recording handler is set before install, so the handler installed next has it to
        // pass crashes on to; that is how crash reaches reported.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> reported.add(e) }
        TimeoutAwareExceptionHandler.instance.install()
        val handler = Thread.getDefaultUncaughtExceptionHandler()!!
        // The thread name and the exception type together form the swallowed case, so nothing is
        // added to reported here.
        handler.uncaughtException(Thread("FinalizerWatchdogDaemon"), TimeoutException())
        val crash = IllegalStateException("boom")
        handler.uncaughtException(Thread.currentThread(), crash)
        Thread.setDefaultUncaughtExceptionHandler(before)
        assertEquals(listOf<Throwable>(crash), reported)
    }

    @Test
    fun requestsGoThroughGslbDnsWithTheCommonHeaders() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        AppConfig2.init(app)
        val base = HttpBackend.start()
        HttpBackend.record("GET", "/ping", HttpBackend.json(200, "\"pong\""))
        // GslbDns is set as the DNS before the interceptor is installed and the request is built.
        AxisCenter.getService(IHttpService::class.java)!!.config().dns(GslbDns).apply()
        ServiceCommonHeaderHelper.installHeaderInterceptor()
        AxisCenter.getService(IHttpService::class.java)!!.buildRequest(String::class.java)
            .setUrl("$base/ping").setMethod("GET").execute()
        val sent = HttpBackend.requests.last()
        // The headers expected are the package name as compAppid and 1 as stype.
        assertEquals("com.dorvarex.datinglive", sent.getHeader("compAppid"))
        assertEquals("1", sent.getHeader("stype"))
    }
}
