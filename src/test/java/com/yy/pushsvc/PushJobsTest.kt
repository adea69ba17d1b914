/*
 * Exercises the push module under Robolectric. It checks four paths: the token callback storing
 * the token in CommonPref, the push SDK starting PushGTIntentService which broadcasts the token
 * and message payloads, a notification click opening the launcher activity, and rotation of the
 * SDK's log file. Services the SDK starts are only recorded by Robolectric. runPushService
 * therefore takes the next recorded start intent, runs the service's create and one start command,
 * and idles the main looper so its broadcasts go out; tests then pick broadcasts from the
 * application's shadow by extra.
 */
package com.yy.pushsvc

import android.content.Intent
import android.os.Environment
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.push.api.IPushService
import com.yy.pushsvc.receiver.YYPushCallBackManager
import com.yy.pushsvc.util.AppInfo
import com.yy.pushsvc.util.PushFileHelper
import com.yy.pushsvc.util.PushLog
import java.io.File
import tv.athena.core.axis.AxisCenter
import tv.athena.util.AppContext
import tv.athena.util.pref.CommonPref
import org.robolectric.RuntimeEnvironment
import com.dorvarex.datinglive.push.PushReceiverProxy
import com.igexin.sdk.PushManager
import com.yy.pushsvc.GTPush.GeTuiService
import com.yy.pushsvc.GTPush.PushGTIntentService
import com.yy.pushsvc.template.jumps.NotificationClickReceiver1
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper

/** Push through the Getui stand-in: token, a pushed message, and a notification click reaching the app. */
@RunWith(RobolectricTestRunner::class)
class PushJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun runPushService() {
        val started = shadowOf(app).nextStartedService
        // startCommand(0, 1) delivers the recorded intent with start id 1.
        Robolectric.buildService(PushGTIntentService::class.java, started).create().startCommand(0, 1)
        ShadowLooper.idleMainLooper()
    }

    /**
     * Latest broadcast carrying the extra; last throws if none does.
     */
    private fun lastBroadcast(extra: String) = shadowOf(app).broadcastIntents.last { it.hasExtra(extra) }

    @Test
    fun thePushTokenIsKept() {
        // AppContext and AppConfig2 are set up before the push service's init runs.
        AppContext.init(app)
        AppConfig2.init(app)
        AxisCenter.getService(IPushService::class.java)!!.init()
        YYPushCallBackManager.getInstance().pushTokenCallBack.onSuccess("yypush:t1") // the token the push SDK hands back
        assertEquals("yypush:t1", CommonPref.getOrCreateInstance()!!.getString("pushToken"))
    }

    @Test
    fun tokenMessageAndClickReachTheApp() {
        PushManager.getInstance().initialize(app, GeTuiService::class.java)
        // initialize records a service start of its own; taking it off the queue leaves the intent
        // service's start as the next one runPushService reads.
        shadowOf(app).nextStartedService
        PushManager.getInstance().registerPushIntentService(app, PushGTIntentService::class.java)
        runPushService()
        val token = lastBroadcast("token_key_v1")
        // The token goes out as a byte-array extra on this action, and its bytes are the SDK's
        // client id.
        assertEquals("com.yy.pushsrv.1", token.action)
        assertEquals(PushManager.getInstance().getClientid(app), String(token.getByteArrayExtra("token_key_v1")!!))
        // PushReceiverProxy is among the receivers registered for the token broadcast.
        assertTrue(shadowOf(app).getReceiversForIntent(token).any { it is PushReceiverProxy })

        assertTrue(PushManager.getInstance().deliver(app, null)) // a message with no payload is dropped
        runPushService()
        // No broadcast carries a payload yet, so nothing came of the empty message.
        assertTrue(shadowOf(app).broadcastIntents.none { it.hasExtra("payload") })
        assertTrue(PushManager.getInstance().deliver(app, """{"msgtype":1,"msgid":7,"payload":"hello"}""".toByteArray()))
        runPushService()
        // The message's payload string reaches the broadcast as bytes.
        assertEquals("hello", String(lastBroadcast("payload").getByteArrayExtra("payload")!!))

        val payload = """{"skiplink":"datinglive://im"}"""
        // The click receiver is called directly with a payload, a message id and a channel; the
        // idle lets it start the launcher activity, which receives the payload unchanged under
        // key_payload.
        NotificationClickReceiver1().onReceive(app, Intent().putExtra("payload", payload).putExtra("msgId", 8L).putExtra("channelType", "IM"))
        ShadowLooper.idleMainLooper()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals("com.dorvarex.datinglive.LauncherActivity", opened.component?.className)
        assertEquals(payload, opened.getStringExtra("key_payload"))
    }

    @Test
    fun theSdksOwnLogFileIsRotatedOnceItHoldsItsLines() {
        // External storage reports mounted so the log file can be created.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        YYPush.getInstace().setWriteLog(null) // no app logger: lines go to the SDK's own file, written on its log thread
        PushFileHelper.instance().init(app)
        AppInfo.instance().setContext(app)
        PushLog.inst().init(app)
        val backup = File(PushLog.inst().logPath, AppInfo.instance().logNameBak)
        // Logs 15001 lines; the loop then waits up to 10 s (400 tries of 25 ms) for the queue to
        // drain and the backup file to appear.
        repeat(15001) { PushLog.inst().log("line $it") }
        for (i in 0 until 400) {
            if (PushLog.inst().deque.isEmpty() && backup.exists()) break
            Thread.sleep(25)
        }
        assertTrue(backup.exists())
        // The live file then holds fewer than 15000 lines, so older lines went to the backup.
        assertTrue(File(PushLog.inst().logPath, AppInfo.instance().logName).readLines().size < 15000)
    }
}
