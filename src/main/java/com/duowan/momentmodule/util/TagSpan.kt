package com.duowan.momentmodule.util

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/**
 * Draws a span of text as an outlined rounded tag. radius, bgColor and textColor start at zero and
 * nothing here sets them, so the corners are square and a zero colour falls back to the paint's colour.
 */
class TagSpan : ReplacementSpan() {

    private var radius: Int = 0
    private var bgColor: Int = 0
    private var textColor: Int = 0
    private var textWidth: Int = 0

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // textWidth is cached here for draw(), so getSize must run before draw for the outline to
        // fit.
        textWidth = (radius * 2 + paint.measureText(text, start, end)).toInt()
        // Four extra pixels leave a gap after the tag.
        return textWidth + 4
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int,
                      bottom: Int, paint: Paint) {
        val color: Int = paint.color
        val strokeW: Float = paint.strokeWidth
        paint.color = if (bgColor != 0) bgColor else color
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 5f
        paint.isAntiAlias = true
        // The outline starts 2 px in and spans the paint's ascent to descent around the baseline
        // y.
        canvas.drawRoundRect(RectF(x + 2, y + 2 + paint.ascent(), x + textWidth, y + paint.descent()),
                radius.toFloat(), radius.toFloat(), paint)
        paint.color = if (textColor != 0) textColor else color
        paint.style = Paint.Style.FILL
        paint.strokeWidth = strokeW
        paint.textSize = 9f
        canvas.drawText(text, start, end, x
                + radius, y.toFloat(), paint)
        // Colour is restored, but style, anti-alias and the text size of 9 stay changed on the
        // shared paint.
        paint.color = color
    }

    companion object
}
