/*
 * Drives the login and registration screens, with replies recorded per service function. A wrong
 * phone number gets a toast and no verify fragment. A valid number opens VerifyFragment; the
 * 4-digit SMS code is read from SignInServer and typed in, and the test waits for loginState 3. It
 * then checks the login request, HomeActivity and that the activity is finishing. Registration
 * tests fill in sex, nickname and age, expecting a register call and the avatar fragment. Another
 * test skips the avatar in a fragment made with newInstance(2) to reach MatcherActivity and then
 * HomeActivity. The helpers idle and await pump the main looper.
 */
package com.dorvarex.datinglive.login

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import backend.ServiceBackend
import com.dorvarex.datinglive.BackendSession
import com.dorvarex.datinglive.commonbusiness.util.ObjectBoxHolder
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.home.main.HomeActivity
import com.dorvarex.datinglive.login.ui.ConsummateInfoFragment
import com.dorvarex.datinglive.login.ui.LoginActivity
import com.dorvarex.datinglive.login.ui.MatcherActivity
import com.dorvarex.datinglive.login.ui.PhoneLoginFragment
import com.dorvarex.datinglive.login.ui.RegisterAvatarFragment
import com.dorvarex.datinglive.login.ui.RegisterInfoActivity
import com.dorvarex.datinglive.login.viewmodel.LoginViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.yy.platform.baseservice.YYServiceCore
import signin.SignInServer
import tv.athena.auth.api.IAuthService
import tv.athena.core.axis.AxisCenter
import tv.athena.util.AppContext

/** Phone login with its SMS step, registration's basic info, avatar and matcher steps. */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {

    /**
     * Runs everything queued on the main looper now; posted UI work and delivered replies are seen
     * only after it.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun start() {
        // Both stores are initialised with the application before each test, ahead of building any
        // screen.
        ObjectBoxHolder.init(RuntimeEnvironment.getApplication())
        AppPreferences.getInstance().init(RuntimeEnvironment.getApplication())
    }

    /**
     * Types the number, presses next and idles, then returns the PhoneLoginFragment; first throws
     * if none is attached.
     */
    private fun enterPhone(activity: LoginActivity, number: String): Fragment {
        activity.findViewById<EditText>(R.id.phone_input_et).setText(number)
        activity.findViewById<View>(R.id.phone_next_step_iv).performClick()
        idle()
        return activity.supportFragmentManager.fragments.first { it is PhoneLoginFragment }
    }

    @Test
    fun wrongNumberIsRefused() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // 12345 has only five digits, so the latest toast is expected to be the incorrect-number
        // text.
        val phone = enterPhone(activity, "12345")
        assertEquals(activity.getString(R.string.login_dl_phone_number_incorrect), ShadowToast.getTextOfLatestToast())
        // A null lookup shows that no verify step was opened.
        assertNull(phone.childFragmentManager.findFragmentByTag("VerifyFragment"))
    }

    @Test
    fun phoneThenSmsCodeLogsIn() {
        val app = RuntimeEnvironment.getApplication()
        BackendSession.signIn(5L)
        // The sign-in server's stand-in signs the number in as user 5; the app asks it for 4-digit codes.
        val server = SignInServer.start(4L)
        AppContext.init(app)
        YYServiceCore.initWithGSLB(app, 1L, "", null, null)
        // An SMS length of 4 matches the length asserted on the code read back from the server.
        AxisCenter.getService(IAuthService::class.java)!!.config().setAppId("app").setSmsLength("4").apply()
        // The recorded login reply carries uid 5, the same user signed in above.
        BackendSession.reply("dating_user", "login", """{"uid":5,"nickName":"Ann","sex":2}""")
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // VerifyFragment is looked up in the phone fragment's child manager, where a valid number
        // places it.
        val verify = enterPhone(activity, "13800138000").childFragmentManager.findFragmentByTag("VerifyFragment")
        assertNotNull(verify)
        // The server is asked for the code under the number with a 0086 prefix, so 13800138000
        // becomes 008613800138000.
        val code = await { server.lastSmsCode("008613800138000") }
        assertEquals(4, code.length)
        activity.findViewById<EditText>(R.id.login_dl_verify_page_sms_code_verify_et).setText(code)
        // ViewModelProviders.of(verify) returns the instance scoped to VerifyFragment, the same
        // one the fragment uses, so its loginState reflects the typed code.
        val model = ViewModelProviders.of(verify!!).get(LoginViewModel::class.java)
        // takeIf turns every state other than 3 into null, so await keeps polling until the login
        // state reaches 3.
        await { model.loginState.value?.takeIf { it == 3 } }
        assertTrue(ServiceBackend.requests.any { it.serverName == "dating_user" && it.funcName == "login" })
        assertTrue(activity.isFinishing)
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    /**
     * Polls up to 100 times, idling before each try and sleeping 20 ms after a null. The inline
     * repeat lets the first non-null result return from await directly; after about 2 s it throws
     * AssertionError.
     */
    private fun <T> await(get: () -> T?): T {
        repeat(100) { idle(); get()?.let { return it }; Thread.sleep(20) }
        throw AssertionError("not reached")
    }

    @Test
    fun basicInfoIsSavedAndTheAvatarStepFollows() {
        BackendSession.signIn(6L)
        BackendSession.reply("dating_user", "register", """{"uid":6,"nickName":"Bob","sex":1}""")
        val activity = Robolectric.buildActivity(RegisterInfoActivity::class.java).setup().get()
        idle()
        activity.findViewById<View>(R.id.login_dl_sex_male_tv).performClick()
        activity.findViewById<EditText>(R.id.login_dl_nickname_et).setText("Bob")
        activity.findViewById<View>(R.id.login_dl_age_view).performClick()
        val picker = ShadowDialog.getLatestDialog()
        // The age picker is the latest dialog, and the first child under picker_fl_body is its
        // ListView wheel. Clicking position 4 and then confirm sets the age before the next step.
        val wheel = picker.findViewById<View>(R.id.picker_fl_body).let { (it as android.view.ViewGroup).getChildAt(0) as ListView }
        wheel.performItemClick(null, 4, 4L)
        picker.findViewById<View>(R.id.picker_tv_confirm).performClick()
        activity.findViewById<View>(R.id.login_dl_basic_info_next_step_bt).performClick()
        idle()
        assertTrue(ServiceBackend.requests.any { it.serverName == "dating_user" && it.funcName == "register" })
        // The avatar fragment is searched among top-level fragments and their children, then by
        // tag at the top level, so the assert holds wherever it was added.
        assertNotNull(activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments + it }
            .firstOrNull { it.tag == "RegisterAvatarFragment" } ?: activity.supportFragmentManager.findFragmentByTag("RegisterAvatarFragment"))
    }

    @Test
    fun aWomanSkippingTheAvatarIsMatchedThenHome() {
        BackendSession.signIn(7L)
        BackendSession.reply("dating_user", "assignAnchor", """{"sid":9,"sex":1,"avatar":""}""")
        val activity = Robolectric.buildActivity(RegisterInfoActivity::class.java).setup().get()
        idle()
        val info = activity.supportFragmentManager.fragments.first { it is ConsummateInfoFragment }
        // The avatar fragment is added straight into the info fragment's container with commitNow,
        // so the skip button exists without going through the basic info step.
        info.childFragmentManager.beginTransaction().add(R.id.basic_info_container_fl, RegisterAvatarFragment.newInstance(2)).commitNow()
        idle()
        activity.findViewById<View>(R.id.ignore_tv).performClick()
        idle()
        // Two activities are started, MatcherActivity then HomeActivity, and nextStartedActivity
        // returns them in that order.
        val matcher = shadowOf(activity).nextStartedActivity
        assertEquals(MatcherActivity::class.java.name, matcher.component?.className)
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
        // The matcher page is built from the captured intent and idled, so its button text can be
        // checked.
        val page = Robolectric.buildActivity(MatcherActivity::class.java, matcher).setup().also { idle() }
        assertEquals(activity.getString(R.string.login_matcher_line_bv_text), page.get().findViewById<Button>(R.id.login_mather_line_bt).text)
        page.destroy() // ends the page's 10 s fallback timer
    }
}
