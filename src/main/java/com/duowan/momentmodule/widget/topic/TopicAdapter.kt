/*
 * ListView adapter for topic details that shows each topic name and opens its detail screen on
 * tap. setItems replaces the list and notifies the view. A tap wraps the row's detail in a
 * TopicItem and passes it to TopicDetailActivity.start. getItem and getItemId both return the
 * position.
 */
package com.duowan.momentmodule.widget.topic

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.duowan.momentmodule.R
import com.duowan.momentmodule.common.pojo.TopicItem
import com.duowan.momentmodule.common.pojo.TopicSource
import com.duowan.momentmodule.topicdetail.TopicDetailActivity
import com.yy.spf.proto.nano.SpfAsyncdynamic

class TopicAdapter(val context: Context) : BaseAdapter() {

    private var items: List<SpfAsyncdynamic.Detail>? = null

    fun setItems(items: List<SpfAsyncdynamic.Detail>?) {
        this.items = items
        (this@TopicAdapter).notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is reused as is, and only its text and click listener are rebound.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.moment_list_topic_item, parent, false)
        view.findViewById<TextView>(R.id.topic_tv).text = items?.get(position)?.name
        val detail = items?.get(position)
        // The listener is replaced on every bind, so a recycled row opens the detail for its
        // current position and not an earlier one.
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The !! throws at tap time if the detail at this position was null.
                val source: TopicSource = TopicItem(detail!!)
                TopicDetailActivity.start(context, source)
            }
        })
        return view
    }

    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        // A null list gives zero rows, so getView is not called for it.
        return items?.size ?: 0
    }
}
