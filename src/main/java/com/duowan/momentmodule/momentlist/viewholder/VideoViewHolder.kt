/*
 * Video row holder that, besides the shared five click targets, also registers the video area. Its
 * bind sizes the video box before handing off to MomentViewBinder.bindVideo.
 */
package com.duowan.momentmodule.momentlist.viewholder

import android.content.Context
import android.view.View
import com.duowan.momentmodule.R
import com.duowan.momentmodule.common.pojo.MomentSource
import com.duowan.momentmodule.util.DisplayUtil
import com.duowan.momentmodule.util.MomentViewBinder

class VideoViewHolder(view: View?) : MomentListBaseViewHolder(view) {

    init {
        addOnClickListener(R.id.btn_more_iv)
        addOnClickListener(R.id.user_icon_iv)
        addOnClickListener(R.id.like_iv)
        addOnClickListener(R.id.comment_iv)
        addOnClickListener(R.id.video_layout)
        addOnClickListener(R.id.nickname_tv)
    }

    override fun bind(context: Context, source: MomentSource) {
        setSource(source)
        // Width is the screen width minus the item padding on both sides, truncated to Int; for
        // example, 1080 px with 48 px padding gives 984.
        val width: Int = (DisplayUtil.screenWidth(context) - context.resources.getDimension(R.dimen.moment_item_padding_lr) * 2).toInt()
        val height = DisplayUtil.dpToPx(context, 172f)
        MomentViewBinder.bindVideo(context, itemView, source, width, height)
    }
}
