/*
 * Reads the TopicSource from the intent, puts its title in the app bar, and on first creation adds
 * a MomentListFragment as the whole content view.
 */
package com.duowan.momentmodule.topicdetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.duowan.momentmodule.common.pojo.TopicSource
import com.duowan.momentmodule.momentlist.MomentListFragment

/** A topic's title in the app bar over its moments: the moment list of type 1, filtered by the topic id. */
class TopicDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val topic = intent.getParcelableExtra<TopicSource>(KEY_TOPIC)
        title = topic?.getTitle()
        // Only on first creation: after recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second list. A missing topic gives a null
        // title and topic id 0.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
                .add(android.R.id.content, MomentListFragment.newInstance(1, topic?.getTopicId() ?: 0L, false)).commit()
    }

    companion object {
        private const val KEY_TOPIC = "topic"

        @JvmStatic
        fun start(activity: Context, topic: TopicSource) =
                activity.startActivity(Intent(activity, TopicDetailActivity::class.java).putExtra(KEY_TOPIC, topic))
    }
}
