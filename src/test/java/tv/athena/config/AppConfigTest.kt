/*
 * Checks the remote config flow against a local HTTP backend. Init fetches the config for the bss
 * code, the key listener gets the first value, and the result is cached in a file. A refresh
 * broadcast fetches again and delivers the second value, and an alarm is scheduled from the
 * refresh interval. The checks go through waitFor because the fetch and the callbacks finish after
 * init returns.
 */
package tv.athena.config

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import backend.HttpBackend
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import tv.athena.config.manager.AppConfig
import tv.athena.core.axis.AxisCenter
import tv.athena.http.api.IHttpService
import tv.athena.config.manager.event.ConfigKeyChangedCallBack
import tv.athena.util.AppContext

/** Remote config is fetched, cached, handed to key callbacks, and refreshed by the receiver and the alarm. */
@RunWith(RobolectricTestRunner::class)
class AppConfigTest {
    /**
     * Runs up to 100 rounds of main-looper tasks with a 50 ms sleep between them, about 5 s in
     * all. On timeout it returns silently, and the assert that follows reports the failure.
     */
    private fun waitFor(check: () -> Boolean) {
        repeat(100) {
            ShadowLooper.idleMainLooper()
            if (check()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun configIsFetchedCachedAndRefreshed() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        val base = HttpBackend.start()
        // Records two answers for the same request, used in turn: version 1 with red, then version
        // 2 with blue, both with a refresh interval of 60.
        HttpBackend.record("GET", "/configs/mob",
            HttpBackend.json(200, """{"bssCode":"bss","bssVersion":1,"configs":{"color":"red","refresh_interval_time":"60"}}"""),
            HttpBackend.json(200, """{"bssCode":"bss","bssVersion":2,"configs":{"color":"blue","refresh_interval_time":"60"}}"""))
        val seen = mutableListOf<String>()
        AppConfig.addKeyListener("color", object : ConfigKeyChangedCallBack {
            override fun keyChanged(valuse: String) {
                seen.add(valuse)
            }
        })
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2))
        // Applies the HTTP service's config before AppConfig.init starts the first fetch.
        AxisCenter.getService(IHttpService::class.java)!!.config().apply()
        AppConfig.init("bss", base)
        waitFor { seen.isNotEmpty() }
        assertEquals(listOf("red"), seen)
        // The fetch carries the bss code in its query.
        assertTrue(HttpBackend.requests.last().path.contains("bssCode=bss"))
        waitFor { File(app.filesDir, "config/config_bss.dat").exists() }
        assertTrue(File(app.filesDir, "config/config_bss.dat").exists())
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2))
        // The refresh action makes the config fetch again, and it gets the second recorded answer.
        app.sendBroadcast(Intent("action.com.duowan.config.refresh"))
        waitFor { seen.size > 1 }
        assertEquals(listOf("red", "blue"), seen)
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        waitFor { alarms.scheduledAlarms.isNotEmpty() }
        // The refresh_interval_time of "60" becomes 60 * 1000 = 60000 ms.
        assertEquals(60_000L, alarms.scheduledAlarms.last().interval)
    }
}
