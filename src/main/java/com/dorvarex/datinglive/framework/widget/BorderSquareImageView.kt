/*
 * A FrameLayout that inflates a layout holding a circular image and a border image, and forwards
 * the border color and width from XML attributes to the circular image.
 */
package com.dorvarex.datinglive.framework.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorInt
import com.dorvarex.datinglive.framework.R
import tv.athena.widget.image.CircleImageView

class BorderSquareImageView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Must run before the attributes are applied, because the setters find main_image_view in
        // this inflated layout and do nothing when it is missing.
        LayoutInflater.from(context).inflate(R.layout.framework_widget_border_imageview, this, true)
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.BorderSquareImageView)
        setCircleBorderColor(typedArray.getColor(R.styleable.BorderSquareImageView_circleBorderColor, Color.TRANSPARENT))
        // The dimension is truncated to whole pixels, so 2.7 becomes 2; the default of 0 gives no
        // border.
        setCircleBorderWidth(typedArray.getDimension(R.styleable.BorderSquareImageView_circleBorderWidth, 0f).toInt())
        typedArray.recycle()
    }
    /**
     * Looked up by id on each call and returns null if the layout has no main_image_view.
     */
    fun getMainImageView(): CircleImageView? = this@BorderSquareImageView.findViewById<CircleImageView>(R.id.main_image_view)
    fun setCircleBorderColor(@ColorInt color: Int) {
        getMainImageView()?.setBorderColor(color)
    }

    fun setCircleBorderWidth(width: Int) {
        getMainImageView()?.setBorderWidth(width)
    }

    fun getBorder(): ImageView? =  this@BorderSquareImageView.findViewById<ImageView>(com.dorvarex.datinglive.framework.R.id.border)
}
