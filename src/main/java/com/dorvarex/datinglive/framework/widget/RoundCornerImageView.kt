/*
 * An image view that paints its image clipped to a rounded rectangle, with an optional stroked
 * border. Each image setter and each size change turns the current drawable into a Bitmap and
 * calls setup(). setup() builds a clamped BitmapShader, configures both paints and computes a
 * center-crop matrix for the area inside the border. onDraw then fills the view's rounded rect
 * through that shader and strokes the same rect for the border. setup() calls made before a
 * constructor has finished are recorded in pendingSetup and replayed once ready is set.
 */
package com.dorvarex.datinglive.framework.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.util.AttributeSet
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.dorvarex.datinglive.framework.R
import com.dorvarex.datinglive.framework.log.DatingLogger

class RoundCornerImageView : AppCompatImageView {

    private var bitmap: Bitmap? = null
    private var shader: BitmapShader? = null
    private var bitmapWidth: Int = 0
    private var bitmapHeight: Int = 0

    private val borderRect = RectF()
    private val viewRect = RectF()
    private val shaderMatrix = Matrix()
    private val bitmapPaint = Paint()
    private val borderPaint = Paint()

    /**
     * Only repaints, because onDraw reads borderPaint's color directly and nothing needs
     * recomputing.
     */
    var borderColor: Int = Color.BLACK
        set(borderColor) {
            if (borderColor == this.borderColor) {
                return
            }

            field = borderColor
            borderPaint.color = field
            invalidate()
        }

    /**
     * Needs setup() because both borderRect and the shader offset depend on the width.
     */
    var borderWidth: Int = 0
        set(borderWidth) {
            if (borderWidth == this.borderWidth) {
                return
            }

            field = borderWidth
            setup()
        }

    /**
     * Radius in pixels, used for both x and y corner radii; the default is 4 px.
     */
    var roundConerRadius: Int = 4
        set(roundConerRadius) {
            if (roundConerRadius == this.roundConerRadius) {
                return
            }

            field = roundConerRadius
            setup()
        }

    private val drawRect = RectF()
    /**
     * False until a constructor body finishes, so setup() can tell that construction is still in
     * progress.
     */
    private var ready: Boolean = false
    private var pendingSetup: Boolean = false

    constructor(context: Context) : super(context) {
        ready = true
        if (pendingSetup) {
            setup()
            pendingSetup = false
        }
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet, defStyle: Int = 0) : super(
        context,
        attrs,
        defStyle
    ) {

        val arr = context.obtainStyledAttributes(
            attrs,
            R.styleable.RoundCornerImageView, defStyle, 0
        )

        // These assignments go through the custom setters, so any setup() they trigger is deferred
        // into pendingSetup until ready is true.
        borderWidth =
            arr.getDimensionPixelSize(R.styleable.RoundCornerImageView_border_width, 0)
        roundConerRadius =
            arr.getDimensionPixelSize(R.styleable.RoundCornerImageView_border_radius, 4)
        borderColor = arr.getColor(R.styleable.RoundCornerImageView_border_color, Color.BLACK)

        arr.recycle()
        // Property initializers run after the superclass constructor and clear the bitmap taken
        // from the src attribute, so it is read again from the drawable.
        bitmap = drawableToBitmap(drawable)
        ready = true
        // Also runs when a src bitmap exists, so an image from XML gets a shader even if no setter
        // asked for setup.
        if (pendingSetup || bitmap != null) {
            setup()
            pendingSetup = false
        }
    }

    override fun onDraw(canvas: Canvas) {
        try {
            // Nothing is drawn without a drawable, even if a bitmap from earlier is still held.
            if (drawable == null) {
                return
            }

            // Sets left, top, right and bottom to 0, 0, width and height.
            drawRect[0f, 0f, width.toFloat()] = height.toFloat()
            canvas.drawRoundRect(
                drawRect, roundConerRadius.toFloat(), roundConerRadius.toFloat(),
                bitmapPaint
            )
            // The stroke is centered on drawRect's edge, so only half of borderWidth falls inside
            // the view. Outside borderRect, CLAMP repeats the bitmap's edge pixels beneath that
            // stroke.
            if (borderWidth != 0) {
                canvas.drawRoundRect(
                    drawRect, roundConerRadius.toFloat(), roundConerRadius.toFloat(),
                    borderPaint
                )
            }
        } catch (e: Throwable) {
            // Drawing errors are logged and swallowed, which leaves that frame partly drawn.
            DatingLogger.error("RoundCornerImageView", e.message ?: "", e)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The rects and matrix depend on width and height, which are zero before the first layout.
        setup()
    }

    override fun setImageBitmap(bm: Bitmap) {
        super.setImageBitmap(bm)
        bitmap = bm
        setup()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        bitmap = drawableToBitmap(drawable)
        setup()
    }

    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
        bitmap = drawableToBitmap(drawable)
        setup()
    }

    /**
     * Tries the cheapest source first: a BitmapDrawable's own bitmap, then layer 1 of a
     * TransitionDrawable, and finally rendering the drawable into a new bitmap.
     */
    private fun drawableToBitmap(drawable: Drawable?): Bitmap? {
        if (drawable == null) {
            return null
        } else if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }
        val bitmap = getBitmapFromDrawable(drawable)
        if (bitmap != null) {
            return bitmap
        }
        if (drawable is TransitionDrawable) {
            try {
                // Index 1 is the second layer. Any failure to read it is logged, and the code
                // falls through to rendering.
                val d = drawable.getDrawable(1)
                if (d is BitmapDrawable) {
                    return d.bitmap
                } else {
                    val bit = getBitmapFromDrawable(d)
                    if (bit != null) {
                        return bit
                    }
                }
            } catch (ex: Exception) {
                DatingLogger.error(
                    "RoundCornerImageView",
                    "Get TransitionDrawable error: $ex"
                )
                //ignore it, go on next.
            }

        }
        try {
            val bitmap: Bitmap
            // A ColorDrawable has no intrinsic size (it reports -1), so one pixel is enough. The
            // shader matrix later stretches that pixel over the view.
            if (drawable is ColorDrawable) {
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG)
            } else {
                // This throws IllegalArgumentException for drawables without an intrinsic size,
                // which is caught below.
                bitmap = Bitmap.createBitmap(
                    drawable.intrinsicWidth, drawable.intrinsicHeight,
                    BITMAP_CONFIG
                )
            }

            val canvas = Canvas(bitmap)
            // Bounds match the bitmap so the drawable fills it completely.
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
        } catch (e: OutOfMemoryError) {
            return null
        } catch (e: IllegalArgumentException) {
            return null
        }

    }

    private fun setup() {
        if (!ready) {
            pendingSetup = true
            return
        }

        if (bitmap == null) {
            return
        }

        shader = BitmapShader(bitmap!!, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        bitmapPaint.isAntiAlias = true
        bitmapPaint.shader = shader

        borderPaint.style = Paint.Style.STROKE
        borderPaint.isAntiAlias = true
        borderPaint.color = borderColor
        borderPaint.strokeWidth = borderWidth.toFloat()

        bitmapHeight = bitmap!!.height
        bitmapWidth = bitmap!!.width

        // Example: a 100x80 view with borderWidth 4 gives borderRect (4, 4, 96, 76), which is
        // 92x72.
        viewRect[0f, 0f, width.toFloat()] = height.toFloat()
        borderRect[borderWidth.toFloat(), borderWidth.toFloat(), viewRect.width() - borderWidth.toFloat()] =
            viewRect.height() - borderWidth.toFloat()

        updateShaderMatrix()
        invalidate()
    }

    /**
     * Scales the bitmap to cover the border rect and centers it.
     */
    private fun updateShaderMatrix() {
        shaderMatrix.reset()

        val scale: Float
        var dx = 0f
        var dy = 0f

        // Compares aspect ratios without dividing. Example: a 200x100 bitmap in a 92x72 rect gives
        // 14400 > 9200, so height decides. scale = 0.72, the scaled width is 144, and dx = -26. If
        // the bitmap is relatively taller, width decides and dy is the centering offset instead.
        if (bitmapWidth * borderRect.height() > borderRect.width() * bitmapHeight) {
            scale = borderRect.height() / bitmapHeight.toFloat()
            dx = (borderRect.width() - bitmapWidth * scale) * 0.5f
        } else {
            scale = borderRect.width() / bitmapWidth.toFloat()
            dy = (borderRect.height() - bitmapHeight * scale) * 0.5f
        }

        shaderMatrix.setScale(scale, scale)
        // Adding 0.5 and truncating rounds to whole pixels; negative values truncate toward zero,
        // so -25.5 becomes -25. The border offset then shifts the image inside the border, giving
        // -21 and 4 in the example above.
        shaderMatrix.postTranslate(
            (dx + 0.5f).toInt() + borderWidth.toFloat(),
            (dy + 0.5f).toInt() + borderWidth.toFloat()
        )
        // shader is non-null here because setup() assigns it before calling this method.
        shader!!.setLocalMatrix(shaderMatrix)
    }

    /**
     * Returns a bitmap only for a BitmapDrawable and null for every other type.
     */
    fun getBitmapFromDrawable(drawable: Drawable?): Bitmap? {
        if (drawable is BitmapDrawable) {
            return (drawable as BitmapDrawable).getBitmap()
        }
        return null
    }

    companion object {

        private val DEFAULT_SCALE_TYPE = ImageView.ScaleType.CENTER_CROP
        /**
         * Rendered bitmaps use 4 bytes per pixel, with an alpha channel.
         */
        private val BITMAP_CONFIG = Bitmap.Config.ARGB_8888
    }
}
