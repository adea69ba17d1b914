/*
 * Checks three ServiceMessenger paths against the recorded service backend. A map request is
 * encoded into a ConfigMap label and its ConfigItem reply is decoded into the callback. A failing
 * call is retried until onMessageFail receives the code. A group subscription's pushes reach RxBus
 * through GlobalMessageCenter. Every test first binds user 7 in bindUser and pumps the main
 * looper, and the shared callback stores the last reply and failure code for the asserts.
 */
package com.dorvarex.datinglive.commonbusiness.service

import android.os.Looper
import backend.ServiceBackend
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.message.GlobalMessageCenter
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.google.protobuf.nano.MessageNano
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tv.athena.core.axis.AxisCenter
import tv.athena.service.api.BindResponse
import tv.athena.service.api.IBindCallback
import tv.athena.service.api.ISvcService
import tv.athena.service.api.ITokenProvider
import tv.athena.service.api.ServiceApi
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse
import tv.athena.service.api.message.GroupMessage2
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ServiceMessengerTest {

    /**
     * Set only by onMessageSuccess; if no success arrives it stays null and the !! in the asserts
     * throws.
     */
    private var reply: CommonPbConfig.ConfigItem? = null
    private var failCode = 0

    private val callback = object : IMessageCallback2<CommonPbConfig.ConfigItem> {
        // Supplies a fresh ConfigItem, the type the test reads the decoded reply from.
        override fun get() = CommonPbConfig.ConfigItem()
        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) { reply = response.message }
        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) { failCode = errorCode.code }
    }

    @Before
    fun bindUser() {
        AxisCenter.getService(ISvcService::class.java)!!.config().apply()
        // Binding uid 7 with a fixed token comes before any send. Its callbacks are empty because
        // the tests only need the bound state.
        ServiceApi.bind(7L, 0, object : ITokenProvider { override fun getToken(uid: Long) = "token" }, object : IBindCallback {
            override fun onBindSuccess(response: BindResponse) {}
            override fun onBindFail(errorCode: ServiceFailResult, ex: Exception?) {}
            override fun onKickOut(userId: Long, resultCode: Int, description: String) {}
        })
        // Idling lets the bind's posted work finish before a test sends anything.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun requestReachesBackendAndDecodedReplyReachesCallback() {
        // The asserts read this reply back through data and msg and expect the values that are set
        // here as message and detail.
        val answer = CommonPbConfig.ConfigItem().apply { message = "{\"nickName\":\"Amy\"}"; detail = "ok" }
        ServiceBackend.record("dating_user", "getUserSimpleInfo", ServiceBackend.Reply(0, MessageNano.toByteArray(answer)))

        ServiceMessenger.sendMapWithCallback("dating_user", "getUserSimpleInfo", mapOf("lId" to 7), callback)
        shadowOf(Looper.getMainLooper()).idle()

        // The last recorded request holds the body. Decoded as a ConfigMap, its label is the map
        // as JSON, so mapOf("lId" to 7) becomes {"lId":7}.
        val sent = ServiceBackend.requests.last()
        assertEquals("{\"lId\":7}", MessageNano.mergeFrom(CommonPbConfig.ConfigMap(), sent.body).label)
        assertEquals("{\"nickName\":\"Amy\"}", reply!!.data)
        assertEquals("ok", reply!!.msg)
    }

    @Test
    fun failureCodeReachesOnMessageFailAfterRetries() {
        ServiceBackend.record("dating_user", "broken", ServiceBackend.Reply(500, ByteArray(0), "down"))

        ServiceMessenger.sendMessage("dating_user", "broken", "{}", callback)
        // Ten seconds of looper time are idled so that delayed retries run. The test expects three
        // requests for broken in all, and then the 500 code in failCode.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS)

        assertEquals(500, failCode)
        assertEquals(3, ServiceBackend.requests.count { it.funcName == "broken" })
    }

    @Test
    fun subscribedBroadcastReachesGlobalMessageCenter() {
        GlobalMessageCenter.register()
        // test() subscribes before anything is pushed, so each push is either observed or filtered
        // as it arrives.
        val received = RxBus.getDefault().toObservable(GroupMessage2::class.java).test()
        ServiceMessenger.subscribe(2147483714L)
        shadowOf(Looper.getMainLooper()).idle()

        // One push goes to the subscribed group 2147483714 and one to group 99, which was never
        // subscribed. Only the first is expected on the bus, identified by its funcName.
        ServiceBackend.push(7L, 2147483714L, 0L, "dating_live", "roomNotice", "hi".toByteArray())
        ServiceBackend.push(7L, 99L, 0L, "dating_live", "otherGroup", "x".toByteArray())
        shadowOf(Looper.getMainLooper()).idle()

        received.assertValueCount(1)
        assertEquals("roomNotice", received.values()[0].funcName)
    }
}
