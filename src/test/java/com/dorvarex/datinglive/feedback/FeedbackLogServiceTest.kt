/*
 * Runs one feedback submission from start to finish. klog is configured and writes a line, storage
 * stats are registered, and replies are recorded for getOssSts and feedLogReport.
 * FileTransferProcess is created and bound in-process, feedback(data) is called, and the main
 * looper is polled until the listener records an event. The test expects done, a FeedLogReportReq
 * carrying the text and the STS url, and a non-empty file under filesDir.
 */
package com.dorvarex.datinglive.feedback

import android.content.ComponentName
import android.content.Intent
import android.os.Environment
import android.os.Looper
import backend.HttpBackend
import backend.ServiceBackend
import com.dorvarex.datinglive.BackendSession
import com.google.protobuf.nano.MessageNano
import com.yy.liveplatform.proto.nano.GirgirLpfConfig.FileObj
import com.yy.liveplatform.proto.nano.GirgirLpfConfig.GetOssStsResp
import com.yy.liveplatform.proto.nano.GirgirLpfConfig.OssStsConfig
import com.yy.liveplatform.proto.nano.LpfNotice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import tv.athena.core.axis.AxisCenter
import tv.athena.filetransfer.impl.service.FileTransferProcess
import tv.athena.klog.api.ILogService
import tv.athena.klog.api.KLog
import tv.athena.util.AppContext
import java.io.File

/** The feedback text goes out with the zipped logs, stored through OSS and reported. */
@RunWith(RobolectricTestRunner::class)
class FeedbackLogServiceTest {
    @Test
    fun textAndZippedLogsAreUploadedAndReported() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        // Registers 100_000 total, 90_000 free and 90_000 available blocks for external storage,
        // so free-space queries there see room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 90_000, 90_000)
        // A signed-in session is set up before the STS and report calls, which go through the
        // service channel.
        BackendSession.signIn()
        AxisCenter.getService(ILogService::class.java)!!.config().apply()
        KLog.info("Feedback", "a line for the developers")
        val sts = GetOssStsResp().apply {
            ossSts = OssStsConfig().apply {
                accessKeyId = "ak"; accessKeySecret = "sk"; securityToken = "t"; endpoint = "oss"; bucket = "fb"
                // The single FileObj's url is what the report is expected to carry as logUrl. Its
                // host and path, oss/fb/log.zip, is where the file is expected under filesDir.
                fileObjs = arrayOf(FileObj().apply { fileName = "log.zip"; url = "https://oss/fb/log.zip" })
            }
        }
        ServiceBackend.record("lpfConfig", "getOssSts", ServiceBackend.Reply(0, MessageNano.toByteArray(sts)))
        ServiceBackend.record("lpfNotice", "feedLogReport", ServiceBackend.Reply(0, ByteArray(0)))

        val process = Robolectric.buildService(FileTransferProcess::class.java).create().get()
        // Bind requests for FileTransferProcess receive the created service's binder, so the
        // transfer runs in this process.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, FileTransferProcess::class.java), process.onBind(Intent()))
        val events = mutableListOf<String>()
        // events collects done on completion or the text of the fail reason on failure, so the
        // final assert shows which case happened.
        val data = CustomFeedbackData.Builder("app", 1L, "video stutters").setCategory("me@example.com").setListener(object : CustomFeedbackData.FeedbackStatusListener {
            override fun onComplete() { events.add("done") }
            override fun onFailure(failReason: CustomFeedbackData.FeedbackStatusListener.FailReason) { events.add("$failReason") }
            override fun onProgressChange(progress: Int) {}
        }).build()
        // extraInfo is set after build and points at /feedback on the local HTTP server started
        // here.
        data.extraInfo = HttpBackend.start() + "/feedback"
        AxisCenter.getService(IFeedbackLogService::class.java)!!.feedback(data)
        // Polls up to 100 times: it stops once an event arrives, and otherwise sleeps 50 ms and
        // idles the main looper. That gives the background upload about 5 s.
        for (i in 0 until 100) {
            if (events.isNotEmpty()) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("done"), events)
        // The last feedLogReport request is decoded as FeedLogReportReq to check what was
        // reported.
        val report = MessageNano.mergeFrom(LpfNotice.FeedLogReportReq(), ServiceBackend.requests.last { it.funcName == "feedLogReport" }.body)
        assertEquals("video stutters", report.reportMessage)
        assertEquals("https://oss/fb/log.zip", report.logUrl)
        assertTrue(File(app.filesDir, "oss/fb/log.zip").length() > 0)
    }
}
