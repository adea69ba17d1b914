/*
 * Drives the service channel against a test backend. A recorded reply answers an RPC and its body
 * reaches the success callback, and a service with no reply reaches the fail callback. Broadcasts
 * are filtered by the subscribed user group. Every callback writes into one blocking queue that
 * the tests poll with timeouts, so results delivered on other threads are awaited in the order
 * they arrive.
 */
package com.yy.platform.baseservice

import org.robolectric.RuntimeEnvironment
import com.yy.platform.baseservice.task.BroadSubOrUnSubTask
import com.yy.platform.baseservice.task.RPCTask
import com.yy.platform.baseservice.utils.UserGroupType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import yyservicesdk.ServiceNative
import backend.ServiceBackend
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** An RPC reaches the backend's replacement and its answer comes back; broadcasts reach subscribers only. */
@RunWith(RobolectricTestRunner::class)
class ServiceChannelTest {
    /**
     * The queue is thread-safe and shared by all callbacks; polling it with a timeout turns a
     * missing result into null instead of a hang.
     */
    private val got = LinkedBlockingQueue<String>()

    private fun channel(): IChannel {
        // Only method say on service echo gets a recorded answer, so a call to any other service
        // finds none.
        ServiceBackend.record("echo", "say", ServiceBackend.Reply(0, "said".toByteArray()))
        return YYServiceCore.initWithGSLB(RuntimeEnvironment.getApplication(), 1L, "", null, null)
    }

    /**
     * Sends the body hi to method say of the given service. On success the response body is added
     * as text; on failure the queue gets fail, the reason and the server result.
     */
    private fun rpc(c: IChannel, service: String) = c.rpcCall(RPCTask.RequestParam(service, "say", "hi".toByteArray()), null,
        object : IRPCChannel.RPCCallback<RPCTask.ResponseParam> {
            override fun onSuccess(seq: Int, r: RPCTask.ResponseParam) { got.add(String(r.mResponseData)) }
            override fun onFail(seq: Int, reason: Int, srvRes: Int, e: Exception?) { got.add("fail $reason $srvRes") }
        })

    @Test
    fun rpcAnswersAndServerErrorsReachTheCaller() {
        val c = channel()
        rpc(c, "echo")
        assertEquals("said", got.poll(5, TimeUnit.SECONDS))
        assertEquals("hi", String(ServiceBackend.requests.last().body))
        // The service nobody has no recorded reply, so the call fails with reason 1 and server
        // result 404.
        rpc(c, "nobody")
        assertEquals("fail 1 404", got.poll(5, TimeUnit.SECONDS))
    }

    @Test
    fun broadcastReachesOnlySubscribedGroups() {
        val c = channel()
        c.registBroadcastListener(IChannelListener.IServiceBroadcastNotify { type, id, _, _, func, _, data -> got.add("$type/$id $func ${String(data)}") })
        c.subscribeBroadcast(arrayListOf(UserGroupType(7, 42)), object : IRPCChannel.RPCCallback<BroadSubOrUnSubTask.ResponseParam> {
            override fun onSuccess(seq: Int, r: BroadSubOrUnSubTask.ResponseParam) { got.add("subscribed") }
            override fun onFail(seq: Int, reason: Int, srvRes: Int, e: Exception?) {}
        })
        // Waiting for the subscription confirmation keeps the broadcasts below from being sent
        // before group 7/42 is subscribed.
        assertEquals("subscribed", got.poll(5, TimeUnit.SECONDS))
        // Group 7/41 is not subscribed, so this broadcast is dropped; had it arrived, it would sit
        // first in the queue and fail the next assert.
        ServiceNative.broadcast(7, 41, "room", "other", "x".toByteArray())
        ServiceNative.broadcast(7, 42, "room", "notice", "y".toByteArray())
        assertEquals("7/42 notice y", got.poll(5, TimeUnit.SECONDS))
        // A further 200 ms poll that finds nothing shows that no other broadcast was delivered.
        assertEquals(null, got.poll(200, TimeUnit.MILLISECONDS))
    }
}
