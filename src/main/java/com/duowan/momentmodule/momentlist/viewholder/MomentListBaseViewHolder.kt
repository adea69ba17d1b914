/*
 * Common parent of the four moment row holders. The adapter calls bind only with a non-null item,
 * and each subclass's bind first records that item through setSource.
 */
package com.duowan.momentmodule.momentlist.viewholder

import android.content.Context
import android.view.View
import com.duowan.momentmodule.common.pojo.MomentSource
import com.duowan.momentmodule.common.viewholder.MomentBaseViewHolder

abstract class MomentListBaseViewHolder(view: View?) : MomentBaseViewHolder(view) {

    private var source: MomentSource? = null

    fun setSource(source: MomentSource?) {
        this.source = source
    }

    abstract fun bind(context: Context, source: MomentSource)

}
