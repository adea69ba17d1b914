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

/** The activities page loads its ranking config from the backend and shows its tabs. */
@RunWith(RobolectricTestRunner::class)
class ActionsPageTest {

    @Test
    fun rankConfigFillsThePage() {
        BackendSession.signIn(3L)
        BackendSession.reply("dating_activity", "queryRankConf", """{"headPicUrl":"","bgPicUrl":"","rankTab":[{"id":1,"title":"Charm"},{"id":2,"title":"Wealth"}],"name":"Rules","remark":"1-7 Jan","ruleUrl":"","rulePicUrl":""}""")
        val intent = Intent(RuntimeEnvironment.getApplication(), ActionsActivity::class.java).putExtra("action_id", 7L)
        val activity = Robolectric.buildActivity(ActionsActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1-7 Jan", activity.findViewById<TextView>(R.id.operation_ranking_time_interval_tv).text.toString())
        assertEquals("Charm", activity.findViewById<TextView>(R.id.operation_ranking_list_tab_1).text.toString())
        assertEquals("Wealth", activity.findViewById<TextView>(R.id.operation_ranking_list_tab_2).text.toString())
    }

    @Test
    fun bottomBarShowsMyRankAgainAfterThePageIsRecreated() {
        BackendSession.signIn(3L)
        BackendSession.reply("dating_activity", "queryRankConf", """{"headPicUrl":"","bgPicUrl":"","rankTab":[{"id":1,"title":"Charm"},{"id":2,"title":"Wealth"}],"name":"Rules","remark":"1-7 Jan","ruleUrl":"","rulePicUrl":""}""")
        BackendSession.reply("dating_activity", "queryRankInfo", """{"currUserRank":{"seq":"12","uid":"3","nick":"Me","avatar":"","amount":5,"propPicUrl":"","liveStatus":0,"sid":"0"},"rushRankPicUrl":"","rushRankText":"Rush","propName":"Rose","columnName":[],"list":[]}""")
        val intent = Intent(RuntimeEnvironment.getApplication(), ActionsActivity::class.java).putExtra("action_id", 7L)
        val controller = Robolectric.buildActivity(ActionsActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val activity = controller.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("12", activity.findViewById<TextView>(R.id.actions_ranking_bottom_bar_ranking_tv).text.toString())
    }

    @Test
    fun rankingsShowAgainWhenThePageViewIsRebuilt() {
        BackendSession.signIn(3L)
        BackendSession.reply("dating_activity", "queryRankConf", """{"headPicUrl":"","bgPicUrl":"","rankTab":[{"id":1,"title":"Charm"},{"id":2,"title":"Wealth"}],"name":"Rules","remark":"1-7 Jan","ruleUrl":"","rulePicUrl":""}""")
        BackendSession.reply("dating_activity", "queryRankInfo", """{"currUserRank":{"seq":"12","uid":"3","nick":"Me","avatar":"","amount":5,"propPicUrl":"","liveStatus":0,"sid":"0"},"rushRankPicUrl":"","rushRankText":"Rush","propName":"Rose","columnName":[],"list":[]}""")
        val intent = Intent(RuntimeEnvironment.getApplication(), ActionsActivity::class.java).putExtra("action_id", 7L)
        val activity = Robolectric.buildActivity(ActionsActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.operation_ranking_loading_view).visibility)
    }
}
