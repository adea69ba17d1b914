/*
 * Runs the login SDK under Robolectric against in-process servers: SignInServer for the SMS flow,
 * and a handler registered with ServiceNative for registration. Every callback turns its outcome
 * into a short string on the got queue. next() idles the main looper and then waits for the next
 * string, so each step is asserted before the following call. The session's timeMillis is what the
 * success strings record, and the tests compare it with the expected account number.
 */
package com.yy.platform.loginlite

import android.os.Looper
import com.google.protobuf.CodedOutputStream
import org.robolectric.RuntimeEnvironment
import com.yy.platform.baseservice.YYServiceCore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import signin.SignInServer
import yyservicesdk.ServiceNative
import java.io.ByteArrayOutputStream
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** SMS code, login with it, login again with the stored credit, log out. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * A blocking queue lets callbacks arriving on any thread hand their results to the test thread
     * in arrival order.
     */
    private val got = LinkedBlockingQueue<String>()

    private val sms = object : ISmsLoginCallback {
        override fun onSuccess(uri: Int, s: SessionInfo) { got.add("uid ${s.timeMillis} new ${s.success}") }
        override fun onFail(uri: Int, code: Int, reason: Int, text: String?) { got.add("fail $code $reason") }
        override fun onNext(n: Int, step: Int, url: String?, h: LoginTextHolder?) { got.add("next $step") }
    }

    private val credit = object : ICreditLoginCallback {
        override fun onSuccess(uri: Int, s: SessionInfo) { got.add("credit ${s.timeMillis}") }
        override fun onFail(uri: Int, code: Int, reason: Int, text: String?) { got.add("fail $code $reason") }
        override fun onNext(reason: Int, holder: LoginTextHolder?) {}
    }

    private fun next(): String? {
        shadowOf(Looper.getMainLooper()).idle()
        // Returns null when nothing arrives within five seconds, which then fails the assertEquals
        // that follows.
        return got.poll(5, TimeUnit.SECONDS)
    }

    @Test
    fun smsLoginThenCreditLoginThenLogout() {
        val ctx = RuntimeEnvironment.getApplication()
        // The sign-in server is running before the service core and AuthCore are initialized;
        // every call below goes through auth.
        val server = SignInServer.start(1000)
        YYServiceCore.initWithGSLB(ctx, 1L, "", null, null)
        val auth = AuthCore.init(ctx, "app", "region", null)
        auth.getSms("8613800000000", "", "", "", object : IGetSmsCallback {
            override fun onSuccess(uri: Int) { got.add("sent") }
            override fun onFail(uri: Int, code: Int, reason: Int, text: String?) { got.add("fail $code $reason") }
            override fun onNext(n: Int, step: Int, url: String?, h: LoginTextHolder?) {}
        })
        assertEquals("sent", next())
        auth.smsLogin("8613800000000", "wrong", "", sms)
        // A wrong code fails with code 4 and reason 11.
        assertEquals("fail 4 11", next())
        // The code the server last issued for this number is accepted, giving 1001 and new true.
        auth.smsLogin("8613800000000", server.lastSmsCode("8613800000000"), "", sms)
        assertEquals("uid 1001 new true", next())
        // Credit login right after the SMS login succeeds for 1001.
        auth.creditLogin(1001, credit)
        assertEquals("credit 1001", next())
        auth.logout(false)
        // After logout(false) the same credit login no longer succeeds and fails with code 3 and
        // reason 1.
        auth.creditLogin(1001, credit)
        assertEquals("fail 3 1", next())
    }

    @Test
    fun registerByCodeStoresTheNewAccountsCredit() {
        val ctx = RuntimeEnvironment.getApplication()
        YYServiceCore.initWithGSLB(ctx, 1L, "", null, null)
        val auth = AuthCore.init(ctx, "app", "region", null)
        // Every call to this service name gets the same reply, whatever the request, built by
        // protobuf field number: field 7 holds a nested message with 2001 in field 1 and
        // "credit2001" in field 3, and field 8 holds 1, with status 200.
        ServiceNative.register("UdbApp.RegisterServer.RegisterObj", object : ServiceNative.Server {
            override fun call(uid: Long, service: String, function: String, data: ByteArray, protoType: String,
                              headers: Map<String, String>?): ServiceNative.Reply {
                val user = ByteArrayOutputStream()
                CodedOutputStream.newInstance(user).apply { writeUInt64(1, 2001); writeString(3, "credit2001"); flush() }
                val rsp = ByteArrayOutputStream()
                CodedOutputStream.newInstance(rsp).apply { writeByteArray(7, user.toByteArray()); writeUInt32(8, 1); flush() }
                return ServiceNative.Reply(200, rsp.toByteArray(), "")
            }
            override fun bind(uid: Long, token: ByteArray?) = 401
        })
        auth.registerByVerifyCode("someone@mail.test", "1234", "secret", "", object : IAuthInfoCallBack {
            override fun onSuccess(uri: Int, s: SessionInfo) { got.add("registered ${s.timeMillis}") }
            override fun onFail(uri: Int, code: Int, reason: Int, text: String?) { got.add("fail $code $reason") }
        })
        // Registration reports 2001 and leaves that account's credit in AuthStore.
        assertEquals("registered 2001", next())
        assertEquals("credit2001", AuthStore.loadCredit(2001))
    }
}
