/*
 * Guesses whether the system draws notifications on a dark background by finding the text color
 * the platform uses for a notification title and checking whether it is near black. An Activity
 * context inflates the layout of an empty NotificationCompat notification. Any other context
 * builds a notification whose title and text are a dummy string, then inflates its content view.
 * When no view has the title id, a Filter walks the view tree and either collects every TextView
 * or stores the dummy title's color in the shared titleColor field.
 */
package com.dorvarex.datinglive.push.utils

import android.app.Activity
import android.app.Notification
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RemoteViews
import android.widget.TextView

import androidx.core.app.NotificationCompat

import kotlin.math.sqrt

object NotificationThemeUtils {

    private const val TEST_TITLE = "DUMMY_TITLE"

    private var titleColor = 0

    /**
     * A notification title color far from black means the notification background is dark.
     */
    fun isDarkTheme(context: Context): Boolean {
        // Any exception along the way yields false, so a light background is the fallback. That
        // includes an empty TextView list in the compat path, where list[maxIndex] throws.
        return try {
            !isColorSimilar(Color.BLACK, resolveTextColor(context))
        } catch (t: Throwable) {
            false
        }
    }

    private fun resolveTextColor(context: Context): Int {
        return if (context is Activity) {
            sampleTextColorFromCompat(context)
        } else {
            sampleTextColorFromBuiltView(context)
        }
    }

    // Euclidean distance of the opaque RGB components
    private fun isColorSimilar(color1: Int, color2: Int): Boolean {
        // Forcing alpha to 0xFF ignores transparency, so a color value of 0 counts as black.
        val argb1 = color1 or -0x1000000
        val argb2 = color2 or -0x1000000
        val db = (Color.red(argb1) - Color.red(argb2)) * (Color.red(argb1) - Color.red(argb2)) +
                (Color.green(argb1) - Color.green(argb2)) * (Color.green(argb1) - Color.green(argb2)) +
                (Color.blue(argb1) - Color.blue(argb2)) * (Color.blue(argb1) - Color.blue(argb2))
        // Example: white against black gives sqrt(3 × 255²) ≈ 441.7, which is not similar, so the
        // result is dark. A (80, 80, 80) gray gives sqrt(3 × 80²) ≈ 138.6, which is below 180, so
        // it counts as similar and the result is not dark.
        return sqrt(db.toDouble()) < 180.0
    }

    private fun sampleTextColorFromBuiltView(context: Context): Int {
        val builder = Notification.Builder(context)
        builder.setContentTitle(TEST_TITLE)
        builder.setContentText(TEST_TITLE)
        val view: RemoteViews?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            view = builder.createContentView()
        } else {
            @Suppress("DEPRECATION")
            view = builder.build().contentView
        }
        if (view != null) {
            val viewFrame = FrameLayout(context)
            val viewGroup = view.apply(context, viewFrame) as? ViewGroup
            val titleView = viewGroup?.findViewById<View>(android.R.id.title) as? TextView
            if (titleView == null) {
                // Look for the text view that shows the dummy title
                forEachView(viewGroup, DummyTitleFilter())
            } else {
                return titleView.currentTextColor
            }
            // titleColor is written only when a matching TextView is found. If none shows the
            // dummy title, this returns the value stored by an earlier call, or 0 on the first
            // call, which isColorSimilar reads as black.
            return titleColor
        }
        // A missing content view is treated as black text, which isDarkTheme reports as a light
        // background.
        return Color.BLACK
    }

    private fun sampleTextColorFromCompat(context: Context): Int {
        val notification = NotificationCompat.Builder(context).build()
        if (notification?.contentView == null) {
            return Color.BLACK
        } else {
            val contentView = notification.contentView
            val layoutId = contentView.layoutId
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(layoutId, null)
            val titleView = (view as? ViewGroup)?.findViewById<View>(android.R.id.title) as? TextView
            if (titleView == null) {
                val list = ArrayList<View>()
                val collector = TextViewCollector(list)
                forEachView(view as? ViewGroup, collector)
                // The largest text is taken as the title
                var maxSize = Int.MIN_VALUE.toFloat()
                var maxIndex = 0
                // The strict > keeps the first of several equally large text views.
                for (i in list.indices) {
                    val size = (list[i] as TextView).textSize
                    if (size > maxSize) {
                        maxSize = size
                        maxIndex = i
                    }
                }
                (list[maxIndex] as TextView).text = TEST_TITLE
                return (list[maxIndex] as TextView).currentTextColor
            } else {
                return titleView.currentTextColor
            }
        }
    }

    /**
     * Walks depth-first, visiting each parent before its children; a null view or filter ends the
     * walk without any effect.
     */
    private fun forEachView(view: View?, filter: Filter?) {
        if (view != null && filter != null) {
            filter.filter(view)
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    forEachView(view.getChildAt(i), filter)
                }
            }
        }
    }

    interface Filter {
        fun filter(view: View)
    }

    private class DummyTitleFilter : Filter {
        override fun filter(view: View) {
            if (view is TextView) {
                val title = view.text.toString()
                if (TEST_TITLE == title) {
                    titleColor = view.currentTextColor
                }
            }
        }
    }

    private class TextViewCollector(private val list: ArrayList<View>) :
        Filter {
        override fun filter(view: View) {
            if (view is TextView) {
                list.add(view)
            }
        }
    }
}
