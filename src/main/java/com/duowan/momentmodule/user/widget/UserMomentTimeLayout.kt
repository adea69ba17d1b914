/*
 * RelativeLayout that inflates moment_user_moment_item_left_time_layout into itself. Every
 * constructor reaches that inflation, with defStyleAttr defaulting to 0.
 */
package com.duowan.momentmodule.user.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.duowan.momentmodule.R

class UserMomentTimeLayout : RelativeLayout {

    constructor(context: Context?) : this(context, null)

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.moment_user_moment_item_left_time_layout, this)
    }
}
