/*
 * Checks the spring-festival cast in three ways: SpringFestivalHelper putting an event's text over
 * an activity and removing it, the field rules of SpringFestivalCastDataEvent.isValidCastData, and
 * SpringFestivalBroadcastReceiver turning ServiceBackend pushes into events on RxBus. A pushed
 * cast is a protobuf nano Broadcast message whose data field holds the event fields as JSON. The
 * receiver is registered and the looper idled before the test subscribes and pushes. Every event
 * the bus passes on is gathered in a blocking queue, so the test thread can wait for it with a
 * timeout.
 */
package com.dorvarex.datinglive.operation

import android.os.Looper
import android.widget.TextView
import backend.ServiceBackend
import com.dorvarex.datinglive.BackendSession
import com.dorvarex.datinglive.framework.platform.BaseActivity
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.operation.event.SpringFestivalCastDataEvent
import com.dorvarex.datinglive.operation.event.SpringFestivalCastStopEvent
import com.dorvarex.datinglive.operation.helper.SpringFestivalHelper
import com.dorvarex.datinglive.operation.receiver.SpringFestivalBroadcastReceiver
import com.google.protobuf.nano.MessageNano
import com.yy.dating.pb.nano.Broadcast
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The spring-festival broadcast shows over the screen and goes away on dismiss. */
@RunWith(RobolectricTestRunner::class)
class SpringFestivalBroadcastTest {

    @Test
    fun broadcastShowsItsTextAndIsDismissed() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val event = SpringFestivalCastDataEvent(sid = 7L, propId = 1, count = 2, text = "Happy new year")
        // The event names a room through sid and gives no uid, and it still counts as valid.
        assertTrue(event.isValidCastData())
        SpringFestivalHelper.showCastEvent(activity, event)
        assertEquals("Happy new year", activity.findViewById<TextView>(R.id.operation_spring_festival_cast).text.toString())
        SpringFestivalHelper.handleDismiss(activity)
        // After the dismiss the view is removed from the hierarchy, not just hidden, so the lookup
        // returns null.
        assertNull(activity.findViewById<TextView>(R.id.operation_spring_festival_cast))
    }

    @Test
    fun castDataNeedsARoomOrUserAPropACountAndText() {
        // Each of the first four events leaves out one requirement in turn: room or user, then
        // propId, then count, then text. Only the fifth, which has all four, is valid.
        assertFalse(SpringFestivalCastDataEvent(propId = 1, count = 1, text = "x").isValidCastData())
        assertFalse(SpringFestivalCastDataEvent(uid = 3L, count = 1, text = "x").isValidCastData())
        assertFalse(SpringFestivalCastDataEvent(uid = 3L, propId = 1, text = "x").isValidCastData())
        assertFalse(SpringFestivalCastDataEvent(uid = 3L, propId = 1, count = 1).isValidCastData())
        assertTrue(SpringFestivalCastDataEvent(uid = 3L, propId = 1, count = 1, text = "x").isValidCastData())
    }

    @Test
    fun aBroadcastAfterOneThatIsNoMessageIsStillCast() {
        val cast = registerAndCollectCasts()
        // The data string carries the same fields the event has (uid, propId, count, text); the
        // receiver is expected to turn it into a SpringFestivalCastDataEvent.
        val good = Broadcast.BroadcastMessage().apply { type = 13; subType = 1; data = """{"uid":3,"propId":1,"count":2,"text":"Lucky"}""" }
        // A short raw payload goes out first on the same channel. The test passes only if the good
        // message pushed next is still cast after it.
        ServiceBackend.push(5L, OperationConfig.CODE, 0L, "svc_dating_cast", "lottery_gift_activity", byteArrayOf(0x1a, 0x05))
        ServiceBackend.push(5L, OperationConfig.CODE, 0L, "svc_dating_cast", "lottery_gift_activity", MessageNano.toByteArray(good))
        shadowOf(Looper.getMainLooper()).idle()
        // poll waits up to five seconds; on timeout it returns null, so the text comparison fails.
        assertEquals("Lucky", cast.poll(5, TimeUnit.SECONDS)?.text)
    }

    @Test
    fun broadcastsStoppedEarlyLeaveRoomForLaterOnes() {
        val cast = registerAndCollectCasts()
        // Nine casts are pushed one after another, and each is stopped right after it appears. If
        // stopped casts kept taking up space, a later push would never be passed on and the wait
        // below would time out.
        for (i in 1..9) {
            val message = Broadcast.BroadcastMessage().apply { type = 13; subType = 1; data = """{"uid":3,"propId":1,"count":2,"text":"Cast $i"}""" }
            ServiceBackend.push(5L, OperationConfig.CODE, 0L, "svc_dating_cast", "lottery_gift_activity", MessageNano.toByteArray(message))
            shadowOf(Looper.getMainLooper()).idle()
            // Drains the queue until this round's text appears, skipping older events. A poll that
            // times out yields null, which ends the sequence, so firstOrNull returns null and the
            // assert fails.
            assertEquals("Cast $i", generateSequence { cast.poll(8, TimeUnit.SECONDS) }.map { it.text }.firstOrNull { it == "Cast $i" })
            // Posting the stop event ends the current cast before the next round pushes.
            RxBus.getDefault().post(SpringFestivalCastStopEvent())
        }
    }

    /** Signs in user 5, registers the receiver and collects each cast it passes on. */
    private fun registerAndCollectCasts(): LinkedBlockingQueue<SpringFestivalCastDataEvent> {
        BackendSession.signIn(5L)
        SpringFestivalBroadcastReceiver.register()
        shadowOf(Looper.getMainLooper()).idle()
        val cast = LinkedBlockingQueue<SpringFestivalCastDataEvent>()
        // The queue is thread-safe, so events added on the bus's thread can be awaited from the
        // test thread with poll.
        RxBus.getDefault().register(SpringFestivalCastDataEvent::class.java).subscribe { cast.add(it) }
        return cast
    }
}
