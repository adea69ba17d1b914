package com.dorvarex.datinglive.home

import android.os.Looper
import backend.ServiceBackend
import com.dorvarex.datinglive.BackendSession
import com.dorvarex.datinglive.home.model.UserUpgradeApply
import com.dorvarex.datinglive.home.viewmodel.ApplyMatchMakerViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 3: a match-maker application is sent to the backend and its answer comes back. */
@RunWith(RobolectricTestRunner::class)
class ApplyMatchMakerTest {

    @Test
    fun applicationIsSentAndAccepted() {
        BackendSession.signIn(9L)
        BackendSession.reply("dating_user", "addUserUpgradeApply", "true")
        val model = ApplyMatchMakerViewModel(RuntimeEnvironment.getApplication())
        model.userUpgradeApply.value = UserUpgradeApply(9L)
        model.submitUpgradeApply()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, model.applySuccess.value)
        assertTrue(ServiceBackend.requests.any { it.serverName == "dating_user" && it.funcName == "addUserUpgradeApply" })
    }

    @Test
    fun phoneNumbersAreCheckedForTheirCountry() {
        val model = ApplyMatchMakerViewModel(RuntimeEnvironment.getApplication())
        assertTrue(model.isPhoneNumLegal("13800138000"))
        assertFalse(model.isPhoneNumLegal("123"))
    }
}
