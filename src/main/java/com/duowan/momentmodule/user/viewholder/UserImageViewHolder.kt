/*
 * Fills a user moment row with images and passes image clicks to an optional
 * MomentImageLayout.MomentImageClickListener. On bind it stores the moment and works out the width
 * bounds for the images before handing off to MomentViewBinder.
 */
package com.duowan.momentmodule.user.viewholder

import android.content.Context
import android.view.View
import com.duowan.momentmodule.R
import com.duowan.momentmodule.common.pojo.MomentSource
import com.duowan.momentmodule.util.DisplayUtil
import com.duowan.momentmodule.util.MomentViewBinder
import com.duowan.momentmodule.widget.MomentImageLayout

class UserImageViewHolder(view: View?, listener: MomentImageLayout.MomentImageClickListener?) : UserMomentBaseViewHolder(view) {

    private var listener: MomentImageLayout.MomentImageClickListener?

    init {
        this.listener = listener
        addOnClickListener(R.id.btn_more_iv)
        addOnClickListener(R.id.user_icon_iv)
        addOnClickListener(R.id.like_iv)
        addOnClickListener(R.id.comment_iv)
    }

    override fun bind(context: Context, momentSource: MomentSource) {
        setMomentSource(momentSource)
        val contentMinWidth: Int = DisplayUtil.dp2px(context, 170f)
        // The images are at least 170dp wide and at most the screen width minus 97dp, both
        // converted to pixels through DisplayUtil.
        val contentMaxWidth: Int = DisplayUtil.getScreenWidth(context) - DisplayUtil.dp2px(context, 97f)
        MomentViewBinder.bindImagesSummary(context, itemView, momentSource, listener, contentMinWidth, contentMaxWidth)
    }
}
