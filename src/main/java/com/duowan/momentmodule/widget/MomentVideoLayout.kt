/*
 * Empty RelativeLayout subclass whose three constructors chain to the platform one without adding
 * behaviour.
 */
package com.duowan.momentmodule.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class MomentVideoLayout : RelativeLayout {
    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {

    }
}
