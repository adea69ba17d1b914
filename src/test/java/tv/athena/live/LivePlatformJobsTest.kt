/*
 * Exercises the live platform's room components under Robolectric against ServiceBackend. The
 * backend answers service calls with recorded protobuf replies keyed by server and function name,
 * and it can push broadcasts into a group. Before each test the service channel and the live
 * platform are set up with app id 1 and broadcast group 4242. Each test opens a room for sid 100
 * with just the component classes it needs, and @After stops that room. Results are read from
 * listeners, callbacks or the backend's recorded requests after the main looper is idled.
 */
package tv.athena.live

import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import backend.ServiceBackend
import com.google.protobuf.nano.MessageNano
import com.yy.liveplatform.proto.nano.LpfAudit
import com.yy.liveplatform.proto.nano.LpfChannel
import com.yy.liveplatform.proto.nano.LpfConfig
import com.google.gson.Gson
import com.yy.liveplatform.proto.nano.LpfLiveinfo
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect
import com.yy.liveplatform.proto.nano.LpfLiveroomtemplate
import com.yy.liveplatform.proto.nano.LpfMedia
import com.yy.liveplatform.proto.nano.LpfUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tv.athena.core.axis.AxisCenter
import tv.athena.live.api.ChannelSDKConfig
import tv.athena.live.api.IDataCallback
import tv.athena.live.api.admin.AdminApi
import tv.athena.live.api.ILivePlatformService
import tv.athena.live.api.LivePlatformConfig
import tv.athena.live.api.MediaSDKConfig
import tv.athena.live.api.audience.AudienceApi
import tv.athena.live.api.broadcast.IBroadcastComponentApi
import tv.athena.live.api.chatroom.ChatExtendInfo
import tv.athena.live.api.chatroom.ChatRoomApi
import tv.athena.live.api.link_mic.ILinkMicApi
import tv.athena.live.api.report.ReportApi
import tv.athena.live.api.roominfo.MicInfo
import tv.athena.live.api.roominfo.RoomInfoApi
import tv.athena.live.api.roominfo.RoomInfoWrapper
import tv.athena.live.base.manager.ComponentManagerUtil
import tv.athena.live.api.webview.IWebViewFactory
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import org.robolectric.Robolectric
import tv.athena.live.base.manager.LiveRoomComponentManager
import tv.athena.live.component.business.report.cache.AudioCacheService
import tv.athena.service.api.ISvcService

/** The live platform's jobs from the app's start, with the service channel's backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LivePlatformJobsTest {
    private val sid = 100L
    private val group = "4242"
    /**
     * The last room opened by open(). stop() stops it after each test so the next test starts
     * without it.
     */
    private var room: LiveRoomComponentManager? = null

    /**
     * Records a success reply, code 0, for the server and function, with the message serialized by
     * protobuf nano.
     */
    private fun reply(server: String, func: String, msg: MessageNano) =
        ServiceBackend.record(server, func, ServiceBackend.Reply(0, MessageNano.toByteArray(msg)))

    /**
     * Runs the tasks queued on Robolectric's main looper. Callbacks posted to the main thread
     * arrive only after this.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Creates the room manager for sid from the given full component class names. The !! fails the
     * test if creation gives null.
     */
    private fun open(vararg components: String): LiveRoomComponentManager =
        ComponentManagerUtil.createLiveRoomManager(sid, null, components.toMutableList())!!.also { room = it }

    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        AxisCenter.getService(ISvcService::class.java)!!.config().setAppId(1).apply()
        // The broadcast group type set here as a string is the same group that ServiceBackend.push
        // targets below, via group.toLong().
        AxisCenter.getService(ILivePlatformService::class.java)!!.init(LivePlatformConfig()
                .setCompAppId("test")
                .setChannelConfig(ChannelSDKConfig.Builder().setContext(app).setAppId(1).setOpenRegion("china").build())
                .setMediaConfig(MediaSDKConfig.Builder().setContext(app).setAppId("1").build())
                .setChannelBroadcastGroupType(group))
        // Lets init work posted to the main thread finish before a room is opened.
        idle()
    }

    @After
    fun stop() {
        room?.stop()
    }

    @Test
    fun roomInfoAndAudienceLoadAndGroupBroadcastsReachTheRoom() {
        fun info(title: String, ts: Long) = LpfLiveroomtemplate.LiveRoomInfo().apply {
            this.sid = this@LivePlatformJobsTest.sid
            anchorUid = 7
            channelInfo = LpfLiveinfo.ChannelLiveInfo().apply { this.title = title }
        }
        // Replies are recorded before the room opens, so they are in place whatever order the
        // components call in.
        reply("lpfLiveRoomTemplate", "getLiveRoomInfo", LpfLiveroomtemplate.GetLiveRoomInfoResp().apply { liveRoomInfo = info("Hello", 1) })
        reply("lpfChannel", "getChannelUsers", LpfChannel.GetChannelUsersResp().apply {
            users = arrayOf(LpfUser.UserInfo().apply { uid = 9 })
        })
        val api = open("tv.athena.live.component.business.roominfo.RoomInfoComponent",
                "tv.athena.live.component.business.channel.ChannelComponent",
                "tv.athena.live.component.business.audience.AudienceComponent").getRoomApiManager()
        val titles = ArrayList<String?>()
        api.getComponentApi(RoomInfoApi::class.java)!!.addRoomInfoListener(object : RoomInfoApi.RoomInfoListener {
            override fun onRoomInfoStatusChange(roomInfo: RoomInfoWrapper) { titles.add(roomInfo.title) }
            override fun onRoomInfoChange(micInfo: MicInfo) {}
        })
        api.getComponentApi(RoomInfoApi::class.java)!!.getLiveRoomInfo(sid)
        idle()
        assertEquals("Hello", titles.last())

        // Pushed to group 4242 for this sid with timestamp 5. The room's listener must then report
        // the new title, Renamed.
        ServiceBackend.push(0, group.toLong(), sid, "lpfLiveRoomTemplate", "updateLiveRoomInfoBroadcast",
                MessageNano.toByteArray(LpfLiveroomtemplate.UpdateLiveRoomInfoBroadcast().apply { liveRoomInfo = info("Renamed", 2); timestamp = 5 }))
        idle()
        assertEquals("Renamed", titles.last())

        var users: List<LpfUser.UserInfo>? = null
        // The reply recorded above holds one user, uid 9, which must come back through onSuccess.
        api.getComponentApi(AudienceApi::class.java)!!.getChannelUsers(10, 0, object : AudienceApi.OnChannelQueryListener {
            override fun onSuccess(result: List<LpfUser.UserInfo>?) { users = result }
            override fun onFail(code: Int, msg: String?) {}
        })
        idle()
        assertEquals(9L, users!!.single().uid)
    }

    @Test
    fun startLiveJoinsTheMediaRoomAndStopLiveEndsIt() {
        // startLive is answered with token "tk" and this sid, so the callback must report 0.
        reply("lpfMedia", "startLive", LpfMedia.StartLiveResp().apply { token = "tk"; this.sid = this@LivePlatformJobsTest.sid })
        reply("lpfMedia", "endLive", LpfMedia.EndLiveResp())
        val api = broadcastApi()
        assertEquals(0, startLive(api))
        api.stopLive()
        idle()
        // Stopping is checked by finding an endLive request among those the backend recorded.
        assertTrue(ServiceBackend.requests.any { it.serverName == "lpfMedia" && it.funcName == "endLive" })
    }

    @Test
    fun startLiveAnsweredWithoutATokenReportsAFailure() {
        // The same reply without a token; the callback must answer error code -1.
        reply("lpfMedia", "startLive", LpfMedia.StartLiveResp().apply { this.sid = this@LivePlatformJobsTest.sid })
        assertEquals(-1, startLive(broadcastApi()))
    }

    /**
     * A room holding only the broadcast component.
     */
    private fun broadcastApi() = open("tv.athena.live.component.business.broadcasting.BroadcastComponent")
            .getRoomApiManager().getComponentApi(IBroadcastComponentApi::class.java)!!

    /** Starts a live show and gives the result code its callback answers with. */
    private fun startLive(api: IBroadcastComponentApi): Int? {
        // Stays null if neither callback ran during idle(), which fails the caller's equality
        // check.
        var started: Int? = null
        api.startLive("title", "cover", null, 1, object : IDataCallback<Int> {
            override fun onDataLoaded(result: Int) { started = result }
            override fun onDataNotAvailable(errorCode: Int, desc: String) { started = errorCode }
        })
        idle()
        return started
    }

    /**
     * Adds a loaded result, or the error code on failure, to out. Tests tell the two apart by
     * type, for example counting MessageNano entries.
     */
    private fun <T> result(out: MutableList<Any?>) = object : IDataCallback<T> {
        override fun onDataLoaded(result: T) { out.add(result) }
        override fun onDataNotAvailable(errorCode: Int, desc: String) { out.add(errorCode) }
    }

    @Test
    fun linkMicApplyAcceptAndEndWithSeatChangesReachingTheRoom() {
        // Empty replies for apply, accept and close on lpfMedia.
        reply("lpfMedia", "applyConnect", LpfLiveinterconnect.ApplyConnectResp())
        reply("lpfMedia", "replyInviteLiveInterconnect", LpfLiveinterconnect.ReplyInviteLiveInterconnectResp())
        reply("lpfMedia", "closeLiveInterconnect", LpfLiveinterconnect.CloseLiveInterconnectResp())
        val api = open("tv.athena.live.component.business.roominfo.RoomInfoComponent",
                "tv.athena.live.component.business.channel.ChannelComponent",
                "tv.athena.live.component.business.videoarea.VideoAreaComponent",
                "tv.athena.live.component.business.link_mic.LinkMicComponent").getRoomApiManager()
        val seats = ArrayList<MicInfo>()
        api.getComponentApi(RoomInfoApi::class.java)!!.addRoomInfoListener(object : RoomInfoApi.RoomInfoListener {
            override fun onRoomInfoStatusChange(roomInfo: RoomInfoWrapper) {}
            override fun onRoomInfoChange(micInfo: MicInfo) { seats.add(micInfo) }
        })
        val linkMic = api.getComponentApi(ILinkMicApi::class.java)!!
        val out = ArrayList<Any?>()
        // Three calls in a row, each with its own callback. After one idle(), all three must have
        // delivered a MessageNano rather than an error code.
        linkMic.applyConnectReq(7, 1, sid, result(out))
        val me = LpfLiveinterconnect.LiveInterconnectInfo().apply { this.sid = sid; user = LpfUser.UserInfo().apply { uid = 9 } }
        linkMic.acceptInviteLiveInterconnectReq(me, 1, 1, "", result(out))
        linkMic.closeLiveInterconnectReq(9, 1, result(out))
        idle()
        assertEquals(3, out.count { it is MessageNano })

        // me gets a position with status 1 and becomes the only connect info. Gson turns it into
        // the JSON carried as the view module's info, with type 1.
        val onMic = LpfLiveinterconnect.LiveInterconnectingInfo().apply { connectInfos = arrayOf(me.apply { positionInfo = LpfLiveinterconnect.LivePositionInfo().apply { positionStatus = 1 } }) }
        // Pushed as a room info update; the room must read the seats from that JSON and report one
        // with uid 9.
        ServiceBackend.push(0, group.toLong(), sid, "lpfLiveRoomTemplate", "updateLiveRoomInfoBroadcast",
                MessageNano.toByteArray(LpfLiveroomtemplate.UpdateLiveRoomInfoBroadcast().apply {
                    timestamp = 9
                    liveRoomInfo = LpfLiveroomtemplate.LiveRoomInfo().apply {
                        this.sid = this@LivePlatformJobsTest.sid
                        liveViewModule = LpfLiveroomtemplate.LiveViewModule().apply { type = 1; info = Gson().toJson(onMic) }
                    }
                }))
        idle()
        assertTrue(seats.any { it.info.user.uid == 9L })
    }

    @Test
    fun chatMessagesOfTheRoomReachTheScreen() {
        val chat = open("tv.athena.live.component.business.chatroom.ChatRoomComponent")
                .getRoomApiManager().getComponentApi(ChatRoomApi::class.java)!!
        val shown = ArrayList<String?>()
        // Observes forever, with no lifecycle owner. Only ChatExtendInfo entries are kept, by
        // their message text.
        chat.observerChatMessageForever(androidx.lifecycle.Observer { list ->
            list.filterIsInstance<ChatExtendInfo>().forEach { shown.add(it.message) }
        })
        chat.sendMessageToSelf(3, 9, "hi all", hashMapOf("k" to "v"), null, null)
        // Advances the main looper's clock by 5 s, which also runs delayed tasks that a plain
        // idle() would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5))
        assertEquals("hi all", shown.last())
    }

    /** Reports user 9 of the room and waits for the listener's answer: the data sent back, or the failure code. */
    private fun reportUser9(type: ReportApi.AuditType): List<String> {
        // The audit reply carries data "ok", which onSuccess is expected to pass on.
        reply("lpfAudit", "auditReport", LpfAudit.AuditReportResp().apply { data = "ok" })
        val out = ArrayList<String>()
        open("tv.athena.live.component.business.report.ReportComponent").getRoomApiManager().getComponentApi(ReportApi::class.java)!!
                .report(RuntimeEnvironment.getApplication(), 9, type, 1, object : ReportApi.OnReportListener {
                    override fun onSuccess(data: String) { out.add(data) }
                    override fun onFailed(code: Int, msg: String) { out.add("$code") }
                })
        // Polls up to 100 times, 50 ms apart, because the report can finish off the main thread;
        // the first answer ends the loop.
        for (i in 0 until 100) {
            idle()
            if (out.isNotEmpty()) break
            Thread.sleep(50)
        }
        return out
    }

    /**
     * Parses the body of the last lpfAudit request back into the report request, to check what was
     * sent.
     */
    private fun lastAuditReport() = LpfAudit.AuditReportReq.parseFrom(ServiceBackend.requests.last { it.serverName == "lpfAudit" }.body)

    @Test
    fun aReportOfTheRoomReachesTheAuditServer() {
        assertEquals(listOf("ok"), reportUser9(ReportApi.AuditType.LIVE_REPORT))
        assertEquals(9L, lastAuditReport().uid)
    }

    @Test
    fun aReportCarriesTheReportedUsersAudioUploadedWithoutStoragePermission() {
        // STS credentials plus one file object with its URL. After the audio report, that URL must
        // be the report's content.
        reply("lpfConfig", "getOssSts", LpfConfig.GetOssStsResp().apply {
            ossSts = LpfConfig.OssStsConfig().apply {
                accessKeyId = "ak"; accessKeySecret = "sk"; securityToken = "t"; endpoint = "oss"; bucket = "audit"
                fileObjs = arrayOf(LpfConfig.FileObj().apply { fileName = "voice.pcm"; url = "https://oss/audit/voice.pcm" })
            }
        })
        // a second and a half of user 9's voice, as the engine hands played audio to the report's cache
        AudioCacheService.INSTANCE.cacheAudioData("$sid", 9L, ByteArray(3200), 1500)
        assertEquals(listOf("ok"), reportUser9(ReportApi.AuditType.AUDIO_REPORT))
        assertEquals("https://oss/audit/voice.pcm", lastAuditReport().content)
    }

    @Test
    fun liveInfoOfAUserAnswersItsCallerWhenTheRequestFails() {
        // A reply with code 500 and message "down". The callback must add 500 as the error code
        // and nothing else.
        ServiceBackend.record("lpfLiveRoomTemplate", "getLiveInfoByUid", ServiceBackend.Reply(500, ByteArray(0), "down"))
        val out = ArrayList<Any?>()
        open("tv.athena.live.component.business.roominfo.RoomInfoComponent").getRoomApiManager().getComponentApi(RoomInfoApi::class.java)!!
                .getLiveRoomInfoByUid(5, 1, result(out))
        idle()
        assertEquals(listOf<Any?>(500), out)
    }

    @Test
    fun anActivitysPageOpensInTheWebViewFactorysFragment() {
        // The factory is asked for a page by URL, and the result is used as a Fragment.
        val page = AxisCenter.getService(IWebViewFactory::class.java)!!.get("https://act.example/page") as Fragment
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment at once, so its view exists before ptr_webview is looked
        // up.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        idle()
        val web = page.view!!.findViewById<WebView>(tv.athena.live.media.R.id.ptr_webview)
        // Robolectric's WebView shadow keeps the last URL loaded, which must be the one given to
        // the factory.
        assertEquals("https://act.example/page", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun theRoomsAdminsLoadWhenItsChannelOpens() {
        // One channel manager: uid 5 with role 1.
        reply("lpfChannel", "getChannelManagers", LpfChannel.GetChannelManagersResp().apply {
            channelManagers = arrayOf(LpfChannel.ChannelManager().apply { channelRole = 1; userInfo = LpfUser.UserInfo().apply { uid = 5 } })
        })
        // The test makes no call after opening. The admin component is expected to load its
        // managers when the room opens, so isAdministor(5, sid) holds after idle().
        val admin = open("tv.athena.live.component.business.admin.AdminComponent").getRoomApiManager().getComponentApi(AdminApi::class.java)!!
        idle()
        assertTrue(admin.isAdministor(5, sid))
    }

    @Test
    fun aMuteTheServerRefusesIsReportedAsFailed() {
        // The transport code from reply() is 0, but the response carries code 1. The failure must
        // therefore come from the body's code.
        reply("lpfChannel", "disableUser", LpfChannel.DisableUserResp().apply { code = 1; message = "not an admin" })
        val admin = open("tv.athena.live.component.business.admin.AdminComponent").getRoomApiManager().getComponentApi(AdminApi::class.java)!!
        val out = ArrayList<String>()
        admin.blockUserSpeaker(7, true, object : AdminApi.Callback {
            override fun onSuccess() { out.add("muted") }
            override fun onFailed() { out.add("refused") }
        })
        idle()
        assertEquals(listOf("refused"), out)
    }
}
