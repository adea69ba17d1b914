/*
 * Draws a filled circle painted with either a vertical linear or a radial gradient between two
 * colours, sized as a square taken from the smaller measured side. The XML constructor reads
 * alpha, colours and gradient type from styled attributes. onMeasure squares the view, records the
 * side in mWidth and mHeight and builds the shader once. onDraw then applies the alpha and draws
 * the circle; until onMeasure has run, mWidth is null and nothing is drawn.
 */
package com.dorvarex.datinglive.revenue.combo.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.dorvarex.datinglive.revenue.R

class GradientCircleView : View {
    var mWidth: Int? = null
    var mHeight: Int? = null

    var paint: Paint? = Paint()

    var mContext: Context? = null

    var linearGradient: LinearGradient? = null

    var radialGradient: RadialGradient? = null
    /**
     * 透明度
     */
    var alpha = 0x00
    var startColor = Color.parseColor("#1cd780")//开始的颜色
    var endColor = Color.parseColor("#22bf92")//结束的颜色
    /**
     * 默认的 渐变类型为线性渐变
     */
    var type = TYPE_LINEAR

    companion object {
        /**
         * 线性渐变
         */
        private var TYPE_LINEAR = 1
        /**
         * 辐射渐变
         */
        private var TYPE_RADIAL = 2

    }

    constructor(context: Context) : super(context) {
        paint?.isAntiAlias = true
        paint?.setStyle(Paint.Style.FILL)
        this.mContext = context
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        paint?.isAntiAlias = true
        paint?.setStyle(Paint.Style.FILL)
        this.mContext = context
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientCircleView)

        // Clamped below to 0..255, the range Paint.setAlpha takes; the default 0 leaves the circle
        // fully transparent unless bgAlpha is set.
        alpha = typedArray.getInt(R.styleable.GradientCircleView_bgAlpha, 0)
        if (alpha > 0xFF) {
            alpha = 0xFF
        }
        if (alpha < 0x00) {
            alpha = 0x00
        }

        startColor = typedArray.getColor(R.styleable.GradientCircleView_startColor, Color.parseColor("#1cd780"))
        endColor = typedArray.getColor(R.styleable.GradientCircleView_endColor, Color.parseColor("#22bf92"))
        // A value other than TYPE_LINEAR (1) or TYPE_RADIAL (2) makes onMeasure set no shader.
        type = typedArray.getInt(R.styleable.GradientCircleView_gtype, TYPE_LINEAR)
    }

    /**
     * Stored as given and applied at the next onDraw, where it is copied into the paint.
     */
    fun setBgAlpha(alpha: Int) {
        this.alpha = alpha
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        paint?.setAlpha(alpha)
        // Dividing the Int side by a Float gives a Float, so a side of 101 puts the centre at 50.5
        // with radius 50.5, filling the square.
        mWidth?.run {
            canvas?.drawCircle(this / 2.toFloat(), this / 2.toFloat(), this / 2.toFloat(), paint)
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 取宽高中较小的一边作为正方形边长
        var height = measuredHeight
        var width = measuredWidth
        // For a 300 x 200 measure this keeps 200, giving a 200 x 200 square.
        height = if (height < width) height else width
        width = height
        setMeasuredDimension(width, height)

        mHeight = height
        mWidth = width

        if (type == TYPE_LINEAR) {
            // Built only on the first measure, so later size changes keep the first gradient span,
            // which runs top to bottom and mirrors beyond it.
            if (linearGradient == null) linearGradient = LinearGradient(0.toFloat(), 0.toFloat(), 0.toFloat(), mHeight!!.toFloat(),
                    startColor,
                    endColor,
                    Shader.TileMode.MIRROR)
            paint?.shader = linearGradient
        } else if (type == TYPE_RADIAL) {
            // Skipped while the side is 0, which leaves radialGradient null until a later measure;
            // the centre and radius match the circle drawn in onDraw.
            if (radialGradient == null && mWidth!! > 0) radialGradient = RadialGradient((mWidth!!.toFloat() / 2), mHeight!!.toFloat() / 2, mWidth!!.toFloat() / 2,
                    startColor,
                    endColor,
                    Shader.TileMode.MIRROR)
            paint?.shader = radialGradient
        }


    }

}
