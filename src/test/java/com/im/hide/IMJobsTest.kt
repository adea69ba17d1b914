package com.im.hide

import android.os.Looper
import backend.ServiceBackend
import com.dorvarex.datinglive.BackendSession
import com.google.protobuf.ByteString
import com.google.protobuf.MessageLite
import com.im.api.IIM
import com.im.api.IImGroup
import com.im.api.callback.IRequestCallback
import com.im.api.chat.ISystemMsgService
import com.im.hide.conversation.ConversationRepository
import com.im.hide.conversation.ConversationViewModel
import com.syroren.im.HMR
import com.syroren.im._internals.proto.Chat
import com.syroren.im._internals.proto.Group
import com.syroren.im._internals.proto.Im
import com.syroren.im._internals.proto.Push
import com.syroren.im._internals.proto.Queue
import com.syroren.im.model.chat.Message
import com.syroren.im.model.chat.contents.Text
import com.syroren.im.model.id.User
import com.syroren.im.service.ChatService
import com.syroren.im.service.ChatStoreService
import com.yy.platform.baseservice.YYServiceCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tv.athena.auth.api.event.LoginSuccessMessage
import tv.athena.core.axis.AxisCenter
import tv.athena.core.sly.SlyFacade

/** The IM jobs as the app runs them: IIM.init at start, the IM opened at sign-in, then each screen's data. */
@RunWith(RobolectricTestRunner::class)
class IMJobsTest {
    private val im = "svc_china_cim_private_share_proxy"
    private var pulled = emptyList<Im.Msg>()

    private fun waitFor(what: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 5000
        while (!what() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return what()
    }

    private fun reply(func: String, body: MessageLite) =
        ServiceBackend.record(im, "cim.proto.ProxyService.$func", ServiceBackend.Reply(0, body.toByteArray()))

    /** The server queues [msgs] for me and tells my channel, which pulls them. */
    private fun deliver(vararg msgs: Im.Msg) {
        pulled = msgs.toList()
        val push = Push.IMPushMsgRequest.newBuilder().setSeqId(9).setMsg(msgs[0]).build()
        ServiceBackend.push(42L, 0, 0, "service_api_gateway", "cim.proto.PushService.IMPushMsg", push.toByteArray())
    }

    private fun text(from: Long, to: Long, text: String, uuid: String) = Im.Msg.newBuilder().setAction(Im.Action.kP2PChat.number)
        .setTimestamp(System.currentTimeMillis()).setContent(Chat.P2PChatRequest.newBuilder().setFromUid(from).setToUid(to)
            .setMsgType(0).setContent(ByteString.copyFromUtf8(text)).setUuid(uuid).build().toByteString()).build()

    private val store get() = HMR.getService(ChatStoreService::class.java)

    @Before
    fun initThenSignIn() {
        if (HMR.getState() == HMR.State.Opened) return // the start ran in an earlier test of this run
        BackendSession.signIn(42L)
        YYServiceCore.initWithGSLB(RuntimeEnvironment.getApplication(), 7L, "", null, null) // the app's channel, which the IM delegates to
        ServiceBackend.respond(im, "cim.proto.ProxyService.PullPrivateMessages") {
            ServiceBackend.Reply(0, Queue.PullMessagesResponse.newBuilder().addAllMsgs(pulled).build().toByteArray()).also { pulled = emptyList() }
        }
        AxisCenter.getService(IIM::class.java)!!.init(RuntimeEnvironment.getApplication(), 7L)
        SlyFacade.post(LoginSuccessMessage(42L))
        waitFor { HMR.getState() == HMR.State.Opened }
    }

    @Test
    fun initThenSignInOpensTheIm() {
        assertEquals(HMR.State.Opened, HMR.getState())
        assertEquals(42L, HMR.getMe().id)
    }

    @Test
    fun friendRequestsListAndAccept() {
        BackendSession.reply("dating_user_relation", "getAllFriendRequestApply", """[{"userInfo":{"uid":43,"nickName":"Ann"},"status":0}]""")
        BackendSession.reply("dating_user_relation", "acceptFriendApply", "")
        val repository = AxisCenter.getService(ConversationRepository::class.java)!!
        var names: List<String>? = null
        var accepted: Boolean? = null
        repository.getAddFriendRecordList(1).subscribe { names = it.data.map { r -> r.userInfo.nickName } }
        repository.acceptFriendApply(43L).subscribe { accepted = it }
        assertTrue(waitFor { names != null && accepted != null })
        assertEquals(listOf("Ann"), names)
        assertEquals(true, accepted)
    }
}
