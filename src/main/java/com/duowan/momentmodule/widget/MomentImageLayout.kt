/*
 * Lays out a moment's images as a grid of square thumbnails and reports taps with the tapped
 * position. bindImages must run first. It records the cell edge, which is parentWidth for a single
 * image and a third of the inner width otherwise. It also replaces the child ImageViews and starts
 * a rounded load for each. onMeasure then picks columns and rows from the child count and sizes
 * the grid from those edges, while onLayout places children left to right and wraps when the next
 * one would pass the right padding edge. onClick finds the tapped child's index and passes it to
 * the registered listener along with the bound source.
 */
package com.duowan.momentmodule.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.duowan.momentbase.util.ImageUrlUtil
import com.duowan.momentmodule.R
import com.duowan.momentmodule.common.pojo.MomentSource
import com.duowan.momentmodule.util.DisplayUtil
import com.duowan.momentmodule.util.imageloader.ImageLoaderFactory

class MomentImageLayout : RelativeLayout, View.OnClickListener {
    companion object

    /**
     * Pixel defaults; the constructor replaces both with 10dp and then with any horizontalSpacing
     * or verticalSpacing set in XML.
     */
    private var verticalSpacing = 20
    private var horizontalSpacing = 20

    private var columnCount = 0
    private var imageUrls: List<String>? = null
    /**
     * Edge of a lone image, reset to parentWidth on every bind; cellWidth is the edge used
     * whenever the child count is not one, and only a multi-image bind updates it.
     */
    private var itemSize = 0
    private var cellWidth = 0
    private var momentSource : MomentSource? = null

    private var imageClickListener : MomentImageClickListener? = null

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        verticalSpacing = DisplayUtil.dp(context, 10F)
        horizontalSpacing = DisplayUtil.dp(context, 10F)
        // Attributes are read only when both are non-null; otherwise the 10dp values stay.
        if (null != attrs && null != context) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.MomentImageLayout)
            horizontalSpacing = ta.getDimensionPixelSize(R.styleable.MomentImageLayout_android_horizontalSpacing, horizontalSpacing)
            verticalSpacing = ta.getDimensionPixelSize(R.styleable.MomentImageLayout_android_verticalSpacing, verticalSpacing)

            ta.recycle()
        }
    }

    fun setImageClickListener(listener: MomentImageClickListener?) {
        imageClickListener = listener
    }

    /**
     * parentWidth sizes a single image, while width sets the three-column cell: with width 1080,
     * no padding and spacing 30, cellWidth = (1080 - 60) / 3 = 340, truncated by integer division.
     */
    fun bindImages(momentSource: MomentSource?, parentWidth: Int, width: Int) {
        itemSize = parentWidth
        var size = parentWidth
        this.momentSource = momentSource
        val imageList = momentSource?.getImageList()
        // Old children go first, so binding a reused view again does not stack images from the
        // previous moment.
        removeAllViews()
        if (null != imageList) {
            // An empty list also enters this branch, but the loop adds nothing and the layout
            // measures to zero height.
            if (1 != imageList.size) {
                val availableWidth = width - paddingLeft - paddingRight
                val horizontalSpacingCount = 2 // 3 列需要 2 个水平间距
                cellWidth = (availableWidth - (horizontalSpacingCount * horizontalSpacing)) / 3
                size = cellWidth
            }
            imageList.forEach {
                val url = ImageUrlUtil.resizeUrl(it)
                val imageView = ImageView(context)
                ImageLoaderFactory.forContext(context)
                    .loadRounded(imageView, url,10F)
                // Each child gets square params of the chosen edge, which measureChildren in
                // onMeasure then applies.
                val params = LayoutParams(size, size)
                addView(imageView, params)
                imageView.setOnClickListener(this@MomentImageLayout)
            }
        }
        imageUrls = imageList
        requestFocus()
    }

    /**
     * The index comes from matching the clicked view against the children in order, which follows
     * the image list; a view that is not a child leaves it at 0.
     */
    override fun onClick(v: View?) {
        var index = 0
        for (i in 0 until childCount) {
            if (getChildAt(i) == v) {
                index = i
                break
            }
        }
        imageClickListener?.onImageClick(v, index, momentSource)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        val childCount = childCount
        // Two and four images use two columns so they form a square; three and five to nine use
        // three. Counts above nine fall to one column and one row here, while onLayout still wraps
        // them by width.
        columnCount = when (childCount) {
            2, 4 -> 2
            3, 5, 6, 7, 8, 9 -> 3
            else -> 1
        }
        // Two or three images stay on one row, four to six use two rows and seven to nine use
        // three.
        val rowCount = if (childCount in 4..6) 2 else if (childCount in 7..9) 3 else 1
        // Example: five images with cellWidth 340 and spacing 30 measure 3*340 + 2*30 = 1080 wide
        // and 2*340 + 30 = 710 tall.
        val childWidth = if (getChildCount() != 1) cellWidth else itemSize
        val childHeight = childWidth

        val width = when (childCount) {
            0 -> 0
            1 -> childWidth
            else -> columnCount * childWidth + (columnCount - 1) * horizontalSpacing
        }
        val height = when (childCount) {
            0 -> 0
            1 -> childHeight
            else -> rowCount * childHeight + (rowCount - 1) * verticalSpacing
        }
        // Horizontal padding is added to the width, but top and bottom padding are not added to
        // the height.
        setMeasuredDimension(width + paddingLeft + paddingRight, height)
    }

    override fun onLayout(
        changed: Boolean,
        l: Int,
        t: Int,
        r: Int,
        b: Int
    ) {
        val childCount = childCount
        val maxWidth = r - l - paddingRight
        val paddingLeft = paddingLeft
        var x = paddingLeft
        var y = paddingTop
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight
            // Wrapping depends only on fit: four cells of 340 with spacing 30 in a 710-wide view
            // put the second at x=370 (ending exactly at 710), while the third would start at 740,
            // so it moves to the next row.
            if (x + childWidth > maxWidth) {
                x = paddingLeft
                // The row advance uses the current child's height, which matches the others since
                // every child shares one edge.
                y += verticalSpacing + childHeight
            }
            child.layout(x, y, x + childWidth, y + childHeight)
            x += childWidth + horizontalSpacing
        }
    }

    /**
     * index is the child position, which matches the order of the bound image list.
     */
    interface MomentImageClickListener {
        fun onImageClick(view : View?, index: Int, momentSource: MomentSource?)
    }
}
