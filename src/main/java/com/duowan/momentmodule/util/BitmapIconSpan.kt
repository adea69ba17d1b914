package com.duowan.momentmodule.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan

/** An icon inside text, centred on the line instead of sitting on the baseline. */
class BitmapIconSpan(context: Context, bitmap: Bitmap) : ImageSpan(context, bitmap) {
    /**
     * Centred on the whole line box from top to bottom, so extra line spacing counts too.
     */
    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = drawable
        canvas.save()
        // Example: top 0, bottom 40 and icon height 20 put the icon's top at 10.
        canvas.translate(x, (top + bottom - d.bounds.height()) / 2f)
        d.draw(canvas)
        canvas.restore()
    }
}
