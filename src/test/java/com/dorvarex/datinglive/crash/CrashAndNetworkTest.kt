package com.dorvarex.datinglive.crash

import android.os.Handler
import android.os.Looper
import backend.HttpBackend
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.network.GslbDns
import com.dorvarex.datinglive.network.ServiceCommonHeaderHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tv.athena.core.axis.AxisCenter
import tv.athena.http.api.IHttpService
import tv.athena.util.AppContext

/** Job 5: a known main-looper crash does not stop the app; every request carries the common headers. */
@RunWith(RobolectricTestRunner::class)
class CrashAndNetworkTest {

    @Test
    fun ignoredMainLooperCrashIsSwallowedAndTheLooperGoesOn() {
        AppConfig2.init(RuntimeEnvironment.getApplication())
        LooperCrashCatcher.install()
        val main = Handler(Looper.getMainLooper())
        var ran = false
        main.post { throw RuntimeException("java.lang.RuntimeException: android.os.DeadSystemException") }
        main.post { ran = true }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ran)
    }

    @Test
    fun requestsGoThroughGslbDnsWithTheCommonHeaders() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        AppConfig2.init(app)
        val base = HttpBackend.start()
        HttpBackend.record("GET", "/ping", HttpBackend.json(200, "\"pong\""))
        AxisCenter.getService(IHttpService::class.java)!!.config().dns(GslbDns).apply()
        ServiceCommonHeaderHelper.installHeaderInterceptor()
        AxisCenter.getService(IHttpService::class.java)!!.buildRequest(String::class.java)
            .setUrl("$base/ping").setMethod("GET").execute()
        val sent = HttpBackend.requests.last()
        assertEquals("com.dorvarex.datinglive", sent.getHeader("compAppid"))
        assertEquals("1", sent.getHeader("stype"))
    }
}
