/*
 * Scrolls the view so that an ancestor of a focused text field comes into view, both when the
 * field gains focus and when the keyboard shrinks the layout. After construction it walks the
 * child tree once and hooks each EditText it finds with a layout listener and a focus listener.
 * Both listeners record the chosen ancestor in focusedView and scroll to its top. onLayout reuses
 * that record whenever the view's bottom drops, then reports an estimated keyboard height to the
 * optional listener.
 */
package com.dorvarex.datinglive.feedback.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import androidx.core.widget.NestedScrollView
import com.dorvarex.datinglive.framework.util.DisplayUtil
import tv.athena.util.common.ScreenUtils

/**
 * 控制键盘弹出时，会把输入框一起滚动进去
 * */
class KeyboardScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : NestedScrollView(context, attrs) {

    /**
     * Largest bottom edge seen so far; it only grows, so any smaller bottom counts as the view
     * being shrunk.
     */
    private var lastBottom = -1
    private var focusedView: View? = null
    private var softInputListener: OnSoftInputChangedListener? = null

    init {
        // Posted so the walk runs after construction, once inflated children are attached; fields
        // added to the tree afterwards are never hooked.
        post {
            attachChildListeners(this, this, 0)
        }
    }

    fun setOnSoftInputChangedListener(onSoftInputChangedListener: OnSoftInputChangedListener) {
        softInputListener = onSoftInputChangedListener
    }

    private fun attachChildListeners(rootView: KeyboardScrollView, node: ViewGroup, depth: Int) {
        val count = node.childCount
        for (i in 0 until count) {
            val child = node.getChildAt(i)
            if (!(child is EditText)) {
                if (child is ViewGroup) {
                    attachChildListeners(rootView, child, depth + 1)
                }
            } else {
                var childParent: View = child
                // Climbs depth minus 2 parents. For example, an EditText found at depth 4 goes up
                // two levels, while at depth 2 or less the field itself is used.
                for (j in 2 until depth) {
                    childParent = childParent.parent as View
                }
                // Fires on every global layout of the tree; only the focused field scrolls to its
                // ancestor.
                child.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (!child.isFocused) return
                        rootView.focusedView = childParent
                        rootView.smoothScrollTo(0, childParent.top)
                    }
                })
                // A view holds a single focus listener, so this replaces any set on the field
                // earlier.
                child.setOnFocusChangeListener { view, hasFocus ->
                    if (hasFocus) {
                        rootView.focusedView = childParent
                        rootView.smoothScrollTo(0, childParent.top)
                    }
                }
            }
        }//循环子View
    }//把子布局递归了，输入框不一定是子布局
    //判断键盘是显示还是隐藏

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Example: bottoms of 1920 and then 1200 keep lastBottom at 1920, and the second layout
        // scrolls back to the focused ancestor.
        if (b >= lastBottom) {
            lastBottom = b
        } else {
            if (focusedView != null) {
                this.smoothScrollTo(0, focusedView!!.top)
            }
        }
        softInputListener?.let {
            // Example: a screen of 2000 with a status bar of 80 and b of 1200 gives 720; at full
            // size, b of 1920 gives 0. This is reported on every layout.
            val height = ScreenUtils.getScreenHeight() - DisplayUtil.getStatusBarHeight(context) - b // 键盘高度
            it.onSoftInputChanged(height)
        }
    }

    interface OnSoftInputChangedListener {
        fun onSoftInputChanged(height: Int)
    }
}
