/*
 * launcher passes a list of LiveNewsBean to the activity as a serializable extra. The page shows
 * each item's display nickname in a ListView. Tapping an item that has a sid asks ILiveRoomService
 * to enter that room.
 */
package com.dorvarex.datinglive.home.live

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.dorvarex.datinglive.framework.platform.BaseActivity
import com.dorvarex.datinglive.home.R
import com.dorvarex.datinglive.home.live.LoveFloatingWindow.LiveNewsBean
import com.dorvarex.datinglive.liveroom.ILiveRoomService
import tv.athena.core.axis.AxisCenter

/**
 * The list of live news from the floating bar; a news item with a room opens that room.
 */
class LoveNewsActivity : BaseActivity() {

    object launcher {
        private const val KEY_NEWS = "love_news"

        fun launch(activity: Activity, news: ArrayList<LiveNewsBean>) {
            activity.startActivity(Intent(activity, LoveNewsActivity::class.java).putExtra(KEY_NEWS, news))
        }

        @Suppress("UNCHECKED_CAST")
        internal fun news(intent: Intent) = intent.getSerializableExtra(KEY_NEWS) as? ArrayList<LiveNewsBean> ?: arrayListOf()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val news = launcher.news(intent)
        val list = ListView(this)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, news.map { it.nickName2Display })
        list.setOnItemClickListener { _, _, position, _ ->
            news[position].sid?.let { AxisCenter.getService(ILiveRoomService::class.java)?.enterLiveRoom(this, it) }
        }
        setContentView(list)
        setTitle(R.string.home_love_news_title)
    }
}
