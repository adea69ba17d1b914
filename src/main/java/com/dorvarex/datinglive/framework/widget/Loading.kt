/*
 * Relative layout that inflates framework_item_loading into itself during construction, so every
 * constructor, including those used from XML, yields the same loading content.
 */
package com.dorvarex.datinglive.framework.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.dorvarex.datinglive.framework.R

class Loading : RelativeLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    )

    init {
        inflateLayout()
    }

    private fun inflateLayout() {
        context?.let {
            // With this view as root, the inflated views are attached directly as its children.
            View.inflate(it, R.layout.framework_item_loading, this)
        }
    }
}
