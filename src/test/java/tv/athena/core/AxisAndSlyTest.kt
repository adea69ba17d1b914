/*
 * Covers service lookup and message delivery. AxisCenter is asked for several service interfaces
 * and must return one shared instance for each. SlyFacade sends posted SlyMessage objects to the
 * @MessageBinding methods of subscribed objects, matching on the parameter type. Listener records
 * what it receives in arrival order. Subscriber subscribes another object from inside a
 * synchronous handler, to show that posting still completes when the set of subscribers changes
 * during delivery.
 */
package tv.athena.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import tv.athena.annotation.MessageBinding
import tv.athena.core.axis.AxisCenter
import tv.athena.core.sly.SlyFacade
import tv.athena.core.sly.SlyMessage
import tv.athena.crash.api.ICrashService
import tv.athena.http.api.IHttpService
import tv.athena.imageloader.api.IImageloaderService
import tv.athena.klog.api.ILogService
import tv.athena.service.api.ConnectStatus
import tv.athena.service.api.ISvcService
import tv.athena.service.api.message.ConnectStatusMessage

/**
 * A message carrying an integer, which Listener records.
 */
class Ping(val n: Int) : SlyMessage

class Listener {
    /**
     * Holds ping numbers and connection statuses in arrival order. The first test reads entry 0 as
     * the ping.
     */
    val got = mutableListOf<Any>()

    @MessageBinding
    fun onPing(p: Ping) {
        got.add(p.n)
    }

    @MessageBinding
    fun onStatus(m: ConnectStatusMessage) {
        got.add(m.status)
    }
}

/**
 * Its handler is marked sync = true and subscribes the other object while a Ping is still being
 * delivered.
 */
class Subscriber(private val other: Any) {
    @MessageBinding(sync = true)
    fun onPing(p: Ping) {
        SlyFacade.subscribe(other)
    }
}

/** AxisCenter hands out each service once, and Sly messages reach @MessageBinding methods. */
@RunWith(RobolectricTestRunner::class)
class AxisAndSlyTest {
    @Test
    fun servicesAreFoundAndMessagesReachSubscribers() {
        for (c in listOf(IHttpService::class.java, ILogService::class.java, IImageloaderService::class.java,
            ICrashService::class.java, ISvcService::class.java)) {
            assertNotNull(c.simpleName, AxisCenter.getService(c))
            // Two lookups return the same instance, so each service is created only once per
            // sandbox.
            assertSame(AxisCenter.getService(c), AxisCenter.getService(c))
        }
        val listener = Listener()
        assertEquals(true, SlyFacade.subscribe(listener))
        // Subscribing the same object a second time returns false.
        assertEquals(false, SlyFacade.subscribe(listener))
        SlyFacade.post(Ping(1))
        // Applying the service channel config may send connection status messages to the listener.
        AxisCenter.getService(ISvcService::class.java)!!.config().apply()
        ShadowLooper.idleMainLooper()
        // the channel's status reaches the subscriber unless an earlier test in this sandbox connected it
        assertEquals(1, listener.got[0])
        // Every entry after the ping must be CONNECTED. An empty tail also passes.
        assertEquals(listener.got.drop(1), listener.got.drop(1).filter { it == ConnectStatus.CONNECTED })
        val count = listener.got.size
        SlyFacade.unsubscribe(listener)
        SlyFacade.post(Ping(2))
        ShadowLooper.idleMainLooper()
        // After unsubscribe, Ping(2) adds nothing to the list.
        assertEquals(count, listener.got.size)
    }

    @Test
    fun aSyncSubscriberMaySubscribeAnotherObserverWhileAMessageIsDelivered() {
        val listener = Listener()
        val subscriber = Subscriber(listener)
        SlyFacade.subscribe(subscriber)
        // Posting runs on its own thread, so a stall during delivery shows up as a thread still
        // alive after the 5 s join rather than as a hung test.
        val posting = Thread { SlyFacade.post(Ping(3)) }
        posting.start()
        posting.join(5000)
        assertFalse(posting.isAlive)
        // A return of true shows the listener was subscribed from inside the sync handler.
        assertEquals(true, SlyFacade.unsubscribe(listener))
        SlyFacade.unsubscribe(subscriber)
    }
}
