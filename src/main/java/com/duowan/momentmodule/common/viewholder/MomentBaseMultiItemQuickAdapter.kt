/*
 * Forwards RecyclerView attach and detach events to item holders. After the base adapter handles
 * each event, a holder that is a MomentBaseViewHolder also gets its matching hook, while other
 * holder types get only the base handling.
 */
package com.duowan.momentmodule.common.viewholder

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

abstract class MomentBaseMultiItemQuickAdapter<T : MultiItemEntity?, K : BaseViewHolder>(data: MutableList<T>?) : BaseMultiItemQuickAdapter<T, K>(data) {

    open override fun onViewAttachedToWindow(holder: K) {
        super.onViewAttachedToWindow(holder)
        if (holder is MomentBaseViewHolder) {
            (holder as MomentBaseViewHolder).onAttachedToWindow()
        }
    }

    open override fun onViewDetachedFromWindow(holder: K) {
        super.onViewDetachedFromWindow(holder)
        if (holder is MomentBaseViewHolder) {
            (holder as MomentBaseViewHolder).onDetachedFromWindow()
        }
    }
}
