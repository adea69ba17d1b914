/*
 * A FrameLayout whose only behaviour is to inflate moment_comment_empty_temp_layout into itself.
 * Each of the three constructors calls inflateLayout, so the content is there whether the view is
 * built in code or from XML.
 */
package com.duowan.momentmodule.momentdetail.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.duowan.momentmodule.R

/**
 * @Description: 没有评论的空View
 */
class CommentEmptyView : FrameLayout {

    constructor(context: Context) : super(context) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateLayout()
    }

    private fun inflateLayout() {
        inflate(context, R.layout.moment_comment_empty_temp_layout, this)
    }
}
