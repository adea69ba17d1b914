/*
 * Drives a config refresh from start to finish. A JSON reply is recorded for GET /configs/mob, the
 * HTTP service is configured and AppConfigInitializer is initialised. A refresh broadcast is then
 * sent after the shadow clock moves two minutes. The test pumps the main looper until share_toggle
 * reads back from AppPreferences as the boolean true.
 */
package com.dorvarex.datinglive.commonbusiness.config

import android.content.Intent
import backend.HttpBackend
import com.dorvarex.datinglive.framework.AppPreferences
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import tv.athena.core.axis.AxisCenter
import tv.athena.http.api.IHttpService
import tv.athena.util.AppContext

/** The remote config fetched at start lands in AppPreferences, where features read it. */
@RunWith(RobolectricTestRunner::class)
class AppConfigInitializerTest {
    @Test
    fun fetchedKeyIsKeptForFeatures() {
        val app = RuntimeEnvironment.getApplication()
        // AppContext and AppPreferences get the application before the initializer runs, because
        // the assert reads the fetched value back from AppPreferences.
        AppContext.init(app)
        AppPreferences.getInstance().init(app)
        HttpBackend.record("GET", "/configs/mob", HttpBackend.json(200,
            """{"bssCode":"datinglive","bssVersion":1,"configs":{"share_toggle":"true"}}"""))
        val http = AxisCenter.getService(IHttpService::class.java)!!
        http.config().apply()
        AppConfigInitializer.instance.init(app)
        // The env-host mapping is set after init and points at the local server address that start
        // returns, so the refresh sent later reaches the recorded reply.
        http.config().putBaseUrlMapping("AppConfig_EnvHost_Key", HttpBackend.start())
        // The clock moves before the broadcast, so any time check made when the refresh arrives
        // sees two minutes passed since init.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2))
        app.sendBroadcast(Intent("action.com.duowan.config.refresh"))
        // Each of the 100 rounds idles the main looper, because the reply is handled off the main
        // thread and posted back. A round sleeps 50 ms only while the flag is still false.
        repeat(100) {
            ShadowLooper.idleMainLooper()
            if (AppPreferences.getInstance().getBoolean("share_toggle", false)) return@repeat
            Thread.sleep(50)
        }
        assertTrue(AppPreferences.getInstance().getBoolean("share_toggle", false))
    }
}
