package com.dorvarex.datinglive.setting

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorvarex.datinglive.BackendSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    @Test
    fun accountSecurityLeadsToCancelAccountAfterNotice() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val fm = activity.supportFragmentManager
        activity.findViewById<View>(R.id.setting_account_security).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.account_cancel).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(fm.findFragmentByTag("CancelNotifyFragment"))
        val cancel = activity.findViewById<View>(R.id.cancel_bt)
        assertFalse(cancel.isClickable)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
        assertTrue(cancel.isClickable)
        cancel.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(fm.findFragmentByTag("CancelAcountFragment"))

        activity.findViewById<View>(R.id.setting_logout).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun blacklistLoadsFromTheBackend() {
        BackendSession.signIn()
        BackendSession.reply("dating_user_relation", "getUserBlackList",
            """{"total":1,"list":[{"createTime":1600000000000,"userInfo":{"uid":42,"nickName":"Bob"}}]}""")
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.setting_black_list).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.black_list).adapter!!.itemCount)
    }
}
