/*
 * Draws a bitmap sweeping horizontally across the view, clipped to a rounded rectangle, as a
 * one-shot scan-light effect. startScan drives a ValueAnimator whose integer value becomes
 * scanOffset, the x position at which onDraw paints the bitmap, and each frame invalidates the
 * view. In right-to-left layouts the offset is mirrored so the sweep runs the other way. The
 * stopped flag gates drawing: the first animation frame clears it, and the final frame or stopScan
 * sets it again, so nothing is drawn between scans. A bitmap must be supplied through setBitmap or
 * setBitmapResId before a scan shows anything.
 */
package com.dorvarex.datinglive.revenue.streamlight.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.dorvarex.datinglive.revenue.util.RtlUtil
import tv.athena.util.common.SizeUtils

class ScanLightView : View {
    private var bitmap: Bitmap? = null
    private var srcRect: Rect? = null
    private var dstRect: Rect? = null
    private var clipPath: Path? = null
    private var paint: Paint? = null
    private var scanOffset = 0
    /**
     * Eight values hold an x and a y radius for each corner, in the order Path.addRoundRect reads
     * them: top-left, top-right, bottom-right, bottom-left.
     */
    private val cornerRadii =
        floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f) //圆角半径
    private var animator: ValueAnimator? = null
    private var stopped = true
    private lateinit var context: Context

    constructor(context: Context) : super(context) {
        this.context = context
        initPaint()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.context = context
        initPaint()
    }

    private fun initPaint() {
        paint = Paint()
        paint?.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas?) {
        // Nothing is drawn while no scan is running or no bitmap is set.
        if (stopped || bitmap == null) {
            return
        }
        // The rounded clip is built once, from the view size at the first draw, and is reused on
        // later frames.
        if (clipPath == null) {
            clipPath = Path()
            val rectF = RectF(0.0f, 0.0f, width.toFloat(), height.toFloat())
            clipPath?.addRoundRect(rectF, cornerRadii, Path.Direction.CW)
        }
        canvas?.clipPath(clipPath!!)
        // Rescales the bitmap so its height matches the view while its width stays the same, and
        // keeps the result, so later frames skip this step while the height is unchanged.
        if (bitmap == null || bitmap!!.height != height) {
            bitmap = bitmap?.let { scaleBitmap(it, it.width.toDouble(), height.toDouble()) }
        }
        canvas!!.drawBitmap(bitmap!!, 0f + scanOffset, 0f, paint)
        canvas.translate(scanOffset.toFloat(), 0f)
    }

    fun setBitmapResId(resId: Int) {
        bitmap = BitmapFactory.decodeResource(context.resources, resId)
        srcRect = null
        dstRect = null
        initPaint()
    }

    fun setBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
        srcRect = null
        dstRect = null
        initPaint()
    }

    fun setCornerRadii(
        leftTop: Float,
        rightTop: Float,
        leftBottom: Float,
        rightBottom: Float
    ) {
        // Each corner fills two slots, x radius then y radius, and the arguments are reordered to
        // Path's clockwise corner order, so leftBottom lands in the last pair.
        cornerRadii[0] = leftTop
        cornerRadii[1] = leftTop
        cornerRadii[2] = rightTop
        cornerRadii[3] = rightTop
        cornerRadii[4] = rightBottom
        cornerRadii[5] = rightBottom
        cornerRadii[6] = leftBottom
        cornerRadii[7] = leftBottom
        invalidate()
    }

    fun scaleBitmap(
        bgimage: Bitmap,
        newWidth: Double,
        newHeight: Double
    ): Bitmap {
        val width = bgimage.width.toFloat()
        val height = bgimage.height.toFloat()
        val matrix = Matrix()
        val scaleX = newWidth.toFloat() / width
        val scaleY = newHeight.toFloat() / height
        matrix.postScale(scaleX, scaleY)
        // A zero-sized source would give infinite scale factors, so it is returned unscaled
        // instead of being passed to createBitmap.
        if (width <= 0 || height <= 0) {
            return bgimage
        }

        return Bitmap.createBitmap(
            bgimage,
            0,
            0,
            width.toInt(),
            height.toInt(),
            matrix,
            true
        )
    }


    fun startScan(duration: Int, delay: Int) {
        visibility = View.VISIBLE
        // The sweep ends 10dp past the right edge so the bitmap fully leaves the view; for
        // example, width 300px at density 3 gives endValue 300 + 30 = 330.
        val endValue: Int = width + SizeUtils.dp2px(10f)
        // Any running sweep is cancelled first, so only one animator updates scanOffset.
        animator?.cancel()
        animator = ValueAnimator.ofInt(0, endValue)
        animator?.setDuration(duration.toLong())
        animator?.addUpdateListener { animation ->
            stopped = false
            scanOffset = animation?.animatedValue as Int
            if (RtlUtil.isRtlLayout()) {
                // Mirrors the offset for right-to-left layouts: with endValue 330, an animated
                // value of 30 becomes 300, so the sweep starts from the right side.
                scanOffset = endValue - scanOffset
            }
            invalidate()
            if (visibility != View.VISIBLE) {
                visibility = View.VISIBLE
            }
            // On the final value the view hides itself and drawing stops until the next startScan.
            if (animation.animatedValue == endValue) {
                visibility = View.INVISIBLE
                stopped = true
            }
        }
        if (delay > 0) animator?.startDelay = delay.toLong()
        animator?.start()
    }

    fun stopScan() {
        // The view is hidden at once, and stopped keeps onDraw from drawing until a new scan's
        // first frame clears it.
        visibility = View.GONE
        if (animator != null) {
            animator!!.cancel()
        }
        stopped = true
    }
}
