/*
 * Feeds moment items into a multi-type list. Each item's type picks one of four row layouts and a
 * matching view holder, and binding is handed to that holder's own bind. The adapter also tracks
 * the furthest position bound so far, and it passes its stored image click listener into each
 * image holder when the holder is created.
 */
package com.duowan.momentmodule.momentlist.adapter

import android.view.ViewGroup
import com.duowan.momentmodule.R
import com.duowan.momentmodule.common.pojo.MomentItem
import com.duowan.momentmodule.common.pojo.MomentSource
import com.duowan.momentmodule.common.viewholder.MomentBaseMultiItemQuickAdapter
import com.duowan.momentmodule.momentlist.viewholder.AudioViewHolder
import com.duowan.momentmodule.momentlist.viewholder.ImageViewHolder
import com.duowan.momentmodule.momentlist.viewholder.MomentListBaseViewHolder
import com.duowan.momentmodule.momentlist.viewholder.TextViewHolder
import com.duowan.momentmodule.momentlist.viewholder.VideoViewHolder
import com.duowan.momentmodule.widget.MomentImageLayout

class MomentListAdapter(private val listType: Int) : MomentBaseMultiItemQuickAdapter<MomentSource, MomentListBaseViewHolder>(null) {

    /**
     * Handed to ImageViewHolder in its constructor, so setImageClickListener must run before image
     * rows are created; holders already built keep the listener they were given.
     */
    private var imageClickListener: MomentImageLayout.MomentImageClickListener? = null
    /**
     * Highest adapter position bound so far, and it only grows: binding rows 0 to 7, then
     * scrolling back to row 3, leaves it at 7.
     */
    private var maxPosition = 0

    init {
        // item types: 1 text, 2 image, 3 audio, 4 video
        addItemType(MomentItem.IMAGE, R.layout.moment_list_image_item)
        addItemType(MomentItem.AUDIO, R.layout.moment_list_audio_item)
        addItemType(MomentItem.TEXT, R.layout.moment_list_text_item)
        addItemType(MomentItem.VIDEO, R.layout.moment_list_video_item)
    }

    override fun convert(holder: MomentListBaseViewHolder, item: MomentSource?) {
        bindItem(holder, item)
    }

    /**
     * Routes holder creation through createViewHolder so each type gets its own subclass instead
     * of the library's default holder.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int) = createViewHolder(parent as ViewGroup?, viewType)

    fun setImageClickListener(imageClickListener: MomentImageLayout.MomentImageClickListener?) {
        this.imageClickListener = imageClickListener
    }

    fun getMaxPosition() = maxPosition

    protected fun bindItem(helper: MomentListBaseViewHolder, source: MomentSource?) {
        if (source != null) {
            helper.bind(mContext, source)
        }
        // A holder not yet placed reports a negative position, which never passes this check
        // because the value starts at 0.
        if (helper.adapterPosition > maxPosition) {
            maxPosition = helper.adapterPosition
        }
    }

    protected fun createViewHolder(parent: ViewGroup?, viewType: Int): MomentListBaseViewHolder {
        val itemView = mLayoutInflater.inflate(getLayoutRes(viewType), parent, false)
        // Any type outside the four known ones falls back to a text row, which matches the text
        // layout getLayoutRes picks for it.
        when (viewType) {
            MomentItem.TEXT -> return TextViewHolder(itemView)
            MomentItem.IMAGE -> return ImageViewHolder(itemView, imageClickListener)
            MomentItem.AUDIO -> return AudioViewHolder(itemView)
            MomentItem.VIDEO -> return VideoViewHolder(itemView)
            else -> return TextViewHolder(itemView)
        }
    }

    private fun getLayoutRes(viewType: Int): Int {
        when (viewType) {
            MomentItem.IMAGE -> return R.layout.moment_list_image_item
            MomentItem.AUDIO -> return R.layout.moment_list_audio_item
            MomentItem.TEXT -> return R.layout.moment_list_text_item
            MomentItem.VIDEO -> return R.layout.moment_list_video_item
            else -> return R.layout.moment_list_text_item
        }
    }
}
