package com.dorvarex.datinglive.feedback

import android.os.Environment
import android.os.Looper
import backend.ServiceBackend
import com.dorvarex.datinglive.BackendSession
import com.dorvarex.datinglive.feedback.util.FeedbackSender
import com.google.protobuf.nano.MessageNano
import com.yy.liveplatform.proto.nano.GirgirLpfConfig.FileObj
import com.yy.liveplatform.proto.nano.GirgirLpfConfig.GetOssStsResp
import com.yy.liveplatform.proto.nano.GirgirLpfConfig.OssStsConfig
import com.yy.liveplatform.proto.nano.LpfNotice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import tv.athena.core.axis.AxisCenter
import tv.athena.klog.api.ILogService
import tv.athena.klog.api.KLog
import tv.athena.util.AppContext
import java.io.File

/** Issue 10 job 7: the feedback text goes out with the zipped logs, stored through OSS and reported. */
@RunWith(RobolectricTestRunner::class)
class FeedbackSenderTest {
    @Test
    fun textAndZippedLogsAreUploadedAndReported() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 90_000, 90_000)
        BackendSession.signIn()
        AxisCenter.getService(ILogService::class.java)!!.config().apply()
        KLog.info("Feedback", "a line for the developers")
        val sts = GetOssStsResp().apply {
            ossSts = OssStsConfig().apply {
                accessKeyId = "ak"; accessKeySecret = "sk"; securityToken = "t"; endpoint = "oss"; bucket = "fb"
                fileObjs = arrayOf(FileObj().apply { fileName = "log.zip"; url = "https://oss/fb/log.zip" })
            }
        }
        ServiceBackend.record("lpfConfig", "getOssSts", ServiceBackend.Reply(0, MessageNano.toByteArray(sts)))
        ServiceBackend.record("lpfNotice", "feedLogReport", ServiceBackend.Reply(0, ByteArray(0)))

        FeedbackSender.sendFeedback("video stutters", "me@example.com", emptyList())
        repeat(100) {
            if (ServiceBackend.requests.any { it.funcName == "feedLogReport" }) return@repeat
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val report = MessageNano.mergeFrom(LpfNotice.FeedLogReportReq(), ServiceBackend.requests.last { it.funcName == "feedLogReport" }.body)
        assertEquals("video stutters", report.reportMessage)
        assertEquals("https://oss/fb/log.zip", report.logUrl)
        assertTrue(File(app.filesDir, "oss/fb/log.zip").length() > 0)
    }
}
