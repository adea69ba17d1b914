/*
 * Shows up to five chosen topics as "#title" chips with a delete icon, placed after a tappable
 * input item that asks for another topic. mSelectTopics drives the views: addTopic, setTopics and
 * removeTopic change it and then call refreshTopicViews. refreshTopicViews clears all children,
 * re-adds the input item through syncChildren, and rebuilds one chip per topic. Both user actions
 * report through callback: a deletion passes the removed topic with 0, and a tap on the input item
 * passes null with 1.
 */
package com.duowan.momentmodule.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.duowan.momentmodule.R
import com.duowan.momentmodule.common.pojo.TopicItem
import com.duowan.momentmodule.util.DisplayUtil

class MomSelectTopicLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LineBreakLayout(context, attrs, defStyleAttr) {
    private val layoutInflater = LayoutInflater.from(context)
    val mSelectTopics = ArrayList<TopicItem>()
    /**
     * When this is null, taps and deletions still update the views, but no one is notified.
     */
    var callback: ((TopicItem?, Int) -> Unit)? = null

    class TopicDeleteClickListener : View.OnClickListener {
        /**
         * This must be assigned before the listener receives a click, or reading it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var layout: MomSelectTopicLayout

        override fun onClick(view: View?) {
            val index = view?.tag as Int
            // Keep the deleted topic so the callback receives it, not its successor
            val topic = layout.mSelectTopics[index]
            layout.removeTopic(index)
            layout.callback?.invoke(topic, 0)
        }
    }

    init {
        layoutInflater.inflate(R.layout.moment_post_select_topic_layout, this)
        syncChildren()
    }

    fun addTopic(topicItem: TopicItem) {
        // A sixth topic is ignored silently, with no refresh and no callback.
        if (mSelectTopics.size >= 5) {
            return
        }
        mSelectTopics.add(topicItem)
        refreshTopicViews()
    }

    private fun refreshTopicViews() {
        removeAllViews()
        // The input item is re-added first, so it stays the leading child ahead of every chip.
        syncChildren()
        for (i in 0 until mSelectTopics.size) {
            val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(context, 22f))
            val view = createTopicView()
            val deleteImg = view.findViewById<ImageView>(R.id.mom_post_topic_del_iv)
            // The tag holds the position for the delete handler; it stays valid because each
            // removal rebuilds every chip with fresh indices.
            deleteImg.tag = i
            val topicTx = view.findViewById<TextView>(R.id.mom_post_topic_tv)
            topicTx.text = "#${mSelectTopics[i].getTitle()}"
            deleteImg?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val index = v?.tag as Int
                    // Like TopicDeleteClickListener, this path reports the deleted topic, not its
                    // successor, through callback.
                    val topic = mSelectTopics[index]
                    removeTopic(index)
                    callback?.invoke(topic, 0)
                }

            })
            addView(view, layoutParams)
        }
    }

    fun setTopics(selectTopics: ArrayList<TopicItem>) {
        mSelectTopics.clear()
        // Only the first five topics are kept; for example, seven incoming topics keep indices 0
        // to 4 and drop the last two.
        if (selectTopics.size > 5) {
            mSelectTopics.addAll(selectTopics.subList(0, 5))
        } else {
            mSelectTopics.addAll(selectTopics)
        }
        refreshTopicViews()
    }

    fun getInputTopicItems(): ArrayList<TopicItem> {
        return mSelectTopics
    }

    fun getInputTopicCount(): Int {
        return mSelectTopics.size
    }

    fun syncChildren() {
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(context, 22f))
        addView(createInputView(), layoutParams)
    }

    /**
     * Both delete handlers also call this; an index outside the list throws from removeAt.
     */
    fun removeTopic(i: Int) {
        mSelectTopics.removeAt(i)
        refreshTopicViews()
    }

    private fun createTopicView(): View {
        val ll = LinearLayout(context)
        ll.gravity = Gravity.CENTER_VERTICAL
        val deleteImg = ImageView(context)
        val topicTx = TextView(context)
        val llLp1 = LinearLayout.LayoutParams(DisplayUtil.dip2px(context, 16f), DisplayUtil.dip2px(context, 16f))
        val llLp2 = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        llLp1.gravity = Gravity.CENTER
        llLp1.setMarginEnd(DisplayUtil.dip2px(context, 5f))
        llLp2.setMarginStart(DisplayUtil.dip2px(context, 5f))
        llLp2.setMarginEnd(DisplayUtil.dip2px(context, 5f))
        topicTx.setPadding(DisplayUtil.dip2px(context, 4f), 0, 0, 0)
        deleteImg.id = R.id.mom_post_topic_del_iv
        topicTx.id = R.id.mom_post_topic_tv
        deleteImg.setImageResource(R.drawable.mom_post_delete_topic_icon)
        ll.setBackgroundResource(R.drawable.mom_post_select_topic_bg)
        ll.addView(topicTx, llLp2)
        ll.addView(deleteImg, llLp1)
        topicTx.textSize = 12f
        topicTx.setTextColor(context.resources.getColor(R.color.mom_post_topic_color))
        return ll
    }

    private fun createInputView(): View {
        // The view is inflated with a null parent, so the root's layout attributes are ignored;
        // its size comes from the params passed in syncChildren.
        val view = layoutInflater.inflate(R.layout.moment_post_select_topic_item, null)
        view?.setOnClickListener {
            callback?.invoke(null, 1)
        }
        return view
    }

    companion object {
    }
}
