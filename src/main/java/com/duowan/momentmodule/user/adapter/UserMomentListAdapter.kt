/*
 * Shows a user's moments as a vertical timeline with four item kinds: image, audio, text and
 * video. Each kind has its own layout and view holder. The init block maps each type to its
 * layout, onCreateDefViewHolder inflates the layout for a view type and picks the matching holder,
 * and convert binds the content, shapes the timeline line and binds the time. imageClickListener
 * reaches image holders only when they are created, so set it before rows are built.
 */
package com.duowan.momentmodule.user.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.duowan.momentmodule.R
import com.duowan.momentmodule.common.pojo.MomentItem
import com.duowan.momentmodule.common.pojo.MomentSource
import com.duowan.momentmodule.common.viewholder.MomentBaseMultiItemQuickAdapter
import com.duowan.momentmodule.user.viewholder.UserAudioViewHolder
import com.duowan.momentmodule.user.viewholder.UserImageViewHolder
import com.duowan.momentmodule.user.viewholder.UserMomentBaseViewHolder
import com.duowan.momentmodule.user.viewholder.UserTextViewHolder
import com.duowan.momentmodule.user.viewholder.UserVideoViewHolder
import com.duowan.momentmodule.util.DisplayUtil
import com.duowan.momentmodule.util.MomentViewBinder
import com.duowan.momentmodule.widget.MomentImageLayout

class UserMomentListAdapter : MomentBaseMultiItemQuickAdapter<MomentSource, UserMomentBaseViewHolder>(null) {

    var imageClickListener: MomentImageLayout.MomentImageClickListener? = null

    init {
        addItemType(MomentItem.IMAGE, R.layout.moment_user_moment_image_item)
        addItemType(MomentItem.AUDIO, R.layout.moment_user_moment_audio_item)
        addItemType(MomentItem.TEXT, R.layout.moment_user_moment_text_item)
        addItemType(MomentItem.VIDEO, R.layout.moment_user_moment_video_item)
    }

    override fun convert(helper: UserMomentBaseViewHolder, source: MomentSource?) {
        if (source != null) {
            helper.bind(mContext, source)
            // set timeline view
            val timeLineView = helper.getView<ImageView>(R.id.time_line_iv)
            val params = timeLineView.layoutParams as RelativeLayout.LayoutParams
            // Subtracting the header count makes the first data row position 0 even when headers
            // are present.
            val itemPos = helper.adapterPosition - headerLayoutCount
            // The first row's line starts 26dp down and fills the rest of the row. The last row's
            // line covers only the top 26dp, and middle rows get a full-height line. With a single
            // row the first branch wins, but that line is hidden below anyway.
            if (itemPos == 0) {
                params.topMargin = DisplayUtil.dpToPx(mContext, 26f)
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
            } else if (itemPos == data.size - 1) {
                params.topMargin = 0
                params.height = DisplayUtil.dpToPx(mContext, 26f)
            } else {
                params.topMargin = 0
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            timeLineView.visibility = if (data != null && data.size == 1) View.GONE else View.VISIBLE
            // Assigning the params back makes the view lay itself out again with the new margin
            // and height.
            timeLineView.layoutParams = params

            MomentViewBinder.bindTime(mContext, helper.itemView, source)
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): UserMomentBaseViewHolder {
        val view = mLayoutInflater.inflate(getItemLayoutRes(viewType), parent, false)
        // Unknown view types fall back to the text holder, which matches the text layout fallback
        // in getItemLayoutRes.
        return when (viewType) {

            MomentItem.TEXT -> UserTextViewHolder(view)

            MomentItem.IMAGE -> UserImageViewHolder(view, imageClickListener)

            MomentItem.AUDIO -> UserAudioViewHolder(view)

            MomentItem.VIDEO -> UserVideoViewHolder(view)

            else -> UserTextViewHolder(view)
        }
    }

    /**
     * This repeats the type-to-layout map from init, so a new item type needs an entry in both
     * places.
     */
    private fun getItemLayoutRes(viewType: Int): Int {
        return when (viewType) {

            MomentItem.TEXT -> R.layout.moment_user_moment_text_item

            MomentItem.IMAGE -> R.layout.moment_user_moment_image_item

            MomentItem.AUDIO -> R.layout.moment_user_moment_audio_item

            MomentItem.VIDEO -> R.layout.moment_user_moment_video_item

            else -> R.layout.moment_user_moment_text_item
        }
    }
}
