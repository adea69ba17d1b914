/*
 * Checks how the push service turns an incoming Intent into a started screen. The route helper
 * hands an Intent to handlePushMessage on a home activity, drains the main looper, and reports the
 * short class name of whatever home started, or null if it started nothing. Setup initialises
 * configuration, preferences and the object store, and signs user 1 in on both the backend session
 * and a proxy IAuthModel. The last test instead shows two notifications and reads back the click
 * Intent each one carries.
 */
package com.dorvarex.datinglive.push

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import backend.ServiceBackend
import com.dorvarex.datinglive.BackendSession
import com.dorvarex.datinglive.commonbusiness.util.ObjectBoxHolder
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.push.api.IPushService
import com.dorvarex.datinglive.push.notification.PushNotifier
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tv.athena.auth.api.AuthModelHolder
import tv.athena.auth.api.hide.IAuthModel
import tv.athena.core.axis.AxisCenter
import java.lang.reflect.Proxy

/** A push payload or a push click is routed to its screen. */
@RunWith(RobolectricTestRunner::class)
class PushRoutingTest {
    /**
     * Rebuilt by start() before each test, so queues of started activities never carry over
     * between tests.
     */
    private lateinit var home: FragmentActivity

    @Before
    fun start() {
        AppConfig2.init(RuntimeEnvironment.getApplication())
        AppPreferences.getInstance().init(RuntimeEnvironment.getApplication())
        ObjectBoxHolder.init(RuntimeEnvironment.getApplication())
        BackendSession.signIn(1L)
        // The dynamic proxy answers isLogin with true and getUid with 1; every other method
        // returns null, so only those two calls give real answers.
        AuthModelHolder.setAuthModel(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IAuthModel::class.java)) { _, m, _ ->
            when (m.name) { "isLogin" -> true; "getUid" -> 1L; else -> null }
        } as IAuthModel)
        home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    /** What home does with the Intent it is opened with; returns the screen that opens. */
    private fun route(intent: Intent): String? {
        AxisCenter.getService(IPushService::class.java)!!.handlePushMessage(home, intent)
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity removes the entry it returns, so each route call sees only what its
        // own Intent started; substringAfterLast drops the package, leaving e.g. ChatActivity.
        return shadowOf(home).nextStartedActivity?.component?.shortClassName?.substringAfterLast('.')
    }

    /**
     * The data JSON is URL-encoded into a query parameter, e.g. {"fromUid":7} becomes
     * %7B%22fromUid%22%3A7%7D, and the whole link sits under key_payload.
     */
    private fun payload(link: String, data: String) =
            Intent().putExtra("key_payload", """{"url":"$link?data=${Uri.encode(data)}"}""")

    @Test
    fun payloadLinksOpenProfileChatOrAskForTheRoom() {
        assertEquals("ProfileActivity", route(payload("datinglive://like/personal", """{"fromUid":7}""")))
        assertEquals("ChatActivity", route(payload("datinglive://im", """{"fromUid":8}""")))
        route(payload("datinglive://mic", """{"fromUid":8,"data":{"sid":5}}""")) // the room's status decides: enter or offer another
        // The mic link opens no screen directly; exactly one queryRoomStatus request naming sid 5
        // must reach the backend.
        assertEquals(1, ServiceBackend.requests.count { it.funcName == "queryRoomStatus" && String(it.body).contains("\"sid\":5") })
        // A plain web link outside the app's own scheme routes nowhere.
        assertEquals(null, route(Intent().putExtra("key_payload", """{"url":"https://example.org/x"}""")))
    }

    @Test
    fun pushClickOpensVisitorsOrChatByMessageType() {
        // Each case copies the shared click extras into a fresh Intent, so only key_message_type
        // differs: 1 opens visitors, 3 opens chat, 0 opens nothing.
        val click = Intent().putExtra("key_push_id", 3L).putExtra("key_push_type", 2).putExtra("key_from_uid", 9L)
        assertEquals("RecentVisitorListActivity", route(Intent(click).putExtra("key_message_type", 1)))
        assertEquals("ChatActivity", route(Intent(click).putExtra("key_message_type", 3)))
        assertEquals(null, route(Intent(click).putExtra("key_message_type", 0)))
    }

    @Test
    fun eachPushNotificationClickCarriesItsOwnPush() {
        // Two notifications with ids 1 and 2 and different message types, shown back to back.
        PushNotifier.showNotification(1, "a", "visitor", null, 0, Bundle().apply { putInt("key_message_type", 1) })
        PushNotifier.showNotification(2, "b", "chat", null, 0, Bundle().apply { putInt("key_message_type", 3) })
        val shown = shadowOf(home.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Each content PendingIntent must keep its own extras: type 1 on the first, type 3 on the
        // second.
        assertEquals(1, shadowOf(shown.getNotification(1).contentIntent).savedIntent.getIntExtra("key_message_type", 0))
        assertEquals(3, shadowOf(shown.getNotification(2).contentIntent).savedIntent.getIntExtra("key_message_type", 0))
    }
}
