/*
 * Drives the auth module end to end under Robolectric, turning each listener callback and bus
 * event into a string in one queue. Each test configures the service and auth layers, calls
 * AuthApi or AuthImpl, and reads the strings back with next(). The assertions therefore check both
 * what happened and the order in which callbacks and events arrived. The SMS test relies on
 * AuthModelHolder keeping the signed-in state between steps. The WeChat bind test sets a current
 * account first and puts an empty account back at the end.
 */
package tv.athena.auth

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import backend.ServiceBackend
import com.yy.platform.baseservice.YYServiceCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import signin.SignInServer
import tv.athena.annotation.MessageBinding
import tv.athena.auth.api.Account
import tv.athena.auth.api.AuthApi
import tv.athena.auth.api.AuthFailResult
import tv.athena.auth.api.AuthModelHolder
import tv.athena.auth.api.IAuthListener
import tv.athena.auth.api.IAuthService
import tv.athena.auth.api.IBindThirdTokenCallback
import tv.athena.auth.api.event.KickOutMessage
import tv.athena.auth.api.event.LoginSuccessMessage
import tv.athena.auth.api.event.LogoutMessage
import tv.athena.auth.impl.AuthImpl
import tv.athena.core.axis.AxisCenter
import tv.athena.core.sly.SlyFacade
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.service.api.ISvcService
import tv.athena.thirdparty.api.IThirdPartyService
import tv.athena.thirdparty.api.ThirdPartyProduct
import tv.athena.thirdparty.impl.wechat.WXEntryActivity
import tv.athena.util.AppContext
import java.util.concurrent.LinkedBlockingQueue

/** SMS code, login, logout and kick-out go through the login SDK and raise their events. */
@RunWith(RobolectricTestRunner::class)
class AuthJobsTest {
    /**
     * Shared by the auth listener, the bus subscriber and the bind callback. It is a blocking
     * queue so strings added on another thread reach the test thread, and they are polled in the
     * order they were added.
     */
    private val got = LinkedBlockingQueue<String>()

    /**
     * Subscribed through SlyFacade.subscribe. Each handler writes its event with a "msg" prefix,
     * so a bus event can be told apart from the listener's callback for the same login.
     */
    inner class Events {
        @MessageBinding fun on(m: LoginSuccessMessage) { got.add("msg login ${m.userId}") }
        @MessageBinding fun on(m: LogoutMessage) { got.add("msg logout") }
        @MessageBinding fun on(m: KickOutMessage) { got.add("msg kick") }
    }

    /**
     * Runs up to 100 rounds: each round idles the main looper, polls once, and sleeps 50 ms if
     * nothing came. That gives roughly five seconds plus looper time. It returns null on timeout,
     * which then fails the assertEquals it feeds. Idling is needed because callbacks posted to
     * Robolectric's main looper only run when it is idled.
     */
    private fun next(): String? {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            got.poll()?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    @Test
    fun smsLoginLogoutKickOut() {
        val ctx = RuntimeEnvironment.getApplication()
        AppContext.init(ctx)
        // Kept so that lastSmsCode can read back the code the server issued for a number.
        val server = SignInServer.start(3000)
        YYServiceCore.initWithGSLB(ctx, 1L, "", null, null)
        AxisCenter.getService(ISvcService::class.java)!!.config().apply()
        // apply() on the auth config returns a Boolean, which is asserted. The service config
        // above only needs its defaults applied first.
        assertTrue(AxisCenter.getService(IAuthService::class.java)!!.config().setAppId("app").setSmsLength("4").apply())
        SlyFacade.subscribe(Events())
        // Listener strings carry no prefix. onLoginCancel and onLoginInterceptor add nothing, so a
        // cancel or an interception would only show as a null from next().
        AuthApi.addEventListener(object : IAuthListener {
            override fun onLoginSuccess(loginData: Account) { got.add("login ${loginData.userId}") }
            override fun onLoginFailed(result: AuthFailResult) { got.add("failed ${result.failType}") }
            override fun onLoginCancel() {}
            override fun onLoginInterceptor(userInfo: Account) {}
            override fun onRequestVerificationCodeRes(result: AuthFailResult) { got.add("code ${result.failType}") }
        }, false)
        // The code request must answer SUCCESS before any login is tried; any other failure type
        // would appear in the string instead.
        AuthApi.requestSmsCode(86, "13800000000")
        assertEquals("code SUCCESS", next())
        AuthApi.loginWithSms(86, "13800000000", "0000")
        // The wrong code fails with the failure type built from 4, compared through its string
        // form. The next string read is the successful login, so no bus event may be queued
        // between the two.
        assertEquals("failed " + AuthFailResult.from(4), next())
        // The issued code is looked up under the number written as 0086 followed by the phone
        // number, giving 008613800000000 for country 86 and 13800000000.
        AuthApi.loginWithSms(86, "13800000000", server.lastSmsCode("008613800000000"))
        // The listener's callback is expected before the bus's LoginSuccessMessage, and both carry
        // uid 3001.
        assertEquals("login 3001", next())
        assertEquals("msg login 3001", next())
        assertEquals(3001L, AuthModelHolder.getUid())
        // A login marks the last account for auto-login. Logout must clear that flag and the uid
        // to 0 but keep the account's userId 3001.
        assertTrue(AuthModelHolder.getLastLoginAccount().isAutoLogin)
        AuthApi.logout()
        assertEquals("msg logout", next())
        assertEquals(0L, AuthModelHolder.getUid())
        assertFalse(AuthModelHolder.getLastLoginAccount().isAutoLogin)
        assertEquals(3001L, AuthModelHolder.getLastLoginAccount().userId)

        // Signs in again for the kick-out case. The two bare next() calls drain the code result
        // and the login bus event, so the queue then holds only what the kick-out raises.
        AuthApi.requestSmsCode(86, "13800000000")
        next()
        AuthApi.loginWithSms(86, "13800000000", server.lastSmsCode("008613800000000"))
        assertEquals("login 3001", next())
        next()
        // A kick-out pushed by the backend must raise LogoutMessage before KickOutMessage and
        // leave no one logged in.
        ServiceBackend.kickOut(3001L, 1, "signed in elsewhere")
        assertEquals("msg logout", next())
        assertEquals("msg kick", next())
        assertFalse(AuthModelHolder.isLogin())
    }

    @Test
    fun bindingAWeChatAccountEndsWhenWeChatFailsOrTheUserCancels() {
        val ctx = RuntimeEnvironment.getApplication()
        AppContext.init(ctx)
        YYServiceCore.initWithGSLB(ctx, 1L, "", null, null)
        AxisCenter.getService(ISvcService::class.java)!!.config().apply()
        AxisCenter.getService(IAuthService::class.java)!!.config().setAppId("app").apply()
        // WeChat has to be among the initialised third-party products for the bind to reach it.
        AxisCenter.getService(IThirdPartyService::class.java)!!.config().initProducts(mutableListOf(ThirdPartyProduct.WECHAT)).apply()
        // The bind acts on this current account: uid 3100, signed in through WeChat.
        AuthModelHolder.setCurrentAccount(Account.AccountBuilder().withUserId(3100).withThirdPartyProduct(ThirdPartyProduct.WECHAT).build())
        // setup() drives the activity through create, start and resume, so bindThirdParty gets a
        // live activity.
        val activity = Robolectric.buildActivity(AeFragmentActivity::class.java).setup().get()
        val bind = object : IBindThirdTokenCallback {
            override fun onBindSuccess() { got.add("bound") }
            override fun onBindFailed(result: AuthFailResult) { got.add("bind failed ${result.description}") }
        }
        // With no WeChat package known to the package manager, the bind must fail with the
        // description "uninstall wechat".
        AuthImpl.bindThirdParty(activity, ThirdPartyProduct.WECHAT, "", bind)
        assertEquals("bind failed uninstall wechat", next())

        // Adding the launcher activity with a MAIN/LAUNCHER intent filter makes the package appear
        // installed, so the second bind gets past the install check.
        val weChat = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
        shadowOf(ctx.packageManager).addActivityIfNotPresent(weChat)
        shadowOf(ctx.packageManager).addIntentFilterForActivity(weChat,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        AuthImpl.bindThirdParty(activity, ThirdPartyProduct.WECHAT, "", bind)
        // The answer comes back through WXEntryActivity. Starting it with command type 1 and error
        // code -2 in the extras must end the pending bind as "User cancelled".
        Robolectric.buildActivity(WXEntryActivity::class.java, Intent().putExtra("_wxapi_command_type", 1)
            .putExtra("_wxapi_baseresp_errcode", -2)).setup()
        assertEquals("bind failed User cancelled", next())
        AuthModelHolder.setCurrentAccount(Account.AccountBuilder().build()) // signed out again for the tests after
    }
}
