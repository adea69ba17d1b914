/*
 * Draws a filled pie wedge whose sweep is the progress percentage of a full circle, starting at
 * startPosition minus 180 degrees. The progress setter redraws only when the value changes and the
 * wedge angle moves by more than one degree. onDraw recomputes sweepAngle from progress on every
 * draw.
 */
package com.im.hide.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.im.hide.R

import kotlin.math.abs

class SectorProgressBar @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : View(context, attrs, defStyle) {

    private lateinit var paint: Paint
    private lateinit var rectf: RectF

    var progress: Int = 0
        set(value) {
            // Example: going to 50 while sweepAngle is 90 gives |180 - 90| = 90, which is over 1,
            // so the view invalidates.
            val angle = abs(value / 100F * 360 - sweepAngle)
            if (value != field && angle > 1) {
                invalidate()
            }
            field = value
        }

    var sweepAngle: Float = 0F
        private set

    var startPosition = 0F

    init {
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.SectorProgressBar)
        progress = typeArray.getInt(R.styleable.SectorProgressBar_progress, 0)
        val color = typeArray.getColor(R.styleable.SectorProgressBar_progressColor, Color.WHITE)
        startPosition = typeArray.getFloat(R.styleable.SectorProgressBar_progressStartPosition, 90F)
        typeArray.recycle()

        sweepAngle = progress / 100F * 360

        rectf = RectF()
        paint = Paint()
        paint.isAntiAlias = true
        paint.color = color
    }

    override fun onDraw(canvas: Canvas) {
        // The bounds are taken from the view's size at the first draw and are not updated if the
        // size changes later.
        if (rectf.isEmpty) {
            rectf.set(0F, 0F, this.width.toFloat(), this.height.toFloat())
        }

        sweepAngle = progress / 100F * 360
        // Example: the default 90 becomes -90, which is twelve o'clock in Canvas degrees (0 is
        // three o'clock, measured clockwise).
        val realStartPosition = startPosition - 180
        canvas.drawArc(rectf, realStartPosition, sweepAngle, true, paint)
    }

}
