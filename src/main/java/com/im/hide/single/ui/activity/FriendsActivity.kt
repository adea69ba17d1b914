package com.im.hide.single.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.im.hide.R
import com.im.hide.single.ui.adapter.TabPagerAdapter
import com.im.hide.single.ui.fragment.FriendApplyFragment
import com.im.hide.single.ui.fragment.FriendRequestFragment
import com.im.hide.single.ui.fragment.FriendsFragment

/**
 * Friends, the friend requests I received and the ones I sent, one page each.
 */
class FriendsActivity : AppCompatActivity() {

    private var badgeCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_friends)
        val pager = findViewById<ViewPager>(R.id.im_friends_pager)
        // The fragment order must match the titles in im_friends_tabs and the page index passed as
        // KEY_PAGE: 0 is friends, then the two request pages.
        pager.adapter = TabPagerAdapter(supportFragmentManager,
            listOf(FriendsFragment(), FriendRequestFragment(), FriendApplyFragment()),
            resources.getStringArray(R.array.im_friends_tabs).toList())
        findViewById<TabLayout>(R.id.im_friends_tabs).setupWithViewPager(pager)
        // A missing extra opens the friends page, index 0.
        pager.currentItem = intent.getIntExtra(KEY_PAGE, 0)
    }

    fun updateFriendCount(count: Int) {
        findViewById<TextView>(R.id.im_friends_count).text = getString(R.string.im_friends_count, count)
    }

    /** Shows the number of friend requests waiting; none hides the badge. */
    fun updateBadge(count: Int) {
        // badgeCount keeps the shown number so refreshBadge can count down from it, floored at 0:
        // a badge of 1 becomes 0 and hides.
        badgeCount = count
        val badge = findViewById<TextView>(R.id.im_friends_badge)
        badge.text = count.toString()
        badge.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    /** Called after one request left the list (accepted or refused). */
    fun refreshBadge() = updateBadge(maxOf(badgeCount - 1, 0))

    companion object {
        const val KEY_PAGE = "page"

        @JvmStatic
        fun start(context: Context, page: Int) {
            val intent = Intent(context, FriendsActivity::class.java).putExtra(KEY_PAGE, page)
            // A context that is not an Activity needs a new task, or startActivity throws.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
