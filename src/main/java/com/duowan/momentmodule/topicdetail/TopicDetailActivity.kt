package com.duowan.momentmodule.topicdetail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.duowan.momentmodule.common.pojo.TopicSource
import com.duowan.momentmodule.momentlist.MomentListViewModel

/** A topic's title and its moments (list type 1, filtered by the topic id), page by page. */
class TopicDetailActivity : AppCompatActivity() {
    lateinit var moments: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val topic = intent.getParcelableExtra<TopicSource>(KEY_TOPIC)
        moments = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = topic?.getTitle() })
            addView(moments)
        })
        val viewModel = ViewModelProviders.of(this).get(MomentListViewModel::class.java)
        viewModel.setListType(1)
        viewModel.setTopicId(topic?.getTopicId() ?: 0L)
        viewModel.momentListData().observe(this, Observer { rsp ->
            if (rsp.isFirstPage) moments.removeAllViews()
            rsp.momentList?.forEach { moments.addView(TextView(this).apply { text = it.getContent() }) }
        })
        viewModel.loadPage(this, 1)
    }

    companion object {
        private const val KEY_TOPIC = "topic"

        @JvmStatic
        fun start(activity: Context, topic: TopicSource) =
                activity.startActivity(Intent(activity, TopicDetailActivity::class.java).putExtra(KEY_TOPIC, topic))
    }
}
