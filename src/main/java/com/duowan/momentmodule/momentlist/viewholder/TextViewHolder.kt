/*
 * Plain text row holder whose constructor registers child click handling on five views. Its bind
 * records the item, then leaves all view filling to MomentViewBinder.bindMoment.
 */
package com.duowan.momentmodule.momentlist.viewholder

import android.content.Context
import android.view.View
import com.duowan.momentmodule.R
import com.duowan.momentmodule.common.pojo.MomentSource
import com.duowan.momentmodule.util.MomentViewBinder

class TextViewHolder(view: View?) : MomentListBaseViewHolder(view) {

    init {
        addOnClickListener(R.id.btn_more_iv)
        addOnClickListener(R.id.user_icon_iv)
        addOnClickListener(R.id.like_iv)
        addOnClickListener(R.id.comment_iv)
        addOnClickListener(R.id.nickname_tv)
    }

    override fun bind(context: Context, source: MomentSource) {
        setSource(source)
        MomentViewBinder.bindMoment(context, itemView, source)
    }
}
