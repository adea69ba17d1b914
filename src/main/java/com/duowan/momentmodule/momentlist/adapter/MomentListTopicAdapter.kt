/*
 * Binds topic rows from one layout. The last position is treated as a fixed "all topics" entry
 * with a drawable background, while every other row loads its cover with rounded corners of radius
 * 10.
 */
package com.duowan.momentmodule.momentlist.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.duowan.momentmodule.R
import com.duowan.momentmodule.common.pojo.TopicSource
import com.duowan.momentmodule.util.imageloader.ImageLoaderFactory

class MomentListTopicAdapter : BaseQuickAdapter<TopicSource, BaseViewHolder>(R.layout.moment_list_topic_adapter) {

    override fun convert(helper: BaseViewHolder, item: TopicSource?) {
        bindTopic(helper, item)
    }

    protected fun bindTopic(helper: BaseViewHolder, source: TopicSource?) {
        helper.setGone(R.id.left_divider, helper.adapterPosition == 0)
        val coverImageView = helper.getView<ImageView>(R.id.topic_cover_iv)
        // The last row is chosen by position alone, so whatever topic sits there is shown as the
        // "all" entry; with a single item, that item is both first and last.
        if (helper.adapterPosition == itemCount - 1) {
            // 显示“全部”item
            coverImageView.setImageResource(R.drawable.moment_list_all_tipic_bg_shape)
            helper.setGone(R.id.all_topic_tv, true)
            helper.setGone(R.id.topic_title_tv, false)
        } else {
            ImageLoaderFactory.forContext(mContext).loadRounded(coverImageView, source?.getCover(), 10f)
            helper.setGone(R.id.all_topic_tv, false)
            helper.setGone(R.id.topic_title_tv, true)
        }
        helper.setText(R.id.topic_title_tv, source?.getTitle())
    }

}
