/*
 * Text-only user moment row that registers btn_more_iv, user_icon_iv, like_iv and comment_iv for
 * child clicks. On bind it stores the moment and fills the summary through
 * MomentViewBinder.bindSummary.
 */
package com.duowan.momentmodule.user.viewholder

import android.content.Context
import android.view.View
import com.duowan.momentmodule.R
import com.duowan.momentmodule.common.pojo.MomentSource
import com.duowan.momentmodule.util.MomentViewBinder

class UserTextViewHolder(view: View?)
        : UserMomentBaseViewHolder(view) {

    init {
        addOnClickListener(R.id.btn_more_iv)
        addOnClickListener(R.id.user_icon_iv)
        addOnClickListener(R.id.like_iv)
        addOnClickListener(R.id.comment_iv)
    }

    override fun bind(context: Context, momentSource: MomentSource) {
        setMomentSource(momentSource)
        MomentViewBinder.bindSummary(context, itemView, momentSource)
    }
}
