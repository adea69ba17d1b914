/*
 * Video user moment row that also registers video_layout as a click target. On bind it stores the
 * moment and sizes the video area before MomentViewBinder fills it.
 */
package com.duowan.momentmodule.user.viewholder

import android.content.Context
import android.view.View
import com.duowan.momentmodule.R
import com.duowan.momentmodule.common.pojo.MomentSource
import com.duowan.momentmodule.util.DisplayUtil
import com.duowan.momentmodule.util.MomentViewBinder

class UserVideoViewHolder(view: View?)
        : UserMomentBaseViewHolder(view) {

    init {
        addOnClickListener(R.id.btn_more_iv)
        addOnClickListener(R.id.user_icon_iv)
        addOnClickListener(R.id.like_iv)
        addOnClickListener(R.id.comment_iv)
        addOnClickListener(R.id.video_layout)
    }

    override fun bind(context: Context, momentSource: MomentSource) {
        setMomentSource(momentSource)
        // The width is the screen width minus 97dp, minus twice moment_item_padding_lr. It is
        // computed as a Float and truncated by toInt; the height is fixed at 172dp.
        val videoWidth: Float = DisplayUtil.getScreenWidth(context) - DisplayUtil.dp2px(context, 97) - context.resources.getDimension(R.dimen.moment_item_padding_lr) * 2
        val videoHeight: Int = DisplayUtil.dp2px(context, 172f)
        MomentViewBinder.bindVideoSummary(context, itemView, momentSource, videoWidth.toInt(), videoHeight)
    }
}
