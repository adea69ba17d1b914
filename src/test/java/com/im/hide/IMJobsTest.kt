package com.im.hide

import android.os.Looper
import com.dorvarex.datinglive.BackendSession
import com.im.api.IIM
import com.syroren.im.HMR
import com.yy.platform.baseservice.YYServiceCore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tv.athena.auth.api.event.LoginSuccessMessage
import tv.athena.core.axis.AxisCenter
import tv.athena.core.sly.SlyFacade

/** The IM jobs as the app runs them: IIM.init at start, then the IM opens when the user signs in. */
@RunWith(RobolectricTestRunner::class)
class IMJobsTest {

    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!what() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun initThenSignInOpensTheIm() {
        BackendSession.signIn(42L)
        YYServiceCore.initWithGSLB(RuntimeEnvironment.getApplication(), 7L, "", null, null) // the app's channel, which the IM delegates to
        AxisCenter.getService(IIM::class.java)!!.init(RuntimeEnvironment.getApplication(), 7L)
        SlyFacade.post(LoginSuccessMessage(42L))
        waitFor { HMR.getState() == HMR.State.Opened }
        assertEquals(HMR.State.Opened, HMR.getState())
        assertEquals(42L, HMR.getMe().id)
    }
}
