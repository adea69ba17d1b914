/*
 * Gives holders empty, overridable attach and detach hooks, which MomentBaseMultiItemQuickAdapter
 * calls when views enter or leave the window.
 */
package com.duowan.momentmodule.common.viewholder

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder

abstract class MomentBaseViewHolder(view: View?) : BaseViewHolder(view) {

    /** 视图附加到窗口回调  */
    open fun onAttachedToWindow() {}

    /** 视图从窗口分离回调  */
    open fun onDetachedFromWindow() {}
}
