/*
 * setText pads the old and new text on the left to one width and turns each position into a
 * column, which is a list of characters. A column comes from the strategy when its character
 * changes under animation; otherwise it holds just the new character. A ValueAnimator moves a
 * shared progress from 0 to 1 and redraws, and onDraw and currentText map that progress to an
 * index in each list.
 */
package com.yy.mobile.rollingtextview

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.yy.mobile.rollingtextview.strategy.CharOrderStrategy
import com.yy.mobile.rollingtextview.strategy.Direction
import com.yy.mobile.rollingtextview.strategy.SimpleCharOrderStrategy

/**
 * A one-line text view whose characters roll, each in its own column, from the old text to the
 * new one when the text is set with animation.
 */
class RollingTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Searched in insertion order by SimpleCharOrderStrategy, so the first order holding both
     * characters wins.
     */
    private val charPool = ArrayList<Collection<Char>>()
    private var strategy: CharOrderStrategy = SimpleCharOrderStrategy()
    private var animationDuration = 750L
    private var target: CharSequence = ""
    /** for each column: the characters it passes and the way it rolls */
    private var columns: List<Pair<List<Char>, Direction>> = emptyList()
    private var progress = 1f
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        addUpdateListener {
            progress = it.animatedValue as Float
            invalidate()
        }
    }

    /**
     * Kotlin runs initializers in declaration order, so this block must follow paint and animator,
     * which setText uses.
     */
    init {
        // Indices 0 to 2 below follow this array's order; the text size defaults to 14sp.
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.textSize, android.R.attr.textColor, android.R.attr.text), defStyleAttr, 0)
        paint.textSize = a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics))
        paint.color = a.getColor(1, Color.BLACK)
        val initial = a.getText(2)
        a.recycle()
        if (initial != null) setText(initial, false)
    }

    var text: CharSequence
        get() = target
        set(value) = setText(value, true)

    var textColor: Int
        get() = paint.color
        set(value) {
            paint.color = value
            invalidate()
        }

    var textSize: Float
        get() = paint.textSize
        set(value) {
            paint.textSize = value
            requestLayout()
        }

    fun setAnimationDuration(duration: Long) {
        animationDuration = duration
    }

    fun setCharStrategy(strategy: CharOrderStrategy) {
        this.strategy = strategy
    }

    fun addCharOrder(order: CharSequence) {
        charPool.add(order.toList())
    }

    fun setText(text: CharSequence, animate: Boolean) {
        val source = target.toString()
        val dest = text.toString()
        target = dest
        // The new roll starts from the previous target, not from what is on screen: interrupting a
        // roll from 1 to 5 with 7 rolls from 5 to 7.
        animator.cancel()
        // Columns line up from the right, so "99" to "100" rolls the units and tens and adds a column.
        val width = maxOf(source.length, dest.length)
        // Shrinking also lines up on the right: "100" to "7" gives "100" and "  7", so two columns
        // roll to spaces that currentText trims.
        val src = source.padStart(width, ' ')
        val dst = dest.padStart(width, ' ')
        columns = (0 until width).map { i ->
            if (!animate || src[i] == dst[i]) Pair(listOf(dst[i]), Direction.SCROLL_DOWN)
            else strategy.findCharOrder(src[i], dst[i], i, charPool)
        }
        requestLayout()
        // When no column holds more than one character, as when the text is unchanged, the
        // animator is skipped and the final state is drawn.
        if (animate && columns.any { it.first.size > 1 }) {
            progress = 0f
            animator.duration = animationDuration
            animator.start()
        } else {
            progress = 1f
            invalidate()
        }
    }

    /** the character each column shows now */
    fun currentText(): String = columns.joinToString("") { (chars, _) ->
        chars[((chars.size - 1) * progress).toInt().coerceIn(0, chars.size - 1)].toString()
    }.trimStart()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val fm = paint.fontMetrics
        val w = paint.measureText(target.toString()) + paddingLeft + paddingRight
        val h = fm.descent - fm.ascent + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(w.toInt() + 1, widthMeasureSpec), resolveSize(h.toInt() + 1, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val fm = paint.fontMetrics
        val lineHeight = fm.descent - fm.ascent
        // ascent is negative, so with ascent -30 and top padding 4 the baseline sits at 34,
        // placing the tops of the glyphs at the padding edge.
        val baseline = paddingTop - fm.ascent
        var x = paddingLeft.toFloat()
        canvas.save()
        canvas.clipRect(0f, paddingTop.toFloat(), width.toFloat(), paddingTop + lineHeight)
        for ((chars, direction) in columns) {
            // With 5 characters at progress 0.6, pos is 2.4. Rolling down, index 2 is drawn 0.4
            // line lower and index 3 one line above it, sliding in. At progress 1 only the last
            // character is drawn.
            val pos = (chars.size - 1) * progress
            val index = pos.toInt().coerceIn(0, chars.size - 1)
            val offset = (pos - index) * lineHeight * direction.value
            val c = chars[index].toString()
            canvas.drawText(c, x, baseline + offset, paint)
            if (index + 1 < chars.size) {
                canvas.drawText(chars[index + 1].toString(), x, baseline + offset - lineHeight * direction.value, paint)
            }
            x += paint.measureText(chars.last().toString())
        }
        canvas.restore()
    }
}
