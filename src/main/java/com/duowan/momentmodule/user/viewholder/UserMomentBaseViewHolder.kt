/*
 * Base class for user moment rows. Each subclass's bind calls setMomentSource first, so the holder
 * keeps the moment it shows; until then the moment is null.
 */
package com.duowan.momentmodule.user.viewholder

import android.content.Context
import android.view.View
import com.duowan.momentmodule.common.pojo.MomentSource
import com.duowan.momentmodule.common.viewholder.MomentBaseViewHolder

abstract class UserMomentBaseViewHolder(view: View?) : MomentBaseViewHolder(view) {

    private var momentSource: MomentSource? = null

    fun setMomentSource(momentSource: MomentSource?) {
        this.momentSource = momentSource
    }

    abstract fun bind(context: Context, momentSource: MomentSource)
}
