package tv.athena.auth

import android.os.Looper
import backend.ServiceBackend
import com.yy.platform.baseservice.YYServiceCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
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
import tv.athena.auth.api.event.KickOutMessage
import tv.athena.auth.api.event.LoginSuccessMessage
import tv.athena.auth.api.event.LogoutMessage
import tv.athena.core.axis.AxisCenter
import tv.athena.core.sly.SlyFacade
import tv.athena.service.api.ISvcService
import tv.athena.util.AppContext
import java.util.concurrent.LinkedBlockingQueue

/** SMS code, login, logout and kick-out go through the login SDK and raise their events. */
@RunWith(RobolectricTestRunner::class)
class AuthJobsTest {
    /**
     * Listener callbacks and Sly events from any thread land here in arrival order, and next()
     * takes them one at a time.
     */
    private val got = LinkedBlockingQueue<String>()

    inner class Events {
        @MessageBinding fun on(m: LoginSuccessMessage) { got.add("msg login ${m.userId}") }
        @MessageBinding fun on(m: LogoutMessage) { got.add("msg logout") }
        @MessageBinding fun on(m: KickOutMessage) { got.add("msg kick") }
    }

    /**
     * Idles the main looper and polls up to 100 rounds with 50 ms sleeps, about 5 seconds. Returns
     * null on timeout, so the following assertEquals fails instead of hanging.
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
        val server = SignInServer.start(3000)
        YYServiceCore.initWithGSLB(ctx, 1L, "", null, null)
        AxisCenter.getService(ISvcService::class.java)!!.config().apply()
        assertTrue(AxisCenter.getService(IAuthService::class.java)!!.config().setAppId("app").setSmsLength("4").apply())
        SlyFacade.subscribe(Events())
        AuthApi.addEventListener(object : IAuthListener {
            override fun onLoginSuccess(loginData: Account) { got.add("login ${loginData.userId}") }
            override fun onLoginFailed(result: AuthFailResult) { got.add("failed ${result.failType}") }
            override fun onLoginCancel() {}
            override fun onLoginInterceptor(userInfo: Account) {}
            override fun onRequestVerificationCodeRes(result: AuthFailResult) { got.add("code ${result.failType}") }
        }, false)
        AuthApi.requestSmsCode(86, "13800000000")
        assertEquals("code SUCCESS", next())
        // A code the server did not send must fail, and the failure type arrives through
        // onLoginFailed.
        AuthApi.loginWithSms(86, "13800000000", "0000")
        assertEquals("failed " + AuthFailResult.from(4), next())
        // The code the server last sent to this number, keyed with the 0086 prefix, is the one
        // that logs in.
        AuthApi.loginWithSms(86, "13800000000", server.lastSmsCode("008613800000000"))
        // The listener callback is read before the LoginSuccessMessage event, so this order is
        // asserted.
        assertEquals("login 3001", next())
        assertEquals("msg login 3001", next())
        assertEquals(3001L, AuthModelHolder.getUid())
        assertTrue(AuthModelHolder.getLastLoginAccount().isAutoLogin)
        AuthApi.logout()
        assertEquals("msg logout", next())
        // After logout the uid reads 0 and auto login is off, but the last account still keeps
        // userId 3001.
        assertEquals(0L, AuthModelHolder.getUid())
        assertFalse(AuthModelHolder.getLastLoginAccount().isAutoLogin)
        assertEquals(3001L, AuthModelHolder.getLastLoginAccount().userId)

        AuthApi.requestSmsCode(86, "13800000000")
        // Drains the code result so the login callback is read next.
        next()
        AuthApi.loginWithSms(86, "13800000000", server.lastSmsCode("008613800000000"))
        assertEquals("login 3001", next())
        // Drains the login message so the kick-out events are read next.
        next()
        ServiceBackend.kickOut(3001L, 1, "signed in elsewhere")
        // A kick-out raises a LogoutMessage before the KickOutMessage.
        assertEquals("msg logout", next())
        assertEquals("msg kick", next())
        assertFalse(AuthModelHolder.isLogin())
    }
}
