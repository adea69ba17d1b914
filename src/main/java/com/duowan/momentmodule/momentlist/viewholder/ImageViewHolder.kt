/*
 * Image row holder that registers clicks on the more, avatar, like, comment and nickname views. On
 * bind it hands the item, sizing limits and the adapter's click listener to
 * MomentViewBinder.bindImages.
 */
package com.duowan.momentmodule.momentlist.viewholder

import android.content.Context
import android.view.View
import com.duowan.momentmodule.R
import com.duowan.momentmodule.common.pojo.MomentSource
import com.duowan.momentmodule.util.DisplayUtil
import com.duowan.momentmodule.util.MomentViewBinder
import com.duowan.momentmodule.widget.MomentImageLayout

class ImageViewHolder(view: View?, private val imageListener: MomentImageLayout.MomentImageClickListener?) : MomentListBaseViewHolder(view) {

    init {
        addOnClickListener(R.id.btn_more_iv)
        addOnClickListener(R.id.user_icon_iv)
        addOnClickListener(R.id.like_iv)
        addOnClickListener(R.id.comment_iv)
        addOnClickListener(R.id.nickname_tv)
    }

    override fun bind(context: Context, source: MomentSource) {
        setSource(source)
        // 233 dp converted to pixels for this display (about 699 px at density 3), passed along
        // with the screen width as the size bounds.
        val maxSize = DisplayUtil.dpToPx(context, 233f)
        val screenWidth = DisplayUtil.screenWidth(context)
        MomentViewBinder.bindImages(context, itemView, source, imageListener, maxSize, screenWidth)
    }
}
