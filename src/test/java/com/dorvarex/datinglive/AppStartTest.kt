/*
 * Runs the real application start under Robolectric and checks where it leads. It covers the
 * services and headers the start wires up, the launcher's routing to login, home or a forwarded
 * link, and a full SMS login that ends in a live room. BackendSession and ServiceBackend answer
 * for the servers: tests script replies beforehand and read recorded requests afterwards. Auth
 * state is global, so tests that set an auth model or log in undo it at their end, and the @After
 * hook drains the IM queue before the next start.
 */
package com.dorvarex.datinglive

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import backend.ServiceBackend
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.home.main.HomeActivity
import com.dorvarex.datinglive.laboratory.ILaboratoryService
import com.dorvarex.datinglive.liveroom.ILiveRoomService
import com.dorvarex.datinglive.liveroom.LiveRoomBuilder
import com.dorvarex.datinglive.reven.IRevenueConstantHelper
import com.im.api.IIM
import com.syroren.im._internals.HMRContext
import tv.athena.auth.api.IAuthService
import tv.athena.share.api.IShareService
import com.galbeto.live.LiveRoomActivity
import com.google.protobuf.nano.MessageNano
import com.yy.liveplatform.proto.nano.LpfChannel
import com.dorvarex.datinglive.feedback.IFeedbackLogService
import com.dorvarex.datinglive.hiido.api.IHiido
import com.dorvarex.datinglive.login.IAccountRisk
import com.dorvarex.datinglive.login.ILoginService
import com.dorvarex.datinglive.operation.IOperationApi
import com.dorvarex.datinglive.push.api.IPushService
import com.dorvarex.datinglive.reven.GiftApi
import com.dorvarex.datinglive.update.IUpdateService
import com.duowan.momentmodule.api.IMomentService
import com.dorvarex.datinglive.login.ui.LoginActivity
import com.dorvarex.datinglive.personal.IUserInfoService
import com.dorvarex.webview.api.JsApiRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import signin.SignInServer
import tv.athena.auth.api.Account
import tv.athena.auth.api.AuthApi
import tv.athena.auth.api.AuthModelHolder
import tv.athena.auth.api.AuthState
import tv.athena.auth.api.hide.IAuthModel
import tv.athena.core.axis.AxisCenter
import tv.athena.http.HttpManager
import tv.athena.klog.api.ILogService
import tv.athena.live.api.ILivePlatformService
import tv.athena.live.component.videoeffect.IVideoEffectService
import tv.athena.revenue.api.IRevenueService
import java.lang.reflect.Proxy
import java.time.Duration

/** The start, with the manifest's application; see [AppStart] for the looper mode. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DatingLiveApplication::class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
class AppStartTest {
    /**
     * Builds LauncherActivity with the given intent and sets its task-root flag before create,
     * since a fresh launch and a launch into a running app route differently. It returns the
     * activity and the next activity it started, or null if none.
     */
    private fun launch(intent: Intent, taskRoot: Boolean = true): Pair<Activity, Intent?> = onMain {
        val controller = Robolectric.buildActivity(LauncherActivity::class.java, intent)
        shadowOf(controller.get()).setIsTaskRoot(taskRoot)
        val activity = controller.create().get()
        activity to shadowOf(activity).nextStartedActivity
    }

    /** The IM's work left by a test ends before the next start's HMR.init waits on that queue from the main thread. */
    @After
    fun drainImWork() = HMRContext.work.sync {}

    /** The manifest's application runs its inits, each reaching its service. */
    @Test
    fun appStartConfiguresEachService() {
        assertTrue(RuntimeEnvironment.getApplication() is DatingLiveApplication)
        // The HTTP client must carry the connect timeout that the start configured.
        assertEquals(5000, HttpManager.mOkHttpClient.connectTimeoutMillis())
        assertEquals(setOf("ui", "data", "device"), JsApiRegistry.getModules().keys)
        assertEquals("com.dorvarex.datinglive", AxisCenter.getService(ILivePlatformService::class.java)!!.getLivePlatformConfig()!!.getCompAppId())
        // A ping through ServiceMessenger exposes the headers the start attaches to outgoing
        // requests: the app id and a non-empty hdid.
        ServiceMessenger.sendMapWithContext("dating_user", "ping", emptyMap())
        val headers = ServiceBackend.requests.last { it.funcName == "ping" }.headers
        assertEquals("com.dorvarex.datinglive", headers["compAppid"])
        assertFalse(headers["hdid"].isNullOrEmpty())
        // Each listed service must be registered; its class name is the failure message.
        listOf(ILoginService::class.java, IUserInfoService::class.java, IPushService::class.java, IHiido::class.java,
            ILogService::class.java, IUpdateService::class.java, IFeedbackLogService::class.java, IOperationApi::class.java,
            IRevenueService::class.java, GiftApi::class.java, IMomentService::class.java, IAccountRisk::class.java, IAuthService::class.java,
            IRevenueConstantHelper::class.java, ILaboratoryService::class.java, ILiveRoomService::class.java, IIM::class.java, IShareService::class.java,
            IVideoEffectService::class.java)
            .forEach { assertNotNull(it.name, AxisCenter.getService(it)) }
    }

    /** No stored account, so the launcher opens login through ILoginService.firstLogin. */
    @Test
    fun firstLaunchOpensLogin() {
        val (activity, next) = launch(Intent(Intent.ACTION_MAIN))
        assertEquals(LoginActivity::class.java.name, next!!.component!!.className)
        assertTrue(activity.isFinishing)
    }

    /** A stored account whose user info is found opens home. */
    @Test
    fun storedAccountOpensHome() {
        val account = Account.AccountBuilder().withUserId(9L).build()
        // A proxy account model answers the four login queries for user 9 and returns null for
        // every other method.
        AuthModelHolder.setAuthModel(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IAuthModel::class.java)) { _, m, _ ->
            when (m.name) { "getLastLoginAccount" -> account; "getUid", "getLastLoginUid" -> 9L; "isLogin" -> true; else -> null }
        } as IAuthModel)
        // Logged in but with no saved user info, the launcher still goes to login.
        val (_, noInfo) = launch(Intent(Intent.ACTION_MAIN))
        assertEquals(LoginActivity::class.java.name, noInfo!!.component!!.className)
        AxisCenter.getService(IUserInfoService::class.java)!!.saveUserInfo(UserInfo().apply { uid = 9L })
        val (_, home) = launch(Intent(Intent.ACTION_MAIN))
        assertEquals(HomeActivity::class.java.name, home!!.component!!.className)
        // Cleared so that later tests start without an account.
        AuthModelHolder.setAuthModel(null)
    }

    /** A launch while the app runs hands a share link to home; a payload wins over it. */
    @Test
    fun secondLaunchForwardsShareLinkOrPayloadToHome() {
        fun launchShared(extra: String?): Intent {
            // Not task root, as when the app is already running.
            val (activity, next) = launch(Intent(Intent.ACTION_VIEW, Uri.parse("datinglive://room?sid=7")).putExtra("key_payload", extra), false)
            assertTrue(activity.isFinishing)
            return next!!
        }
        val home = launchShared(null)
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        assertEquals("datinglive://room?sid=7", home.getStringExtra("key_share_scheme"))
        // A payload replaces the share scheme rather than being sent alongside it.
        val withPayload = launchShared("{\"sid\":8}")
        assertEquals("{\"sid\":8}", withPayload.getStringExtra("key_payload"))
        assertFalse(withPayload.hasExtra("key_share_scheme"))
    }

    /** The first SMS login to succeed, after a wrong code, syncs the start-up info, saves the user and opens the room it names. */
    @Test
    fun firstLoginSyncsStartUpAndOpensTheRoom() {
        // The sign-in server records the codes it sends, so the test can read back the right one.
        val server = SignInServer.start(5000)
        // The start-up reply names user 5001 and room 77; the empty entrance reply lets the room
        // join complete.
        BackendSession.reply("dating_user", "appStartUp", """{"myUserInfoVo":{"userInfo":{"uid":5001,"nickName":"Eve"}},"sid":77}""")
        ServiceBackend.record("lpfChannel", "entranceChannel", ServiceBackend.Reply(0, MessageNano.toByteArray(LpfChannel.EntranceChannelResp())))
        // Polls up to 100 times, each time idling the main looper 50 ms, checking, then sleeping
        // 20 ms so background work can progress; returns the first non-null value.
        fun <T> await(get: () -> T?): T {
            repeat(100) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); get()?.let { return it }; Thread.sleep(20) }
            throw AssertionError("not reached")
        }
        AuthApi.requestSmsCode(86, "13900000000")
        val code = await { server.lastSmsCode("008613900000000") }
        // A wrong code goes first, and the test waits for the FAIL state before sending the real
        // one.
        AuthApi.loginWithSms(86, "13900000000", "0000")
        await { AuthState.FAIL.takeIf { it == AuthModelHolder.getLoginStatus() } }
        AuthApi.loginWithSms(86, "13900000000", code)
        assertEquals("Eve", await { AxisCenter.getService(IUserInfoService::class.java)!!.getUserInfo(5001L) }.nickName)
        val room = await { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        assertEquals(LiveRoomActivity::class.java.name, room.component!!.className)
        // The sid from the start-up reply reaches the room's entry extra.
        assertEquals(77L, room.getParcelableExtra<LiveRoomBuilder>("live_room_entry_arg")!!.sid)
        // Logs out so the next test starts signed out.
        AuthApi.logout()
    }
}
