/*
 * Sends feedback end to end under Robolectric and checks the uploaded request. Storage stats and
 * an in-process file-transfer binder are set up, the HTTP and log services are configured, and one
 * log line is written. A local HTTP backend answers POST /feedback with 200, and extraInfo is set
 * to that address. The status listener collects outcomes into a list, which the test polls while
 * idling the main looper. Finally the last recorded body is searched for a zip name, the feedback
 * text and several JSON fields.
 */
package tv.athena.feedback

import android.content.ComponentName
import android.content.Intent
import backend.HttpBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import tv.athena.core.axis.AxisCenter
import tv.athena.feedback.api.FeedbackData
import tv.athena.feedback.api.IFeedbackService
import tv.athena.filetransfer.impl.service.FileTransferProcess
import tv.athena.http.api.IHttpService
import tv.athena.klog.api.ILogService
import tv.athena.klog.api.KLog
import tv.athena.util.AppContext

/** Feedback collects the log files, zips them and uploads them with the feedback text. */
@RunWith(RobolectricTestRunner::class)
class FeedbackUploadTest {
    @Test
    fun logsAreZippedAndUploadedWithTheText() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        // Registers StatFs values for external storage with Robolectric: 100 000 blocks, 90 000
        // free and 90 000 available. Code reading free space for that directory then sees room.
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100_000, 90_000, 90_000)
        // The service is created in the test process. Robolectric then hands its binder to any
        // bindService call for that component name.
        val process = Robolectric.buildService(FileTransferProcess::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, FileTransferProcess::class.java), process.onBind(Intent()))
        AxisCenter.getService(IHttpService::class.java)!!.config().apply()
        AxisCenter.getService(ILogService::class.java)!!.config().apply()
        // Puts a line in the log, so there is log content to collect.
        KLog.info("Feedback", "a line for the developers")
        val base = HttpBackend.start()
        HttpBackend.record("POST", "/feedback", HttpBackend.json(200, "{}"))
        val events = mutableListOf<String>()
        // Built with app id app1, uid 42 and the text. Contact, category, version and extra are
        // also set, but only the contact and the text are looked for in the body.
        val data = FeedbackData.Builder("app1", 42L, "video stutters").withCategory("video").withContact("me@example.com")
            .withVersion("2.1").withExtra("room 7").build()
        data.extraInfo = "$base/feedback"
        data.statusListener = object : FeedbackData.FeedbackStatusListener {
            override fun onProgressChange(progress: Int) {}
            override fun onComplete() { events.add("done") }
            override fun onFailure(failReason: FeedbackData.FeedbackStatusListener.FailReason) { events.add("$failReason") }
        }
        AxisCenter.getService(IFeedbackService::class.java)!!.sendNewLogUploadFeedback(data)
        // Up to 100 rounds, each idling the main looper for 50 ms and then sleeping 50 ms.
        // return@repeat ends only the current round, so once an outcome is in, the remaining
        // rounds still idle but skip the sleep.
        repeat(100) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
            if (events.isNotEmpty()) return@repeat
            Thread.sleep(50)
        }
        // Exactly one outcome, "done", is expected; a FailReason would show up by its string form
        // instead.
        assertEquals(listOf("done"), events)
        // readUtf8 consumes the recorded Okio buffer, so the body is read once and kept in body.
        val body = HttpBackend.requests.last().body.readUtf8()
        assertTrue(body.contains(".zip") && body.contains("video stutters"))
        // yyId is expected as the string "0", and guid and marketChannel as empty strings.
        assertTrue(body.contains("\"contactInfo\":\"me@example.com\"") && body.contains("\"yyId\":\"0\""))
        assertTrue(body.contains("\"guid\":\"\"") && body.contains("\"marketChannel\":\"\""))
    }
}
