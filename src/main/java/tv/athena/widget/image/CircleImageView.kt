/*
 * Clips the image to the largest circle centred in the view and, once a border colour is set,
 * strokes a ring inside that circle. The ring is not drawn while the colour is transparent, which
 * is its starting value.
 */
package tv.athena.widget.image

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An image view drawn inside a circle, with an optional ring around it. */
open class CircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatImageView(context, attrs, defStyle) {
    private val clip = Path()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.TRANSPARENT
    }

    fun setBorderColor(color: Int) {
        borderPaint.color = color
        // The first colour set also gives a default width of 2 dp, unless setBorderWidth has
        // already chosen one.
        if (borderPaint.strokeWidth == 0f) borderPaint.strokeWidth = 2 * resources.displayMetrics.density
        invalidate()
    }

    fun setBorderWidth(width: Int) {
        // Width is in pixels.
        borderPaint.strokeWidth = width.toFloat()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val r = minOf(width, height) / 2f
        clip.reset()
        clip.addCircle(width / 2f, height / 2f, r, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restore()
        if (borderPaint.color != Color.TRANSPARENT) {
            // The radius shrinks by half the stroke so the ring lies wholly inside the clip
            // circle: with r 50 and width 4 it is drawn at 48.
            canvas.drawCircle(width / 2f, height / 2f, r - borderPaint.strokeWidth / 2, borderPaint)
        }
    }
}
