/*
 * Shows a bottom-sheet dialog where the user builds a selection of up to five distinct topics,
 * then confirms or cancels it. showWithSelection copies the caller's selection into
 * selectedTopics2 and draws it as deletable chips in one wrapping layout. It draws the
 * selectedTopics list as tappable chips in another. Tapping an option chip appends it through
 * addTopic. Tapping a chip's delete icon removes it by index through removeTopic, which redraws
 * the whole selected row. Either button dismisses the dialog, but only the add button first passes
 * a copy of the selection to the callback; the dismiss listener then empties the selection.
 */
package com.duowan.momentmodule.momentpost

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.duowan.momentmodule.R
import com.duowan.momentmodule.common.pojo.TopicItem
import com.duowan.momentmodule.util.DisplayUtil
import com.duowan.momentmodule.widget.MomentTopicLineBreakLayout
import com.duowan.momentmodule.widget.dialog.TransparentBottomSheetDialog
import tv.athena.util.toast.ToastUtil

class TopicSelectDialog constructor(context: Context) : TransparentBottomSheetDialog(context) {
    /**
     * Option list drawn in the lower layout and returned by getAllTopics; the dialog reads it but
     * does not change it.
     */
    private var selectedTopics = ArrayList<TopicItem>()
    /**
     * Working selection shown as chips: refilled from the caller by showWithSelection, grown by
     * addTopic, shrunk by removeTopic and emptied on dismiss; getSelectedTopics returns it by
     * reference.
     */
    private var selectedTopics2 = ArrayList<TopicItem>()

    companion object {}

    init {
        setContentView(R.layout.moment_post_select_topic_dialog)
    }

    fun getAllTopics(): ArrayList<TopicItem> {
        return selectedTopics
    }

    fun getSelectedTopics(): ArrayList<TopicItem> {
        return selectedTopics2
    }

    /**
     * Resets the selection and rebinds views and listeners on every call, so reopening starts from
     * hasSelectList rather than from earlier edits.
     */
    fun showWithSelection(
        hasSelectList: ArrayList<TopicItem>,
        callback: (ArrayList<TopicItem>) -> Unit
    ) {
        val btnAddTv = this.findViewById<TextView>(R.id.btn_add_tv)
        val btnCancelTv = this.findViewById<TextView>(R.id.btn_cancel_tv)
        val selectedLayout = this.findViewById<MomentTopicLineBreakLayout>(R.id.select_topic_layout)
        //全部话题
        val allTopicLayout = this.findViewById<MomentTopicLineBreakLayout>(R.id.opt_topic_layout)
        // Shared by both buttons: the add button reports the selection first, then every click
        // dismisses, which fires the dismiss listener set below.
        val clickListener = View.OnClickListener { view ->
            when (view!!.id) {
                R.id.btn_add_tv -> {
                    //确定
                    callback(ArrayList(getSelectedTopics()))
                }
                R.id.btn_cancel_tv -> {
                    //取消
                }
            }
            this.dismiss()
        }
        // Copies the elements instead of keeping hasSelectList, so edits in the dialog do not
        // touch the caller's list; the callback hands back a new one.
        selectedTopics2.clear()
        selectedTopics2.addAll(hasSelectList)

        // The selection must already be loaded here, since the chips are built from
        // selectedTopics2.
        renderSelectedTopics(selectedLayout!!)
        renderAllTopics(allTopicLayout!!, selectedLayout)
        this.setOnDismissListener {
            // Runs after the confirm callback, which has already received its own copy of the
            // selection.
            getSelectedTopics()?.clear()
        }
        btnAddTv?.setOnClickListener(clickListener)
        btnCancelTv?.setOnClickListener(clickListener)
        show()
    }


    /**
     * 设置选择的布局
     */
    private fun renderSelectedTopics(selectedLayout: MomentTopicLineBreakLayout) {
        selectedLayout.removeAllViews()
        // Each delete icon is tagged with its current position, and removeTopic redraws
        // everything, so tags stay equal to list positions. For example, with [A, B, C], deleting
        // B removes index 1 and redraws A and C with tags 0 and 1.
        if (selectedTopics2.isNotEmpty()) {
            for (i in 0 until selectedTopics2!!.size) {
                val itemView = createTopicView(1)
                val delView = itemView.findViewById<ImageView>(R.id.mom_post_topic_del_iv)
                val titleView = itemView.findViewById<TextView>(R.id.mom_post_topic_tv)
                val layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    DisplayUtil.dip2px(context, 22f)
                )
                titleView.text = "#" + selectedTopics2!![i].getTitle()
                delView.tag = i
                delView.setOnClickListener {
                    val index: Int = it.tag as Int
                    removeTopic(index, selectedLayout)
                }
                selectedLayout?.addView(itemView, layoutParams)
            }
        }
    }

    /**
     * 设置全部布局
     */
    private fun renderAllTopics(
        allTopicLayout: MomentTopicLineBreakLayout,
        selectedLayout: MomentTopicLineBreakLayout
    ) {
        //设置全部布局
        allTopicLayout.removeAllViews()
        if (selectedTopics.isNotEmpty()) {
            selectedTopics?.forEach { topicItem ->
                val itemView = createTopicView(2)
                val titleView = itemView.findViewById<TextView>(R.id.mom_post_topic_tv)
                val layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    DisplayUtil.dip2px(context, 22f)
                )
                titleView.setPadding(DisplayUtil.dip2px(context, 4f), 0, DisplayUtil.dip2px(context, 4f), 0)

                titleView.text = "#" + topicItem.getTitle()
                itemView.tag = topicItem
                itemView.setOnClickListener {
                    val selectTopic = it.tag as TopicItem
                    addTopic(selectTopic, selectedLayout)
                }
                allTopicLayout.addView(itemView, layoutParams)
            }
        }
    }

    private fun addTopic(
        mSelectedTopic: TopicItem,
        selectedLayout: MomentTopicLineBreakLayout
    ) {
        // The cap is checked before the duplicate test, so tapping an already selected topic while
        // at five still shows the limit toast.
        if (selectedTopics2!!.size >= 5) {
            ToastUtil.showTextRes(R.string.moment_post_topic_select_maxnum)
            return
        }
        //如果存在了就不添加
        if (containsTopic(mSelectedTopic, selectedTopics2)) return
        // Appends one chip instead of redrawing; its tag, size - 1, is the new item's index, the
        // same position renderSelectedTopics would give it.
        selectedTopics2!!.add(mSelectedTopic)
        val itemView = createTopicView(1)
        val titleView = itemView.findViewById<TextView>(R.id.mom_post_topic_tv)
        val delView = itemView.findViewById<ImageView>(R.id.mom_post_topic_del_iv)
        val layoutParamsAdd = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            DisplayUtil.dip2px(context, 22f)
        )
        titleView.text = "#" + mSelectedTopic.getTitle()
        delView.tag = selectedTopics2!!.size - 1
        delView.setOnClickListener {
            val index: Int = it.tag as Int
            removeTopic(index, selectedLayout)
        }
        selectedLayout?.addView(itemView, layoutParamsAdd)
    }

    /**
     * 创建话题view  type 显示类型: 1:选择 2:显示所有话题
     */
    private fun createTopicView(type: Int): View {
        val itemView = LinearLayout(context)
        itemView.gravity = Gravity.CENTER_VERTICAL
        val delImg = ImageView(context)
        val titleTv = TextView(context)
        val layoutParamsDel = LinearLayout.LayoutParams(
            DisplayUtil.dip2px(context, 16f),
            DisplayUtil.dip2px(context, 16f)
        )
        layoutParamsDel.gravity = Gravity.CENTER
        layoutParamsDel.marginEnd = DisplayUtil.dip2px(context, 5f)
        val layoutParamsTitle = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParamsTitle.marginStart = DisplayUtil.dip2px(context, 5f)
        layoutParamsTitle.marginEnd = DisplayUtil.dip2px(context, 5f)
        titleTv.setPadding(DisplayUtil.dip2px(context, 4f), 0, 0, 0)
        delImg.id = R.id.mom_post_topic_del_iv
        titleTv.id = R.id.mom_post_topic_tv
        if (type == 1) {
            //选中的样式
            delImg.visibility = View.VISIBLE
            delImg.setImageResource(R.drawable.mom_post_delete_topic_icon)
            itemView.setBackgroundResource(R.drawable.mom_post_select_topic_bg)
            titleTv.setTextColor(context.resources.getColor(R.color.mom_post_topic_color))
        } else if (type == 2) {
            //未选中的样式
            delImg.visibility = View.GONE
            delImg.setImageResource(R.drawable.mom_post_delete_topic_icon)
            itemView.setBackgroundResource(R.drawable.mom_post_optall_topic_bg)
            titleTv.setTextColor(context.resources.getColor(R.color.mom_post_topic_color_all))
        }

        titleTv.textSize = 12f
        itemView.addView(titleTv, layoutParamsTitle)
        itemView.addView(delImg, layoutParamsDel)
        return itemView
    }

    /**
     * index must be a valid position in selectedTopics2, as given by a delete icon's tag.
     */
    fun removeTopic(index: Int, selectedLayout: MomentTopicLineBreakLayout) {
        selectedTopics2.removeAt(index)
        renderSelectedTopics(selectedLayout)
    }

    /**
     * Matches by topic id, so two distinct TopicItem objects for the same topic count as one; an
     * empty list gives false.
     */
    private fun containsTopic(t: TopicItem, topics: ArrayList<TopicItem>): Boolean {
        if (TopicItem.CREATOR != null && topics.isNotEmpty()) {
            for (item in topics) {
                if (item.getTopicId() == t.getTopicId()) {
                    return true
                }
            }
            return false
        }
        return false

    }
}
