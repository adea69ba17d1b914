/*
 * Signs in, records a queryAnchorTaskProgress reply and opens HostWeeklyTaskActivity. The test
 * checks that the first child of the content view is a TextView showing
 * personal_weekly_task_summary filled from that reply.
 */
package com.dorvarex.datinglive.personal

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import com.dorvarex.datinglive.BackendSession
import com.dorvarex.datinglive.personal.ui.HostWeeklyTaskActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A host's weekly task page shows the progress the backend answers. */
@RunWith(RobolectricTestRunner::class)
class HostWeeklyTaskActivityTest {

    @Test
    fun showsTheWeeklyProgressFromTheBackend() {
        BackendSession.signIn()
        // The screen is expected to show 120 for a weeklyLiveDuration of 7200000, which is 7200000
        // divided by 60000. Income 30 and subsidy 5 are expected unchanged.
        BackendSession.reply("dating_user", "queryAnchorTaskProgress",
            """{"currentLevel":{"name":"Gold"},"weeklyLiveDuration":7200000,"weeklyLiveGiftIncome":30,"weeklyTotalSubsidy":5}""")
        val activity = Robolectric.buildActivity(HostWeeklyTaskActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The content root's first child is cast to TextView; if the page shows anything else, the
        // cast throws.
        val text = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView
        assertEquals(activity.getString(R.string.personal_weekly_task_summary, "Gold", 120L, 30L, 5L), text.text.toString())
    }
}
