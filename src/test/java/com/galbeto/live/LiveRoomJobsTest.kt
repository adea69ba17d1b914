/*
 * Tests the live room end to end: each test enters a room through the live room service as home
 * does, with recorded replies for the channel entrance and the room info, and then drives dialogs,
 * broadcasts, chat and animations. start() initialises preferences and the object store, signs in
 * as uid 7, installs a proxy auth model for uid 7 and initialises the live platform. enter()
 * builds room info in which host uid 9 sits at position 1, starts the room from the intent the
 * service sends and asks for the room info. inChatRoom also opens the IM and joins the chat room,
 * then closes the IM so the next test can open it; waitFor polls for work done on other threads.
 */
package com.galbeto.live

import android.os.Looper
import backend.ServiceBackend
import com.dorvarex.datinglive.BackendSession
import com.dorvarex.datinglive.liveroom.ILiveRoomService
import com.dorvarex.datinglive.liveroom.LiveRoomBuilder
import com.dorvarex.datinglive.liveroom.RoomType
import android.view.View
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.liveroom.ILiveRoomInfoMgr
import com.galbeto.live.ui.ExitConfirmFragment
import androidx.lifecycle.ViewModelProviders
import com.galbeto.live.anim.grabcrown.CrownAnimView
import com.galbeto.live.ui.CharmRankDialog
import com.galbeto.live.ui.WebPageFragment
import com.galbeto.live.ui.LiveRoomAcceptOnMicFragment
import com.galbeto.live.ui.LinkMicInviteDialog
import com.galbeto.live.ui.InviteDialogFragment
import com.galbeto.live.ui.ThunderBadgeObserver
import com.galbeto.live.ui.VideoIconsFragment2
import com.galbeto.live.viewmodel.GrabCrownViewModel
import com.galbeto.live.ui.GivingGiftPopupFragment
import com.yy.dating.pb.nano.Broadcast
import org.robolectric.shadows.ShadowToast
import tv.athena.service.api.message.ServiceMessage
import com.galbeto.live.ui.LiveRoomClosedFragment
import com.galbeto.live.ui.Room7InQueueFragment
import com.galbeto.live.ui.VideoFragment
import com.dorvarex.datinglive.commonbusiness.util.ObjectBoxHolder
import com.dorvarex.datinglive.framework.AppPreferences
import com.google.gson.Gson
import java.lang.reflect.Proxy
import tv.athena.auth.api.AuthModelHolder
import tv.athena.auth.api.hide.IAuthModel
import com.google.protobuf.nano.MessageNano
import com.yy.liveplatform.proto.nano.LpfChannel
import com.yy.liveplatform.proto.nano.LpfLiveinfo
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect
import com.yy.liveplatform.proto.nano.LpfLiveroomtemplate
import com.yy.liveplatform.proto.nano.LpfUser
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.galbeto.live.publicscreen.message.ChatMessageFactory
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.personal.IUserInfoService
import com.dorvarex.datinglive.revenue.streamlight.bomb.StreamLightGiftFragment
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.syroren.im._internals.shared.ServiceProvider
import com.syroren.im.model.chat.Message
import com.syroren.im.model.chat.contents.Text
import com.syroren.im.service.ChatService
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBroInfo
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftInfo
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftComboInfo
import org.robolectric.shadows.ShadowDialog
import tv.athena.core.sly.SlyFacade
import tv.athena.revenue.api.event.GiftBroadcastEvent
import tv.athena.service.api.message.GroupMessage2
import com.galbeto.live.publicscreen.ui.widget.LiveChatFragment
import com.im.api.IIM
import com.syroren.im.HMR
import com.syroren.im._internals.yyp.packet.Marshallable
import com.syroren.im._internals.yyp.packet.Pack
import com.syroren.im._internals.yyp.packet.Sender
import com.syroren.im._internals.yyp.packet.Uint32
import com.syroren.im._internals.yyp.packet.Uint64
import com.yy.platform.baseservice.YYServiceCore
import tv.athena.auth.api.event.LoginSuccessMessage
import tv.athena.live.api.chatroom.ChatExtendInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import android.graphics.Bitmap
import android.text.Spanned
import java.io.File
import com.galbeto.live.chatinput.ChatInputComponent
import com.galbeto.live.publicscreen.ui.holder.ChatMessageViewHolder
import com.dorvarex.datinglive.framework.event.ShowLoadingEvent
import com.galbeto.live.publicscreen.ui.widget.CenteredImageSpan
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tv.athena.core.axis.AxisCenter
import tv.athena.live.api.ChannelSDKConfig
import tv.athena.live.api.ILivePlatformService
import tv.athena.live.api.LivePlatformConfig
import tv.athena.live.api.MediaSDKConfig

/** The live room's jobs, from entering a room the way home does, with the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LiveRoomJobsTest {
    /**
     * Every reply, push and broadcast in these tests names this sid, and the room compares
     * incoming ones against it.
     */
    private val sid = 100L
    private val app get() = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Result code 0 with the serialized message, recorded per server and function.
     */
    private fun reply(server: String, func: String, msg: MessageNano) =
            ServiceBackend.record(server, func, ServiceBackend.Reply(0, MessageNano.toByteArray(msg)))

    @Before
    fun start() {
        AppPreferences.getInstance().init(app)
        ObjectBoxHolder.init(app)
        BackendSession.signIn(7)
        // The proxy's uid 7 matches the signed-in uid, so unicasts pushed to 7 reach this user;
        // other methods return null.
        AuthModelHolder.setAuthModel(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IAuthModel::class.java)) { _, m, _ ->
            when (m.name) { "isLogin" -> true; "getUid" -> 7L; else -> null }
        } as IAuthModel)
        AxisCenter.getService(ILivePlatformService::class.java)!!.init(LivePlatformConfig().setCompAppId("test")
                .setChannelConfig(ChannelSDKConfig.Builder().setContext(app).setAppId(1).setOpenRegion("china").build())
                .setMediaConfig(MediaSDKConfig.Builder().setContext(app).setAppId("1").build()))
        idle()
    }

    /**
     * A user seated in this room, named "user <uid>"; the host and the guests are built this way.
     */
    private fun seat(uid: Long, position: Int) = LpfLiveinterconnect.LiveInterconnectInfo().apply {
        sid = this@LiveRoomJobsTest.sid
        user = LpfUser.UserInfo().apply { this.uid = uid; nickName = "user $uid" }
        liveStatus = 1
        positionInfo = LpfLiveinterconnect.LivePositionInfo().apply { this.position = position; positionStatus = 1 }
    }

    /**
     * businessType is the room type's ordinal, the same value the entrance reply gives. The host
     * (uid 9 at position 1) comes first in connectInfos, followed by the guests, and the list is
     * serialized with Gson into the module's info string.
     */
    private fun roomInfo(closed: Boolean, guests: Array<LpfLiveinterconnect.LiveInterconnectInfo>, roomType: RoomType) = LpfLiveroomtemplate.GetLiveRoomInfoResp().apply {
        liveRoomInfo = LpfLiveroomtemplate.LiveRoomInfo().apply {
            sid = this@LiveRoomJobsTest.sid
            businessType = roomType.ordinal
            anchorUid = 9
            channelInfo = LpfLiveinfo.ChannelLiveInfo().apply { channelClose = closed }
            val host = seat(9, 1).apply { user.nickName = "host" }
            liveViewModule = LpfLiveroomtemplate.LiveViewModule().apply {
                type = 1; info = Gson().toJson(LpfLiveinterconnect.LiveInterconnectingInfo().apply { connectInfos = arrayOf(host) + guests })
            }
        }
    }

    /** Enters the room through the live room service, as home does, and opens the room it starts. */
    private fun enter(closed: Boolean = false, guests: Array<LpfLiveinterconnect.LiveInterconnectInfo> = arrayOf(),
                      roomType: RoomType = RoomType.OPEN): LiveRoomActivity {
        // The entrance reply and the room info must name the same room type.
        reply("lpfChannel", "entranceChannel", LpfChannel.EntranceChannelResp().apply { liveBzType = roomType.ordinal })
        reply("lpfLiveRoomTemplate", "getLiveRoomInfo", roomInfo(closed, guests, roomType))
        AxisCenter.getService(ILiveRoomService::class.java)!!.enterLiveRoom(app, LiveRoomBuilder(sid))
        idle()
        // The service only sends an intent; the test checks that it targets LiveRoomActivity and
        // builds the activity from it.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(LiveRoomActivity::class.java.name, intent.component!!.className)
        val room = Robolectric.buildActivity(LiveRoomActivity::class.java, intent).setup().get()
        room.liveViewModel()!!.queryRoomInfo() // what the seat view does once joined
        idle()
        return room
    }

    @Test
    fun enteringARoomLoadsItsSeatsAndLeavingAsksToConfirm() {
        val room = enter()
        assertEquals(sid, room.currentRoomSid)
        // The owner seat is the anchor, uid 9.
        assertEquals(9L, room.liveViewModel()!!.getOwnerSeatLiveData().value!!.uid)
        // Back asks for confirmation and does not finish the room.
        room.onBackPressed()
        idle()
        assertTrue(room.supportFragmentManager.findFragmentByTag("ExitConfirmFragment") is ExitConfirmFragment)
        assertTrue(!room.isFinishing)
    }

    @Test
    fun aClosedRoomShowsTheClosedPage() {
        val room = enter(closed = true)
        assertTrue(room.supportFragmentManager.fragments.any { it is LiveRoomClosedFragment })
    }

    @Test
    fun micApplyCancelAcceptAndLeave() {
        val vm = enter().liveViewModel()!!
        BackendSession.reply("dating_api", "applyInterConnect", "\"ok\"")
        vm.applyForInterConnect(null)
        idle()
        // The apply status is true after applying and false after cancelling.
        assertEquals(true, vm.getApplyStatusLiveData().value)
        BackendSession.reply("dating_api", "cancelApplyInterConnect", "\"ok\"")
        vm.cancelInterConnect()
        idle()
        assertEquals(false, vm.getApplyStatusLiveData().value)

        reply("lpfMedia", "replyInviteLiveInterconnect", LpfLiveinterconnect.ReplyInviteLiveInterconnectResp())
        reply("lpfMedia", "closeLiveInterconnect", LpfLiveinterconnect.CloseLiveInterconnectResp())
        var accepted = -1
        // The signed-in user, uid 7, accepts for position 2; the callback's code 0 means success.
        val me = LpfLiveinterconnect.LiveInterconnectInfo().apply { sid = this@LiveRoomJobsTest.sid; user = LpfUser.UserInfo().apply { uid = 7 } }
        vm.acceptInviteLive(me, 2, { code, _ -> accepted = code }, null, false)
        vm.closeLiveInterconnect(7)
        idle()
        assertEquals(0, accepted)
        assertTrue(ServiceBackend.requests.any { it.funcName == "closeLiveInterconnect" })
    }

    /**
     * An invite from uid 9 to position 2 in this room; extend is passed through as given.
     */
    private fun micInvite(extend: String = "") = MessageNano.toByteArray(LpfLiveinterconnect.InviteLiveInterconnectUnicast().apply {
        inviteUserInfo = LpfLiveinterconnect.LiveInterconnectInfo().apply { sid = this@LiveRoomJobsTest.sid; user = LpfUser.UserInfo().apply { uid = 9 } }
        position = 2; this.extend = extend
    })

    @Test
    fun anInviteToGoOnMicInTheOpenRoomIsAcceptedOnItsDialog() {
        GlobalMessageCenter2.init(app) // the start's, which tracks the open room
        val room = enter()
        // Camera and microphone are granted, so going on mic has the permissions it asks for.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO)
        BackendSession.reply("dating_user", "isBindMobile", """{"isBindMobile":true}""")
        reply("lpfMedia", "replyInviteLiveInterconnect", LpfLiveinterconnect.ReplyInviteLiveInterconnectResp())
        // The log is cleared, so the check below sees only requests caused by tapping confirm.
        ServiceBackend.requests.clear()
        // A unicast to uid 7, the signed-in user, and so a real invite arriving.
        ServiceBackend.push(7, 0, 0, "lpfMedia", "inviteLiveInterconnectUnicast", micInvite("""{"bzClientExtend":"{}"}"""))
        idle()
        (room.supportFragmentManager.findFragmentByTag("LiveRoomAcceptOnMicFragment") as LiveRoomAcceptOnMicFragment)
                .requireView().findViewById<View>(R.id.tv_confirm).performClick()
        idle()
        assertTrue(ServiceBackend.requests.any { it.funcName == "replyInviteLiveInterconnect" })
    }

    @Test
    fun anUnansweredMicInviteClosesByItselfWhileTheAppIsInTheBackground() {
        val room = enter()
        // The dialog is shown directly, with no push.
        LiveRoomAcceptOnMicFragment.show(room.supportFragmentManager, 0, micInvite())
        idle()
        val dialog = room.supportFragmentManager.findFragmentByTag("LiveRoomAcceptOnMicFragment")!!
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnStop(room) // the app sent to the background
        // The clock is advanced 21 s with the room stopped; the dialog must close itself.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(21))
        assertFalse(dialog.isAdded)
    }

    @Test
    fun aMicInviteNamingNoSeatedUsersStillShowsItsDialog() {
        val room = enter()
        // An invite whose user list is empty must still show the accept button.
        LiveRoomAcceptOnMicFragment.show(room.supportFragmentManager, 0, micInvite("""{"bzClientExtend":"{\"userInfoList\":[]}"}"""))
        idle()
        val dialog = room.supportFragmentManager.findFragmentByTag("LiveRoomAcceptOnMicFragment")!!.requireView()
        assertEquals(app.getString(R.string.live_room_invite_you_on_mic_accept), dialog.findViewById<TextView>(R.id.tv_confirm).text.toString())
    }

    @Test
    fun theLinkMicInviteDialogRepliesToTheInviteItWasOpenedFor() {
        tv.athena.util.AppContext.init(app) // as the start does; the dialog sizes itself from it
        val room = enter()
        reply("lpfMedia", "replyInviteLiveInterconnect", LpfLiveinterconnect.ReplyInviteLiveInterconnectResp())
        ServiceBackend.requests.clear()
        // The dialog is opened for uid 9's invite to position 2.
        val dialog = LinkMicInviteDialog.newInstance(seat(9, 2), 2)
        dialog.show(room.supportFragmentManager, "LinkMicInviteDialog")
        idle()
        dialog.requireView().findViewById<View>(R.id.sure).performClick()
        idle()
        assertTrue(ServiceBackend.requests.any { it.funcName == "replyInviteLiveInterconnect" })
    }

    @Test
    fun theInviteTestDialogAsksForAUserIdInsteadOfSendingWithNone() {
        tv.athena.util.AppContext.init(app)
        val room = enter()
        // Created with 0 for the user, so send has no one to invite and shows the invalid-user
        // toast.
        val dialog = InviteDialogFragment.newInstance(0)
        dialog.show(room.supportFragmentManager, "inviteDialogFragment")
        idle()
        dialog.requireView().findViewById<View>(R.id.send).performClick()
        idle()
        assertEquals(app.getString(R.string.commonBusiness_invalid_user), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theHostsOfflineStateShowsItsOfflineViewOnTheSeatIcons() {
        val room = enter()
        val icons = room.supportFragmentManager.fragments.filterIsInstance<VideoIconsFragment2>().single()
        // The observer for seat 1, the host's seat, is told the host is offline.
        ThunderBadgeObserver(room.liveViewModel()!!, 1, icons).onChanged(true)
        assertEquals(View.VISIBLE, icons.requireView().findViewById<View>(R.id.hostOffLineGroup).visibility)
    }

    @Test
    fun theRoseButtonOpensTheGiftPopup() {
        val room = enter()
        room.findViewById<View>(R.id.sendRoseIcon).performClick()
        idle()
        assertTrue(room.supportFragmentManager.findFragmentByTag("GivingGiftPopupFragment") is GivingGiftPopupFragment)
    }

    @Test
    fun roomBroadcastsReachTheOpenRoom() {
        GlobalMessageCenter2.init(app)
        enter()
        // After entering, the info manager tracks this room's sid.
        assertEquals(sid, AxisCenter.getService(ILiveRoomInfoMgr::class.java)!!.currentRoomSid)
        val cast = Broadcast.BroadcastMessage().apply { content = """{"msg":"hi"}""" }
        // A "toast" broadcast whose JSON holds msg "hi" shows "hi".
        RxBus.getDefault().post(ServiceMessage(7, "svc_dating_cast", "toast", MessageNano.toByteArray(cast)))
        idle()
        assertEquals("hi", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theChatInputSendsATypedMessageToTheRoomButNotAnEmptyOne() {
        val sent = ArrayList<String>()
        val real = ServiceProvider.get(ChatService::class.java) as ServiceProvider.Service? // the IM's, when another test opened it
        ServiceProvider.register(ChatService::class.java, Proxy.newProxyInstance(javaClass.classLoader,
                arrayOf(ChatService::class.java, ServiceProvider.Service::class.java)) { _, m, a ->
            if (m.name == "send") sent.add(((a[0] as Message).content as Text).text); null } as ServiceProvider.Service)
        try {
            AxisCenter.getService(IUserInfoService::class.java)!!.saveUserInfo(UserInfo().apply { uid = 7; nickName = "me" })
            BackendSession.reply("dating_user", "isBindMobile", """{"isBindMobile":true}""")
            enter().findViewById<View>(R.id.fl_chat_input).performClick()
            val input = ShadowDialog.getLatestDialog()
            // "  " is only whitespace and must not be sent; only "hello" goes out.
            for (text in listOf("  ", "hello")) {
                input.findViewById<EditText>(R.id.chat_input).setText(text)
                input.findViewById<View>(R.id.send_iv).performClick()
                idle()
            }
            assertEquals(listOf("hello"), sent)
        } finally {
            ServiceProvider.register(ChatService::class.java, real)
        }
    }

    /** The room's chat input, for the signed-in user "me". */
    private fun chatInput(): ChatInputComponent {
        // The user's info is saved before entering, so the input has a nickname to send under.
        AxisCenter.getService(IUserInfoService::class.java)!!.saveUserInfo(UserInfo().apply { uid = 7; nickName = "me" })
        return ChatInputComponent(enter())
    }

    @Test
    fun theChatInputDialogClosesWhenDismissed() {
        val input = chatInput()
        input.showDialog("")
        input.dismissDialog()
        idle()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun hidingTheChatInputClosesItAndClearsItsTextWithoutSendingIt() {
        val input = chatInput()
        input.showDialog("hello")
        idle()
        input.hideDialog()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertFalse(dialog.isShowing)
        // Reopening the same dialog shows it empty: hiding cleared the "hello" it was opened with.
        input.showDialog("")
        assertEquals("", dialog.findViewById<EditText>(R.id.chat_input).text.toString())
    }

    @Test
    fun giftAndGuardBroadcastsPlayTheirAnimations() {
        val room = enter()
        // The guard's player reports its end: the looper may run the clock past a whole animation.
        val guardView = room.findViewById<ViewGroup>(R.id.live_room_guard_anim).getChildAt(0) as SVGAImageView
        val player = guardView.callback!!
        var guardPlayed = false
        // Delegates every callback to the player's own and records onFinished before forwarding
        // it.
        guardView.callback = object : SVGACallback by player { override fun onFinished() { guardPlayed = true; player.onFinished() } }
        // A one-rose gift from uid 8 to uid 9, with no icon or effect URLs.
        SlyFacade.post(GiftBroadcastEvent(1, 10002, GiftBroInfo().apply {
            propsId = 1; count = 1; senderuid = 8; sendernickname = "a"; recveruid = 9; recvernickname = "b"; realRecvernickname = "b"; expend = ""; giftComboInfo = GiftComboInfo().apply { comboHits = 1 }
            giftInfo = GiftInfo().apply { propsId = 1; name = "rose"; urlPrefix = ""; staticIcon = ""; effectList = listOf() } }))
        val guard = Broadcast.PushMessage().apply { type = 11; subType = 7; data = """{"sid":$sid,"svgaUrl":"http://x/guard.svga"}""" }
        SlyFacade.post(GroupMessage2(0, 2, sid, "svc_dating_cast", "room_shouhu", MessageNano.toByteArray(guard)))
        idle()
        // The gift opened the stream-light fragment and put an SVGA view in the gift container.
        assertTrue(room.supportFragmentManager.findFragmentByTag(StreamLightGiftFragment.getLogTag()) != null)
        assertTrue(room.findViewById<ViewGroup>(R.id.fl_svga_gift).getChildAt(0) is SVGAImageView)
        // The guard animation either already finished or still holds its drawable.
        assertTrue(guardPlayed || guardView.drawable is SVGADrawable)
    }

    private fun waitFor(what: () -> Boolean): Boolean {
        // A 5 s wall-clock deadline; each round advances the looper clock 50 ms and sleeps 5 ms
        // for other threads, and the last check is returned so a late success still counts.
        val end = System.currentTimeMillis() + 5000
        while (!what() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); Thread.sleep(5) }
        return what()
    }

    /** Enters the room with the app's IM open (as at sign-in) and its chat room joined; [body] gets the room and its public screen. */
    private fun inChatRoom(body: (LiveRoomActivity, LiveChatFragment) -> Unit) {
        GlobalMessageCenter2.init(app) // the start's, which finds the open room's chat
        // The IM state outlives a single test, so it is only initialised when still unavailable.
        if (HMR.getState() == HMR.State.Unavailable) { // the app's IM, opened at sign-in
            YYServiceCore.initWithGSLB(app, 7L, "", null, null)
            AxisCenter.getService(IIM::class.java)!!.init(app, 7L)
        }
        // The login message makes the IM open; the test waits up to 5 s for that.
        SlyFacade.post(LoginSuccessMessage(7L))
        assertTrue(waitFor { HMR.getState() == HMR.State.Opened })
        // The same packed body, a uint32 0, an empty string and the sid as uint32, answers both
        // the join and the text chat.
        val ok = Sender(object : Marshallable() {
            override fun marshall(pack: Pack) { pack.push(Uint32(0)).push("").push(Uint32(sid)) }
        }).apply { endPack() }.bytes
        ServiceBackend.record("svc_chn_chatroom_auther", "JoinChatRoom", ServiceBackend.Reply(0, ok))
        ServiceBackend.record("svc_chn_chatroom_textchat", "TextChat", ServiceBackend.Reply(0, ok))
        AxisCenter.getService(IUserInfoService::class.java)!!.saveUserInfo(UserInfo().apply { uid = 7; nickName = "me" })
        BackendSession.reply("dating_user", "isBindMobile", """{"isBindMobile":true}""")
        try {
            val room = enter()
            body(room, room.supportFragmentManager.fragments.filterIsInstance<LiveChatFragment>().single())
        } finally { // closed before the next test opens it again
            var closed = false
            // Either outcome counts as closed, and waitFor bounds the wait to 5 s.
            HMR.close(object : HMR.Completion {
                override fun onSuccess() { closed = true }
                override fun onFailed(error: com.syroren.im.Error) { closed = true }
            })
            waitFor { closed }
        }
    }

    /**
     * True once the adapter holds a ChatExtendInfo with this uid and message, waiting up to 5 s.
     */
    private fun LiveChatFragment.shows(uid: Long, text: String) =
        waitFor { adapter.chatInfos.any { (it as? ChatExtendInfo)?.run { this.uid == uid && message == text } == true } }

    @Test
    fun ownAndAnotherUsersMessagesShowOnThePublicScreenUnderTheirSenders() = inChatRoom { room, screen ->
        for (text in listOf("hello", "hello again")) {
            room.findViewById<View>(R.id.fl_chat_input).performClick()
            val input = ShadowDialog.getLatestDialog()
            input.findViewById<EditText>(R.id.chat_input).setText(text)
            input.findViewById<View>(R.id.send_iv).performClick()
            assertTrue(screen.shows(7, text))
        }
        // The chat room server's text broadcast (uri 773837) to the room's text group, from uid 8, as a room sends it
        val extra = Gson().toJson(mapOf("inner" to mapOf("athliveroom_chat_type" to "1", "athliveroom_nick_name" to "fan"),
                "outer" to ChatMessageFactory.buildChatMessage(8, "fan", "2", "hi from 8", "", "", "", "1")))
        // The packed body: the sid, sender uid 8, the text and a map with the extra.
        val chat = Pack().push(Uint32(sid)).push(Uint64(8)).push("hi from 8").push(mapOf("extra" to extra)).toBytes()
        // The buffer is little-endian: a 4-byte total length (10 + body), a 4-byte uri and a
        // 2-byte field make a 10-byte header, followed by the body.
        ServiceBackend.push(0, 0x80000000L, sid, "chatroom_textchat", "TextChatBc", java.nio.ByteBuffer.allocate(10 + chat.size)
                .order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt(10 + chat.size).putInt(773837).putShort(200).put(chat).array())
        assertTrue(screen.shows(8, "hi from 8"))
        idle() // the public screen laid out in the window
        val rows = (screen.view as ViewGroup).let { list -> (0 until list.childCount).mapNotNull {
            list.getChildAt(it).findViewById<TextView>(R.id.pub_message)?.text?.toString() } }
        // Each row reads as nickname then text, and the last three are the two own messages and
        // then the other user's.
        assertEquals(listOf("me hello", "me hello again", "fan hi from 8"), rows.takeLast(3))
    }

    @Test
    fun aRoomMessageWithoutItsKindIsListedOnThePublicScreen() {
        val screen = enter().supportFragmentManager.fragments.filterIsInstance<LiveChatFragment>().single()
        // A row whose info map has no "type" key must still be listed.
        screen.adapter.updateChatInfos(arrayListOf<tv.athena.live.api.chatroom.IChatInfo>(ChatExtendInfo().apply {
            mType = 1; uid = 8; message = "hi"; mInfoMap = hashMapOf("uid" to "8", "nick" to "fan", "message" to "hi") }))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // the public screen laid out
        val list = screen.view as ViewGroup
        // Each row carries its ChatExtendInfo as its tag.
        assertTrue((0 until list.childCount).any { (list.getChildAt(it).tag as? ChatExtendInfo)?.message == "hi" })
    }

    @Test
    fun aGiftRowReusedForAGiftWhoseIconIsKeptShowsThatGiftWhenAnEarlierIconArrives() {
        val room = enter()
        // Two 8 × 8 PNG files in the cache stand in as the gifts' local icons.
        val (ring, rose) = listOf("ring", "rose").map { name -> File(app.cacheDir, "$name.png").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }.path }
        fun gift(name: String, url: String) = ChatExtendInfo().apply { message = name
            // Type "2" marks a gift row; the receiver name's leading space gives "fan host".
            mInfoMap = hashMapOf("type" to "2", "nick" to "fan", "receiverName" to " host", "giftUrl" to url, "count" to "1", "giftName" to name) }
        // Two holders: `row` is reused across three gifts, and `other` loads the rose on its own
        // so the test knows when that icon is ready.
        val (row, other) = List(2) { ChatMessageViewHolder.create(android.widget.FrameLayout(room), null, 7L) }
        row.bind(gift("ring", ring), 0)
        assertTrue(waitFor { row.messageView.text.endsWith("ring#") }) // the ring's icon loaded and kept
        row.bind(gift("rose", rose), 0) // the rose's icon still loading when the row is reused
        row.bind(gift("ring", ring), 0)
        other.bind(gift("rose", rose), 0)
        assertTrue(waitFor { other.messageView.text.endsWith("rose#") })
        // The rose icon arriving late must not overwrite the ring that the row shows last.
        assertEquals("fan host ring#", row.messageView.text.toString())
    }

    @Test
    fun theCrownWinnersAndANewGuardsRowsShowOnThePublicScreen() {
        val row = ChatMessageViewHolder.create(android.widget.FrameLayout(enter()), null, 7L)
        val crown = app.getString(R.string.grab_crown_end_with_crown)
        val guard = app.getString(R.string.live_room_appear_guard)
        // Each text is a format string; the row must show it with "fan" filled in.
        for ((text, info) in listOf(crown to ChatMessageFactory.buildGuardMessage(crown, "fan"),
                guard to ChatMessageFactory.buildGuardNoticeMessage(guard, "the guarded host", "fan"))) {
            row.bind(ChatExtendInfo().apply { message = text; mInfoMap = info }, 0)
            assertEquals(String.format(text, "fan"), row.messageView.text.toString())
        }
    }

    @Test
    fun aNewNicknameReachesTheSendersRowsPastARowWithoutItsKind() {
        val screen = enter().supportFragmentManager.fragments.filterIsInstance<LiveChatFragment>().single()
        // The named row has type 3 and nick "fan"; the row before it has only a uid.
        val named = ChatExtendInfo().apply { mType = 1; uid = 8; message = "hi"; mInfoMap = hashMapOf("type" to "3", "nick" to "fan") }
        screen.adapter.updateChatInfos(arrayListOf<tv.athena.live.api.chatroom.IChatInfo>(ChatExtendInfo().apply { mType = 1; uid = 8; message = "hi"; mInfoMap = hashMapOf("uid" to "8") }, named))
        // Updating uid 8's info must reach the named row even though a row without a kind comes
        // first.
        screen.adapter.updateUserInfo(UserInfo().apply { uid = 8; nickName = "fan2" })
        assertEquals("fan2", named.mInfoMap["nick"])
    }

    @Test
    fun aSendersTitleShowsAsAnImageInPlaceOfItsMark() = inChatRoom { _, screen ->
        val title = File(app.cacheDir, "title.png")
        title.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // One privilege of category Title, whose url is the local PNG.
        val privilege = """{"allPrivileges":[{"category":"Title","url":"${title.path}"}]}"""
        AxisCenter.getService(ILiveRoomInfoMgr::class.java)!!.chatRoomApi!!.sendMessageToSelf(1, 8, "hi",
                ChatMessageFactory.buildChatMessage(8, "fan", "2", "hi", "", privilege, "", "1"), null, null)
        fun titled() = (screen.view as ViewGroup).let { list -> (0 until list.childCount).mapNotNull {
            list.getChildAt(it).findViewById<TextView>(R.id.pub_message)?.text as? Spanned } }
                .firstOrNull { it.getSpans(0, it.length, CenteredImageSpan::class.java).isNotEmpty() }
        assertTrue(waitFor { titled() != null })
        val text = titled()!!
        // Exactly one image span, and it starts where the text's '*' mark is.
        assertEquals(listOf(text.indexOf('*')), text.getSpans(0, text.length, CenteredImageSpan::class.java).map { text.getSpanStart(it) })
    }

    /** Opens the room's rule page from its charm rank, as the seat's charm and the rank's manual are tapped. */
    private fun openRulePage(room: LiveRoomActivity): WebPageFragment {
        (room.findViewById<ViewGroup>(R.id.grabCrownAnimHostView).getChildAt(0) as CrownAnimView).charmAnimView.performClick()
        idle()
        val rank = room.supportFragmentManager.findFragmentByTag("CharmRankFragment") as CharmRankDialog
        rank.requireView().findViewById<View>(R.id.ic_charm_manual).performClick()
        idle()
        return rank.childFragmentManager.findFragmentByTag("CrownRuleFragment") as WebPageFragment
    }

    @Test
    fun theRoomsRulePageOpensFromTheCharmRankAndOnceWhenACrownPlayStarts() {
        val room = enter()
        val page = openRulePage(room)
        // The web view loaded the page's own url.
        assertEquals(page.url, shadowOf(page.webView).lastLoadedUrl)

        BackendSession.reply("dating_play", "startPlay", """{"play":{"id":"p1","playType":"crown","active":true}}""")
        val crown = ViewModelProviders.of(room).get(GrabCrownViewModel::class.java)
        repeat(2) { crown.startRoomGame("1", "crown", "$sid"); idle() } // the host starts a play twice: the rules show once
        assertEquals(1, room.supportFragmentManager.fragments.count { it is WebPageFragment })
    }

    @Test
    fun aClosedRulePageNoLongerAnswersThePagesEvents() {
        val page = openRulePage(enter())
        // Back closes the page; advancing the clock 1 s lets its exit animation finish.
        page.requireView().findViewById<View>(R.id.back_iv).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // its exit animation ends
        RxBus.getDefault().post(ShowLoadingEvent(false)) // an open page's loading ends
        idle()
        // The loading view stays visible, because the closed page ignored the event.
        assertEquals(View.VISIBLE, page.loadingView.visibility)
    }

    @Test
    fun theCrownLeavesTheHostsSeatWhenTheRoomsPlayCrownsNoOne() {
        GlobalMessageCenter2.init(app) // the start's, which tracks the open room
        com.dorvarex.datinglive.framework.common.AppConfig2.init(app) // as the start does; the crown's animations are parsed with it
        val room = enter()
        // Posts a crown play update for play p1 in this room, with the given extra JSON fields
        // appended.
        fun crown(fields: String) = SlyFacade.post(GroupMessage2(0, 2, sid, "svc_dating_cast", "room_grab_crown", MessageNano.toByteArray(
                Broadcast.ResultJson().apply { type = 11; subType = 4; data = """{"sid":$sid,"playId":"p1","eventType":"update","play":{"id":"p1","active":true}$fields}""" })))
        val hostCrown = room.findViewById<ViewGroup>(R.id.grabCrownAnimHostView).getChildAt(0).findViewById<SVGAImageView>(R.id.item_crown_anim_view_crown)
        crown(""","crownUser":{"uid":9},"crownDisappearUrl":"http://x/off.svga"""") // the host holds the crown, its exit kept
        // A callback is set while the crown animation is attached, and it is cleared once the exit
        // has played through.
        assertTrue(waitFor { hostCrown.callback != null })
        crown(""","crownDisappearUrl":"http://x/gone.svga"""") // and then no one: the host's crown plays its exit to the end
        assertTrue(waitFor { hostCrown.callback == null })
    }

    @Test
    fun ownEntranceEffectPlaysOnEnteringARoom() {
        // The user's own info names an entrance effect.
        BackendSession.reply("dating_user", "getUserSimpleInfo", """{"uid":7,"nickName":"me","privilege":{"enterRoomEffectUrl":"http://x/enter.svga"}}""")
        var played = false
        // Wraps the effect view's callback in onActivityPostCreated, before the effect can play;
        // the proxy returns null for every call.
        app.registerActivityLifecycleCallbacks(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(android.app.Application.ActivityLifecycleCallbacks::class.java)) { _, m, a ->
            if (m.name == "onActivityPostCreated") { // the effect's player, once the room is made, tells its end
                val view = (a[0] as LiveRoomActivity).findViewById<ViewGroup>(R.id.live_room_enter_anim).getChildAt(0) as SVGAImageView
                val player = view.callback!!
                view.callback = object : SVGACallback by player { override fun onFinished() { played = true; player.onFinished() } }
            }
            null
        } as android.app.Application.ActivityLifecycleCallbacks)
        enter()
        // The effect finished during enter()'s idles.
        assertTrue(played)
    }

    @Test
    fun theRoomsOnlineCountAndRosesReceivedBroadcastsReachItsSeatViews() {
        com.dorvarex.datinglive.commonbusiness.message.GlobalMessageCenter.register() // as the start does
        val room = enter()
        fun cast(func: String, subSid: Long, data: String) = SlyFacade.post(GroupMessage2(0, 2, sid, "svc_dating_cast", func,
                MessageNano.toByteArray(Broadcast.BroadcastMessage().apply { sid = 11L; this.subSid = subSid; this.data = data })))
        // These counts reach the view model's apply data; apply_man is 2.
        cast("room_online_user_change", 6, """{"online_man":1,"apply_man":2,"online_woman":3,"apply_woman":4}""")
        cast("room_gift_recv_change", 5, """{"sid":$sid,"roomType":1,"uid":9,"recvAmount":12}""") // the host got roses
        idle()
        assertEquals(2, room.liveViewModel()!!.getApplyUnicatLiveData().value!!.apply_man)
        // The host's rose count shows the 12 received.
        assertEquals("12", room.findViewById<View>(R.id.hostIconGroup).findViewById<android.widget.TextView>(R.id.roseCountText).text.toString())
    }

    @Test
    fun theSeatsThePublicScreenAndTheBottomBarShareTheWindow() {
        val room = enter()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)) // the public screen sized below the seats
        val window = room.window.decorView
        // Each view must have a nonzero size and lie within the window; the failure message names
        // the view.
        for (id in listOf(R.id.host_area, R.id.male, R.id.female, R.id.hostIconGroup, R.id.apply_connect, R.id.closeIcon,
                R.id.live_room_chat_container, R.id.fl_chat_input, R.id.sendRoseIcon, R.id.iv_send_gift, R.id.live_room_exit)) {
            val view = room.findViewById<View>(id)
            val at = IntArray(2).also { view.getLocationInWindow(it) }
            assertTrue(room.resources.getResourceEntryName(id), view.width > 0 && view.height > 0 &&
                    at[0] + view.width <= window.width && at[1] + view.height <= window.height)
        }
    }

    @Test
    fun theSeatApplyButtonShowsTheQueueOnceApplied() {
        val room = enter(roomType = RoomType.SEVEN_ROOM)
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO)
        BackendSession.reply("dating_api", "applyInterConnect", "\"ok\"")
        // Apply first, so the apply button opens the queue.
        room.liveViewModel()!!.applyForInterConnect(null)
        idle()
        room.findViewById<View>(R.id.room_7_apply).performClick()
        idle()
        val seats = room.supportFragmentManager.fragments.filterIsInstance<VideoFragment>().single()
        // The queue is shown in the seat fragment's own child manager, under the tag
        // LiveApplyListDialog.
        assertTrue(seats.childFragmentManager.findFragmentByTag("LiveApplyListDialog") is Room7InQueueFragment)
    }

    @Test
    fun anImInviteOpensTheRoomItNames() {
        // Only the entrance reply is needed before the intent is sent; invite id 5 rides in the
        // builder extra.
        reply("lpfChannel", "entranceChannel", LpfChannel.EntranceChannelResp().apply { liveBzType = RoomType.OPEN.ordinal })
        AxisCenter.getService(ILiveRoomService::class.java)!!.imInviteLiveEnterRoom(app, sid, 5, false)
        idle()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(LiveRoomActivity::class.java.name, intent.component!!.className)
        assertEquals(5L, intent.getParcelableExtra<LiveRoomBuilder>("live_room_entry_arg")!!.inviteId)
    }

    @Test
    fun aGuestOnTheMicLeavesTheMicWhenLeavingTheRoom() {
        // The signed-in user, uid 7, sits on the mic at position 2.
        val room = enter(guests = arrayOf(seat(7, 2)))
        reply("lpfMedia", "closeLiveInterconnect", LpfLiveinterconnect.CloseLiveInterconnectResp())
        // Cleared so that the check below only sees requests made while leaving.
        ServiceBackend.requests.clear()
        room.findViewById<View>(R.id.closeIcon).performClick()
        idle()
        // Confirming the quit finishes the room and takes the guest off the mic.
        room.supportFragmentManager.findFragmentByTag("ExitConfirmFragment")!!.requireView().findViewById<View>(R.id.liveRoomQuitBtn).performClick()
        idle()
        assertTrue(room.isFinishing)
        assertTrue(ServiceBackend.requests.any { it.funcName == "closeLiveInterconnect" })
    }

    @Test
    fun anotherUsersEntranceEffectUnicastPlaysInTheRoom() {
        val room = enter()
        var played = false
        val view = room.findViewById<ViewGroup>(R.id.live_room_enter_anim).getChildAt(0) as SVGAImageView
        val player = view.callback!!
        view.callback = object : SVGACallback by player { override fun onFinished() { played = true; player.onFinished() } }
        val enter = """{"uid":8,"nick":"fan","avatar":"","enterRoomEffectType":"svga","enterRoomEffectUrl":"http://x/fan.svga"}"""
        // Unicast to uid 7: the effect of uid 8, "fan", entering.
        ServiceBackend.push(7, 0, 0, "svc_dating_cast", "room_enter_effect", MessageNano.toByteArray(Broadcast.PushMessage().apply { data = enter }))
        assertTrue(waitFor { played })
    }

    @Test
    fun assessingTheHostSendsTheChosenReasonAndNoTextOfItsOwn() {
        val room = enter()
        BackendSession.reply("dating_user", "queryEvaluationReason", """[{"id":2,"content":"late"},{"id":3,"content":"rude"}]""")
        BackendSession.reply("dating_user", "commitEvaluation", """{"res":1}""")
        AxisCenter.getService(ILiveRoomService::class.java)!!.showAssessMatchMakerFragment(room.supportFragmentManager, room.currentHostUserInfo)
        idle()
        val assess = room.supportFragmentManager.findFragmentByTag("AssessMatchMakerFragment")!!.requireView()
        assess.findViewById<View>(R.id.tv_not_satisfied).performClick()
        idle()
        val reasons = assess.findViewById<ViewGroup>(R.id.rv_reason)
        // Child 1 of the reasons list is "rude", whose id is 3.
        assertEquals("rude", reasons.getChildAt(1).findViewById<android.widget.TextView>(R.id.tv_problem).text.toString())
        reasons.getChildAt(1).performClick()
        assess.findViewById<View>(R.id.bt_submit).performClick()
        idle()
        val sent = String(ServiceBackend.requests.last { it.funcName == "commitEvaluation" }.body)
        // The submitted body holds reason id 3 and an empty otherReason.
        assertTrue(sent, sent.contains("\"reasonId\":3") && sent.contains("\"otherReason\":\"\""))
    }
}
