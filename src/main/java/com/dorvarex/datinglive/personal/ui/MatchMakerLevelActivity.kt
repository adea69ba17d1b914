/*
 * Shows the match-maker levels as pages in a ViewPager. It asks dating_user for
 * querySupportAnchorLevels. When the reply arrives, it sets an adapter with one
 * LevelDetailFragment per level and moves to the user's current level. A null reply or null level
 * list gives a failure toast and leaves the pager without an adapter.
 */
package com.dorvarex.datinglive.personal.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.framework.platform.BaseActivity
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.personal.R
import com.dorvarex.datinglive.personal.model.SupportAnchorLevelsVO

/**
 * The match-maker levels: one LevelDetailFragment page a level, opened at the user's level.
 */
class MatchMakerLevelActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, MatchMakerLevelActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FragmentStatePagerAdapter needs the pager to have a view id to attach its pages under.
        val pager = ViewPager(this).apply { id = android.R.id.list }
        setContentView(pager)
        setTitle(R.string.personal_match_maker_level_title)
        ServiceMessenger.sendMessage("dating_user", "querySupportAnchorLevels", "{}",
            JsonReplyCallback(SupportAnchorLevelsVO::class.java) { response ->
                val levels = response?.levels
                if (levels == null) {
                    ToastHelper.showResText(R.string.personal_request_failed)
                    return@JsonReplyCallback
                }
                // Finds the index of currentLevelId in the list, or 0 when it is absent
                // (indexOfFirst gives -1). With ids 3, 5, 7 and current 5, the pager opens on page
                // 1.
                val current = levels.indexOfFirst { it.id == response.currentLevelId }.coerceAtLeast(0)
                pager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager) {
                    override fun getItem(position: Int): Fragment =
                        LevelDetailFragment.newInstance(current, position, levels[position])
                    override fun getCount() = levels.size
                }
                pager.currentItem = current
            })
    }
}
