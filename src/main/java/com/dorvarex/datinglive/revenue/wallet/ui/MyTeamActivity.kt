/*
 * Shows team achievement rows for the month so far. buildItems turns each value of
 * TeamAchievementViewModel's achievement into the adapter's items, refilling that list in place.
 * refresh is called once, with the start of the current month and the present time.
 */
package com.dorvarex.datinglive.revenue.wallet.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvarex.datinglive.revenue.R
import com.dorvarex.datinglive.revenue.wallet.adapter.AchievementAdapter
import com.dorvarex.datinglive.revenue.wallet.adapter.AchievementItemData
import com.dorvarex.datinglive.revenue.wallet.adapter.buildItems
import com.dorvarex.datinglive.revenue.wallet.data.TeamAchievement
import com.dorvarex.datinglive.revenue.wallet.viewmodel.TeamAchievementViewModel
import java.util.Calendar

/**
 * My team: the team's income this month and each member's achievement, for its leader.
 */
class MyTeamActivity : AppCompatActivity() {
    private val items = ArrayList<AchievementItemData>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_team)
        setTitle(R.string.my_team_title)
        val adapter = AchievementAdapter(this, items)
        findViewById<RecyclerView>(R.id.my_team_rv_achievements).apply {
            layoutManager = LinearLayoutManager(this@MyTeamActivity)
            this.adapter = adapter
        }
        val viewModel = ViewModelProviders.of(this).get(TeamAchievementViewModel::class.java)
        viewModel.achievement.observe(this, Observer<TeamAchievement> {
            items.clear()
            // buildItems gets true along with the data. A null value leaves the list empty.
            if (it != null) items.addAll(buildItems(true, it))
            adapter.notifyDataSetChanged()
        })
        // Midnight on the first day of this month in the default time zone: on the 15th at 10:30,
        // this gives the 1st at 00:00:00.000.
        val monthStart = Calendar.getInstance().apply {
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        viewModel.refresh(monthStart, System.currentTimeMillis())
    }
}
