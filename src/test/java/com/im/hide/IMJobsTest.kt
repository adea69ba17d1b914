package com.im.hide

import android.os.Looper
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.google.protobuf.nano.MessageNano
import com.im.hide.conversation.ConversationListAdapter
import com.im.hide.conversation.IMMainActivity
import com.im.hide.ui.ChatActivity
import com.im.hide.ui.GroupChatActivity
import com.im.hide.event.LaunchGroupChatActivityEvent
import com.dorvarex.datinglive.framework.rxbus.RxBus
import org.robolectric.Robolectric
import backend.ServiceBackend
import com.dorvarex.datinglive.BackendSession
import com.dorvarex.datinglive.commonbusiness.util.ObjectBoxHolder
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.personal.IUserInfoService
import com.google.protobuf.ByteString
import com.google.protobuf.MessageLite
import com.im.api.IIM
import com.im.api.IImGroup
import com.im.api.callback.IRequestCallback
import com.im.api.chat.ISystemMsgService
import com.im.hide.conversation.ConversationRepository
import com.im.hide.conversation.ConversationViewModel
import com.im.hide.group.repository.GroupChatRepository
import com.im.hide.group.util.GroupInfoUtils
import com.im.hide.repository.ChatRepository
import com.syroren.im.HMR
import com.syroren.im._internals.proto.Chat
import com.syroren.im._internals.proto.Group
import com.syroren.im._internals.proto.Im
import com.syroren.im._internals.proto.Push
import com.syroren.im._internals.proto.Queue
import com.syroren.im._internals.yyp.packet.Marshallable
import com.syroren.im._internals.yyp.packet.Pack
import com.syroren.im._internals.yyp.packet.Receiver
import com.syroren.im._internals.yyp.packet.Sender
import com.syroren.im._internals.yyp.packet.Uint32
import com.syroren.im._internals.yyp.packet.Unpack
import com.syroren.im.model.chat.Message
import com.syroren.im.model.chat.group.GroupMemberInfo
import com.syroren.im.model.chat.contents.Text
import com.syroren.im.model.id.ChatRoom
import com.syroren.im.model.id.User
import com.syroren.im.service.ChatService
import com.syroren.im.service.ChatStoreService
import com.yy.platform.baseservice.YYServiceCore
import yyservicesdk.ServiceNative
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tv.athena.auth.api.AuthModelHolder
import tv.athena.auth.api.event.LoginSuccessMessage
import tv.athena.auth.api.hide.IAuthModel
import java.lang.reflect.Proxy
import tv.athena.core.axis.AxisCenter
import tv.athena.core.sly.SlyFacade
import tv.athena.live.basesdk.channel.Callback
import tv.athena.live.basesdk.channel.ChannelSDKManager

/** The IM jobs as the app runs them: IIM.init at start, the IM opened at sign-in, then each screen's data. */
@RunWith(RobolectricTestRunner::class)
class IMJobsTest {
    /**
     * The IM's request service. Every reply recorded through reply() and every pull answer is
     * registered under this name.
     */
    private val im = "svc_china_cim_private_share_proxy"
    /**
     * Messages that the next PullPrivateMessages hands back. The responder empties this after one
     * answer, so a second pull returns nothing new.
     */
    private var pulled = emptyList<Im.Msg>()

    /**
     * Returns the condition's last value, for callers to assert. It is false if the condition
     * still fails after about 5 s.
     */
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
        // The push carries only the first message with sequence 9. The full list reaches the
        // client through the pull that the push triggers.
        val push = Push.IMPushMsgRequest.newBuilder().setSeqId(9).setMsg(msgs[0]).build()
        ServiceBackend.push(42L, 0, 0, "service_api_gateway", "cim.proto.PushService.IMPushMsg", push.toByteArray())
    }

    /**
     * A one-to-one text as the server queues it: action kP2PChat and content a serialized
     * P2PChatRequest. Each test passes its own uuid.
     */
    private fun text(from: Long, to: Long, text: String, uuid: String) = Im.Msg.newBuilder().setAction(Im.Action.kP2PChat.number)
        .setTimestamp(System.currentTimeMillis()).setContent(Chat.P2PChatRequest.newBuilder().setFromUid(from).setToUid(to)
            .setMsgType(0).setContent(ByteString.copyFromUtf8(text)).setUuid(uuid).build().toByteString()).build()

    /**
     * This is a getter, so each read fetches the service from the IM opened for the current test.
     */
    private val store get() = HMR.getService(ChatStoreService::class.java)

    @Before
    fun initThenSignIn() {
        // Registered before the IM opens, so any pull it makes is answered. Each answer hands over
        // the queued messages and clears them.
        ServiceBackend.respond(im, "cim.proto.ProxyService.PullPrivateMessages") {
            ServiceBackend.Reply(0, Queue.PullMessagesResponse.newBuilder().addAllMsgs(pulled).build().toByteArray()).also { pulled = emptyList() }
        }
        // Only isLogin and getUid are answered. Any other method returns null, which the proxy
        // turns into a NullPointerException where the return type is primitive.
        AuthModelHolder.setAuthModel(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IAuthModel::class.java)) { _, m, _ ->
            when (m.name) { "isLogin" -> true; "getUid" -> 42L; else -> null }
        } as IAuthModel) // the account signed in
        // The state is read before anything below changes it. Preferences, ObjectBox and IIM.init
        // then run only in the first test of the process.
        val start = HMR.getState() == HMR.State.Unavailable // the start, once a process
        if (start) {
            AppPreferences.getInstance().init(RuntimeEnvironment.getApplication())
            ObjectBoxHolder.init(RuntimeEnvironment.getApplication())
        }
        // This runs before signIn in every test, so signIn binds this channel.
        YYServiceCore.initWithGSLB(RuntimeEnvironment.getApplication(), 7L, "", null, null) // the app's channel, which the IM delegates to
        ServiceNative.setBinder(null) // the backend's replacement checks the token
        BackendSession.signIn(42L)
        if (start) AxisCenter.getService(IIM::class.java)!!.init(RuntimeEnvironment.getApplication(), 7L)
        // Posting the login message is what opens the IM. The wait's result is not asserted here;
        // initThenSignInOpensTheIm checks the state.
        SlyFacade.post(LoginSuccessMessage(42L))
        waitFor { HMR.getState() == HMR.State.Opened }
    }

    @After
    fun signOut() { // each test opens the IM afresh; the close is done once its completion is told
        ServiceBackend.respond("dating_user", "getUserSimpleInfo") { null } // back to the records of later tests
        var closed = false
        // Success and failure both end the wait, so a failed close never holds teardown past the 5
        // s limit.
        HMR.close(object : HMR.Completion {
            override fun onSuccess() { closed = true }
            override fun onFailed(error: com.syroren.im.Error) { closed = true }
        })
        waitFor { closed }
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
        // Both requests are started before one wait that needs both results.
        repository.getAddFriendRecordList(1).subscribe { names = it.data.map { r -> r.userInfo.nickName } }
        repository.acceptFriendApply(43L).subscribe { accepted = it }
        assertTrue(waitFor { names != null && accepted != null })
        assertEquals(listOf("Ann"), names)
        assertEquals(true, accepted)
    }

    @Test
    fun aTextSentIsListedInTheConversations() {
        // An empty default response is enough for the send to complete.
        reply("P2PChat", Chat.P2PChatResponse.getDefaultInstance())
        var sent = false
        HMR.getService(ChatService::class.java).send(Message(User(43), Text("hi Ann")), object : HMR.Completion {
            override fun onSuccess() { sent = true }
            override fun onFailed(error: com.syroren.im.Error) {}
        })
        assertTrue(waitFor { sent })
        // value!! is read as soon as loadConversations returns, so this relies on the list being
        // set within that call.
        val item = ConversationViewModel(RuntimeEnvironment.getApplication()).apply { loadConversations() }
            .conversationListLiveData.value!!.items.first { it.id == 43L }
        assertEquals(0, item.unreadNum) // my own text leaves nothing unread
        assertEquals("hi Ann", item.content)
    }

    @Test
    fun aTextReceivedIsStoredAndReadBack() {
        deliver(text(145, 42, "are you there", "r1"))
        // An unread count of 1 shows that the pulled text was stored, not merely that the push
        // arrived.
        assertTrue(waitFor { store.getChat(User(145))?.unreadNum == 1L })
        var read: List<Message>? = null
        ChatRepository.getMessagesBefore(User(145)).subscribe { read = it }
        assertTrue(waitFor { read != null })
        assertEquals(listOf("are you there"), read!!.map { (it.content as Text).text })
    }

    @Test
    fun conversationListShowsTheLastTextAndUnreadCountOpeningClearsIt() {
        deliver(text(46, 42, "see you", "r2"))
        assertTrue(waitFor { store.getChat(User(46))?.unreadNum == 1L })
        // The screen opens only after the text is stored, so its first load already holds the row.
        val screen = Robolectric.buildActivity(IMMainActivity::class.java).setup().visible().get()
        val list = screen.findViewById<RecyclerView>(R.id.content_rcv)
        val adapter = list.adapter as ConversationListAdapter
        assertTrue(waitFor { adapter.data.any { it.id == 46L } })
        val at = adapter.data.indexOfFirst { it.id == 46L }
        // A RecyclerView has no view holder for rows outside layout, so the row is scrolled in
        // first.
        list.scrollToPosition(at)
        // Nothing is asserted here; the !! on the next line fails if the row never appears.
        waitFor { list.findViewHolderForAdapterPosition(at) != null }
        val row = list.findViewHolderForAdapterPosition(at)!!.itemView
        assertEquals("see you", row.findViewById<TextView>(R.id.conversation_content_tv).text.toString())
        assertEquals("1", row.findViewById<TextView>(R.id.conversation_unread_num_view).text.toString())
        row.performClick()
        // Robolectric records this start without launching ChatActivity. The unread count is
        // awaited on its own below.
        assertEquals(ChatActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(waitFor { store.getChat(User(46))!!.unreadNum == 0L })
    }

    private fun conversations(): Pair<IMMainActivity, ConversationListAdapter> {
        val screen = Robolectric.buildActivity(IMMainActivity::class.java).setup().visible().get()
        return screen to screen.findViewById<RecyclerView>(R.id.content_rcv).adapter as ConversationListAdapter
    }

    @Test
    fun theOpenListShowsATextArrivingWithTheSendersNameThenItsChatRead() {
        // The row's title comes from this profile reply for the unknown sender 148.
        ServiceBackend.respond("dating_user", "getUserSimpleInfo") {
            ServiceBackend.Reply(0, MessageNano.toByteArray(CommonPbConfig.ConfigItem().apply { message = """{"uid":148,"nickName":"Lee"}""" }))
        }
        // The list is open before the text is delivered, so the row must appear through a live
        // update rather than the first load.
        val (_, adapter) = conversations()
        deliver(text(148, 42, "new here", "r4"))
        assertTrue(waitFor { adapter.data.any { it.id == 148L && it.title == "Lee" && it.content == "new here" && it.unreadNum == 1 } })
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java).putExtra(ChatActivity.KEY_UID, 148L)
        Robolectric.buildActivity(ChatActivity::class.java, intent).setup().pause().stop().destroy() // read, then left
        // The count returns to 0 only after the chat screen has run its full lifecycle.
        assertTrue(waitFor { adapter.data.first { it.id == 148L }.unreadNum == 0 })
    }

    @Test
    fun aGroupConversationIsListedByNameAndOpensItsGroupChat() {
        reply("GetGroupProperties", Group.GetGroupsResponse.newBuilder().addGroups(Group.GroupItem.newBuilder()
            .setGroupId(6).putGroupProperties("nickname", "Runners")).build())
        deliver(Im.Msg.newBuilder().setAction(Im.Action.kGroupChat.number).setTimestamp(System.currentTimeMillis()).setContent(Group.GroupChatRequest
            .newBuilder().setGroupId(6).setFromUid(71).setMsgType(0).setContent(ByteString.copyFromUtf8("run at six")).setUuid("g6").build().toByteString()).build())
        val (screen, adapter) = conversations()
        assertTrue(waitFor { adapter.data.any { it.id == 6L && it.title == "Runners" && it.content == "run at six" } })
        val list = screen.findViewById<RecyclerView>(R.id.content_rcv)
        // Positions in this RecyclerView count the adapter's header rows, so the data index is
        // shifted by headerLayoutCount.
        val at = adapter.data.indexOfFirst { it.id == 6L } + adapter.headerLayoutCount
        list.scrollToPosition(at)
        waitFor { list.findViewHolderForAdapterPosition(at) != null }
        list.findViewHolderForAdapterPosition(at)!!.itemView.performClick()
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(GroupChatActivity::class.java.name, opened.component!!.className)
        assertEquals(6L, opened.getLongExtra(GroupChatActivity.KEY_GROUP_ID, 0))
        // accepting a group invite in a chat posts this event, which opens the group's chat too
        val chat = Robolectric.buildActivity(ChatActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java)
            .putExtra(ChatActivity.KEY_UID, 71L)).setup().get()
        // 6 is the id of the group this test delivered to.
        RxBus.getDefault().post(LaunchGroupChatActivityEvent(6))
        assertTrue(waitFor { shadowOf(chat).peekNextStartedActivity() != null })
        assertEquals(GroupChatActivity::class.java.name, shadowOf(chat).nextStartedActivity.component!!.className)
    }

    @Test
    fun chatSendsATextButNoEmptyOneAndShowsTheReply() {
        ServiceBackend.respond("dating_user", "getUserSimpleInfo") {
            // The request body is parsed as a ConfigMap, and the first run of digits in its label
            // is taken as the uid. A label holding 44 yields the name "U44".
            val uid = Regex("\\d+").find(MessageNano.mergeFrom(CommonPbConfig.ConfigMap(), it.body).label)!!.value
            ServiceBackend.Reply(0, MessageNano.toByteArray(CommonPbConfig.ConfigItem().apply { message = """{"uid":$uid,"nickName":"U$uid"}""" }))
        }
        reply("P2PChat", Chat.P2PChatResponse.newBuilder().setTimestamp(1).build())
        // The chat opens only once my own profile has loaded after sign-in.
        assertTrue(waitFor { AxisCenter.getService(IUserInfoService::class.java)!!.getMyUserInfo().uid == 42L }) // as signing in loads it
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java).putExtra(ChatActivity.KEY_UID, 44L)
        val chat = Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
        assertTrue(waitFor { chat.viewModel.oppositeUserInfo?.uid == 44L })
        assertEquals("U44", chat.findViewById<TextView>(R.id.im_chat_title).text.toString()) // the name, once the profile loads
        // The lambda re-reads the recorded requests on each call. The count kept in before lets
        // earlier P2PChat sends be ignored.
        val sends = { ServiceBackend.requests.filter { it.funcName.endsWith("P2PChat") } }
        val before = sends().size
        // The first click comes while the box is empty. The single "hello" asserted below shows
        // that nothing was sent for it.
        chat.findViewById<View>(R.id.im_message_list_send_message_btn).performClick()
        chat.findViewById<EditText>(R.id.im_message_list_enter_message_et).setText("hello")
        chat.findViewById<View>(R.id.im_message_list_send_message_btn).performClick()
        assertTrue(waitFor { sends().size > before })
        assertEquals(listOf("hello"), sends().drop(before).map { Chat.P2PChatRequest.parseFrom(it.body).content.toStringUtf8() })
        deliver(text(44, 42, "hi back", "r3"))
        assertTrue(waitFor { (chat.viewModel.newMessageLiveData.value?.message?.content as? Text)?.text == "hi back" })
        // The text arrives while its chat is open, so it leaves no unread count.
        assertEquals(0L, store.getChat(User(44))!!.unreadNum) // read as it is shown
    }

    @Test
    fun aSystemMessageReachesTheSystemChat() {
        // Both sender and target carry id 100001; the target's type is app_system.
        val notice = Chat.FanoutMPChatRequest.newBuilder().setFromIdType("user").setFromId(100001).setToIdType("app_system")
            .setToId(100001).setMsgType(0).setContent(ByteString.copyFromUtf8("welcome")).setUuid("s1").build()
        deliver(Im.Msg.newBuilder().setAction(Im.Action.kFanoutAppSessionChat.number).setTimestamp(System.currentTimeMillis()).setContent(notice.toByteString()).build())
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java).putExtra(ChatActivity.KEY_UID, 100001L)
        assertTrue(waitFor { store.chats.any { it.target.id == 100001L } })
        val list = ConversationViewModel(RuntimeEnvironment.getApplication()) // its system entry
        // The list is reloaded on each call, since a single load is a snapshot and the entry may
        // not be there yet.
        val entry = { list.loadConversations(); list.conversationListLiveData.value!!.items.first { it.id == 100001L } }
        assertTrue(waitFor { entry().content == "welcome" })
        assertEquals(1, entry().unreadNum)
        val chat = Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
        assertTrue(waitFor { chat.findViewById<TextView>(R.id.im_chat_title).text.toString() == "系统消息" })
        // This is recorded just before the send that needs an AppSessionChat answer.
        reply("AppSessionChat", Chat.AppSessionChatResponse.newBuilder().setTimestamp(2).build())
        var sent: Boolean? = null
        // The chat must be loaded first, or the sent text has no open chat to show in.
        assertTrue(waitFor { chat.viewModel.chat != null })
        AxisCenter.getService(ISystemMsgService::class.java)!!.sendSystemTextMsg("your photo passed") { sent = it }
        assertTrue(waitFor { (chat.viewModel.newMessageLiveData.value?.message?.content as? Text)?.text == "your photo passed" })
        assertEquals(true, sent)
    }

    @Test
    fun aGroupsInfoAndMembers() {
        reply("GetGroupProperties", Group.GetGroupsResponse.newBuilder().addGroups(Group.GroupItem.newBuilder()
            .setGroupId(5).putGroupProperties("nickname", "Hikers")).build())
        reply("QueryGroupMembers", Group.GetGroupMembersResponse.newBuilder().addMembers(Group.MemberItem.newBuilder()
            .setUid(43).putMemberProperties("nickName", "Ann")).build())
        var name: String? = null
        var members: List<Any>? = null
        GroupChatRepository.getGroupInfo(5, GroupInfoUtils.buildPropertyKeys()) { name = it.groupProperties.getCustomProperty("nickname") }
        AxisCenter.getService(IImGroup::class.java)!!.queryGroupMember(5, object : IRequestCallback<List<Any>> {
            override fun onSuccess(result: List<Any>) { members = result }
            override fun onFail(errorCode: Int, errMsg: String) {}
        })
        assertTrue(waitFor { name != null && members != null })
        assertEquals("Hikers", name)
        assertEquals(43L, (members!![0] as GroupMemberInfo).user.id)
    }

    @Test
    fun aChatRoomJoinedThenSentTo() {
        // One packed body answers both the join and the text chat.
        val ok = Sender(object : Marshallable() {
            override fun marshall(pack: Pack) { pack.push(Uint32(0)).push("").push(Uint32(7)) }
        }).apply { endPack() }.bytes
        ServiceBackend.record("svc_chn_chatroom_auther", "JoinChatRoom", ServiceBackend.Reply(0, ok))
        ServiceBackend.record("svc_chn_chatroom_textchat", "TextChat", ServiceBackend.Reply(0, ok))
        ChannelSDKManager.init(RuntimeEnvironment.getApplication(), 7L, null, "china", false, "chn")
        var joined = 0L
        var sent = false
        ChannelSDKManager.openAndJoin(42L, 7L, object : Callback.IJoinChannelCallback {
            override fun onSuccess(startCallType: Int, curTopSid: Long) { joined = curTopSid }
            override fun onFailed(errCode: Int, msg: String?) {}
            override fun onKickOff() {}
        })
        // joined holds the curTopSid from the success callback. It must equal the 7 passed to
        // openAndJoin.
        assertTrue(waitFor { joined == 7L })
        ChannelSDKManager.sendTextMessage(42L, ChatRoom(7), "hi room", null, object : Callback.ISendMessageCallback {
            override fun onSendMesseageToSelf(msg: Message?) {}
            override fun onSuccess(resCode: Int, id: Long, timestamp: Long) { sent = true }
            override fun onFailed(sdkErrCode: Int, srvErrCode: Int, ex: Exception?) {}
        })
        assertTrue(waitFor { sent })
        var text = "" // the request as the room's server reads it: app, room, sender, text
        // Fields are popped in the order they were packed. The first uint32 is skipped, and the
        // rest must follow it exactly.
        Receiver(ServiceBackend.requests.last { it.funcName == "TextChat" }.body).unmarshallWrap2(object : Marshallable() {
            override fun unmarshall(unpack: Unpack) {
                unpack.popUint32()
                assertEquals(7L, unpack.popUint32().toLong())
                assertEquals(42L, unpack.popUint64().toLong())
                text = unpack.popString()
            }
        })
        assertEquals("hi room", text)
    }
}
