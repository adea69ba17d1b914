/*
 * Sends one gift through the revenue API against ServiceBackend and checks the echoed result. The
 * responder registered for the revenue service's im function decodes each request and answers
 * command 1007 by copying seq, propsId, count and recveruid from it into the reply. The
 * instrumentation looper mode runs the test on its own thread apart from the main looper, so poll
 * can block while the send proceeds.
 */
package tv.athena.live.component.revenue

import backend.ServiceBackend
import com.dorvarex.datinglive.DatingLiveApplication
import com.dorvarex.datinglive.onMain
import com.dorvarex.datinglive.reven.IRevenueConstantHelper
import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.PSCIMessageRequest
import com.yy.mobile.framework.revenuesdk.gift.IGiftRequestCallback
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.SendGiftResult
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import tv.athena.core.axis.AxisCenter
import tv.athena.live.api.revenue.IRevenueApi
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

/** A gift sent through the revenue API that the start set up reaches the revenue server, and its answer the caller. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DatingLiveApplication::class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
class RevenueApiTest {
    @Test
    fun giftSentThroughTheRevenueApiIsAnswered() {
        // Returning null for any other command lets ServiceBackend fall back to a recorded reply
        // or its NO_RECORD answer.
        ServiceBackend.respond(AxisCenter.getService(IRevenueConstantHelper::class.java)!!.revenueServiceName, "im") { r ->
            val req = PSCIMessageRequest.unmarshall(r.body)
            val body = JSONObject(req.jsonMsg)
            if (req.cmd != 1007) null else ServiceBackend.Reply(0, JSONObject().put("cmd", 2007).put("appId", 32).put("jsonMsg",
                    JSONObject().put("seq", body.getString("seq")).put("appId", 32).put("result", 1).put("propsId", body.getInt("propsId"))
                            .put("count", body.getInt("count")).put("recveruid", body.getLong("recveruid")).toString()).toString().toByteArray())
        }
        // A failure puts a string in the queue and a timeout yields null, so either one fails at
        // the cast below.
        val result = ArrayBlockingQueue<Any>(1)
        onMain {
            AxisCenter.getService(IRevenueApi::class.java)!!.getGiftApi()!!.sendGiftToUser(7, 1, "amy", 100, 2, "bob", 3, false, "", 10002,
                    object : IGiftRequestCallback<SendGiftResult> {
                        override fun onSuccess(r: SendGiftResult) { result.add(r) }
                        override fun onFail(code: Int, reason: String?) { result.add("$code $reason") }
                    })
        }
        val sent = result.poll(5, TimeUnit.SECONDS) as SendGiftResult
        // 7 and 3 come back only through the echo above, so they check what sendGiftToUser put in
        // the request.
        assertEquals(7, sent.resInfo.propsId)
        assertEquals(3, sent.resInfo.count)
    }
}
