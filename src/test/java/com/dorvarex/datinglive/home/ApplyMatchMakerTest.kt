/*
 * Checks the match-maker application against a scripted backend reply. The form's view model is
 * filled directly, the apply button sends addUserUpgradeApply, and a true reply starts the success
 * fragment in a wrapper activity while the form page finishes. A second test calls the view
 * model's phone check directly, without any activity.
 */
package com.dorvarex.datinglive.home

import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProviders
import backend.ServiceBackend
import com.dorvarex.datinglive.BackendSession
import com.dorvarex.datinglive.home.dating.MatchMakerSuccessFragment
import com.dorvarex.datinglive.home.dating.VerifyMatherQualificationActivity
import com.dorvarex.datinglive.home.model.UserUpgradeApply
import com.dorvarex.datinglive.home.viewmodel.ApplyMatchMakerViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A match-maker application is sent from its page and the success page follows. */
@RunWith(RobolectricTestRunner::class)
class ApplyMatchMakerTest {

    @Test
    fun applicationIsSentAndTheSuccessPageOpens() {
        BackendSession.signIn(9L)
        BackendSession.reply("dating_user", "addUserUpgradeApply", "true")
        val page = Robolectric.buildActivity(VerifyMatherQualificationActivity::class.java).setup().get()
        // The page hosts a single fragment, which owns the form's view model.
        val form = ViewModelProviders.of(page.supportFragmentManager.fragments.single()).get(ApplyMatchMakerViewModel::class.java)
        form.userUpgradeApply.value = UserUpgradeApply(9L, "Ann", "13800138000", "ann_wx")
        page.findViewById<View>(R.id.bt_matcher_apply).performClick()
        // Idling lets the request and its reply run before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ServiceBackend.requests.any { it.serverName == "dating_user" && it.funcName == "addUserUpgradeApply" })
        assertEquals(MatchMakerSuccessFragment::class.java.name, shadowOf(page).nextStartedActivity.getStringExtra("wrap_fragment"))
        assertTrue(page.isFinishing)
    }

    @Test
    fun phoneNumbersAreCheckedForTheirCountry() {
        val model = ApplyMatchMakerViewModel(RuntimeEnvironment.getApplication())
        assertTrue(model.isPhoneNumLegal("13800138000"))
        assertFalse(model.isPhoneNumLegal("123"))
        // An empty second argument fails even the number that passed above.
        assertFalse(model.isPhoneNumLegal("13800138000", ""))
    }
}
