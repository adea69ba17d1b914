/*
 * Builds a vertical list of TextViews from the TopicViewModel's topic list. Each emission clears
 * the layout and adds one clickable title per topic. The fetch is started once each time onCreate
 * runs.
 */
package com.duowan.momentmodule.topicList

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.duowan.momentmodule.common.pojo.TopicItem
import com.duowan.momentmodule.topicdetail.TopicDetailActivity
import com.duowan.momentmodule.viewmodel.TopicViewModel

/** All topics; a tap opens the topic's moments. */
class TopicListActivity : AppCompatActivity() {
    lateinit var topics: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        topics = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(topics)
        val viewModel = ViewModelProviders.of(this).get(TopicViewModel::class.java)
        viewModel.topicList.observe(this, Observer { wrap ->
            topics.removeAllViews()
            wrap?.data?.items?.map { TopicItem(it) }?.forEach { topic ->
                topics.addView(TextView(this).apply {
                    text = topic.getTitle()
                    // Each row's listener captures its own topic, which TopicDetailActivity
                    // receives as a parcelable.
                    setOnClickListener { TopicDetailActivity.start(this@TopicListActivity, topic) }
                })
            }
        })
        viewModel.fetchTopicList(this)
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity) = activity.startActivity(Intent(activity, TopicListActivity::class.java))
    }
}
