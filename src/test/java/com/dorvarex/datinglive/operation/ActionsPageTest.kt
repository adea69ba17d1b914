/*
 * Drives the ranking page under Robolectric with canned backend replies. It checks that the rank
 * config and the user's own rank reach the views, including after the activity is recreated and
 * after its fragment's view is torn down and rebuilt. Each test goes through openActionsPage,
 * which registers both replies before the activity is built. That order matters because setup()
 * runs the lifecycle up to resume, and idling the main looper then delivers the queued work that
 * reads those replies.
 */
package com.dorvarex.datinglive.operation

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.dorvarex.datinglive.BackendSession
import com.dorvarex.datinglive.operation.ui.ActionsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The activities page loads its ranking config from the backend and shows its tabs. */
@RunWith(RobolectricTestRunner::class)
class ActionsPageTest {

    @Test
    fun rankConfigFillsThePage() {
        val activity = openActionsPage().get()
        // The remark field of the queryRankConf reply is the text expected in the time-interval
        // view, and the two rankTab titles fill tabs 1 and 2 in order.
        assertEquals("1-7 Jan", activity.findViewById<TextView>(R.id.operation_ranking_time_interval_tv).text.toString())
        assertEquals("Charm", activity.findViewById<TextView>(R.id.operation_ranking_list_tab_1).text.toString())
        assertEquals("Wealth", activity.findViewById<TextView>(R.id.operation_ranking_list_tab_2).text.toString())
    }

    @Test
    fun bottomBarShowsMyRankAgainAfterThePageIsRecreated() {
        // recreate() destroys the activity and builds a new one, so the rank has to reach the new
        // bottom bar again; idling afterwards lets any reply posted during the rebuild run.
        val activity = openActionsPage().recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        // 12 is the seq of currUserRank in the queryRankInfo reply.
        assertEquals("12", activity.findViewById<TextView>(R.id.actions_ranking_bottom_bar_ranking_tv).text.toString())
    }

    @Test
    fun rankingsShowAgainWhenThePageViewIsRebuilt() {
        val activity = openActionsPage().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!
        // Detaching and then attaching keeps the same fragment instance but destroys and recreates
        // its view; commitNow applies each step at once instead of queueing it.
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        // The loading view has to be hidden again on the rebuilt view once the rankings are there.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.operation_ranking_loading_view).visibility)
    }

    /** Opens the page of activity 7 for user 3, with two rank tabs and the user's own rank. */
    private fun openActionsPage(): ActivityController<ActionsActivity> {
        BackendSession.signIn(3L)
        BackendSession.reply("dating_activity", "queryRankConf", """{"headPicUrl":"","bgPicUrl":"","rankTab":[{"id":1,"title":"Charm"},{"id":2,"title":"Wealth"}],"name":"Rules","remark":"1-7 Jan","ruleUrl":"","rulePicUrl":""}""")
        BackendSession.reply("dating_activity", "queryRankInfo", """{"currUserRank":{"seq":"12","uid":"3","nick":"Me","avatar":"","amount":5,"propPicUrl":"","liveStatus":0,"sid":"0"},"rushRankPicUrl":"","rushRankText":"Rush","propName":"Rose","columnName":[],"list":[]}""")
        // The activity id goes in the action_id extra as a Long, so it is read back with the Long
        // type.
        val intent = Intent(RuntimeEnvironment.getApplication(), ActionsActivity::class.java).putExtra("action_id", 7L)
        return Robolectric.buildActivity(ActionsActivity::class.java, intent).setup().also { shadowOf(Looper.getMainLooper()).idle() }
    }
}
