/*
 * Walks SettingActivity through its account flows with Robolectric. Tests click views by id and
 * drain the main looper after each click so fragment transactions commit, then look fragments up
 * by tag in the activity's fragment manager. The first test follows the account-cancel path
 * through its timed notice and ends with logout. The second loads the blacklist from a scripted
 * backend reply and opens the unblock confirmation.
 */
package com.dorvarex.datinglive.setting

import android.view.View
import android.widget.TextView
import org.robolectric.shadows.ShadowDialog
import androidx.recyclerview.widget.RecyclerView
import com.dorvarex.datinglive.BackendSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
        // The cancel button starts locked; advancing the clock by 16 s unlocks it, so the notice's
        // wait is at most 16 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
        assertTrue(cancel.isClickable)
        cancel.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(fm.findFragmentByTag("CancelAcountFragment"))
        // no balance answer has come, so the next step stays shut
        activity.findViewById<View>(R.id.commit_cancel_bt).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(fm.findFragmentByTag("CancelAccountVerifhFragment"))

        activity.findViewById<View>(R.id.setting_logout).performClick()
        // Logout finishes the activity at once, with no idle needed.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun blacklistLoadsFromTheBackend() {
        // Signed in before the reply is registered and the activity is built.
        BackendSession.signIn()
        BackendSession.reply("dating_user_relation", "getUserBlackList",
            """{"total":1,"list":[{"createTime":1600000000000,"userInfo":{"uid":42,"nickName":"Bob"}}]}""")
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.setting_black_list).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.black_list)
        assertEquals(1, list.adapter!!.itemCount)
        // The view holder exists because idle() let the list lay out its row.
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Bob", row.findViewById<TextView>(R.id.msg_title).text.toString())
        row.performClick()
        // A row click opens a dialog; its cancel_black_list item opens a second, confirming
        // dialog, which then becomes the latest one.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancel_black_list).performClick()
        val confirm = ShadowDialog.getLatestDialog().window!!.decorView
        // findViewsWithText must match the question exactly once in the confirming dialog.
        val asked = ArrayList<View>().also { confirm.findViewsWithText(it, "Unblock this user?", View.FIND_VIEWS_WITH_TEXT) }
        assertEquals(1, asked.size)
    }
}
