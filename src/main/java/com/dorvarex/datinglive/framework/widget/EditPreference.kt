/*
 * A ConstraintLayout row that inflates one of three layouts chosen by the pf_layout attribute,
 * takes its title from pf_title, and exposes the summary text and colors. Only layout 2 has a
 * right-hand summary; on the other layouts the right-summary setters do nothing.
 */
package com.dorvarex.datinglive.framework.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dorvarex.datinglive.framework.R

/**
 * attrs is non-null, so this view can only be built with an AttributeSet, as when inflated from
 * XML.
 */
class EditPreference @JvmOverloads constructor(
        context: Context, attrs: AttributeSet, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Set in init, so the summary property and setSummaryColor work only after construction
     * finishes.
     */
    private lateinit var summaryView: TextView
    private lateinit var titleView: TextView
    /**
     * Stays null unless pf_layout is 2.
     */
    private var summaryRightView: TextView? = null

    var summary: String
        get() = summaryView.text.toString()
        set(str) {
            summaryView.text = str
        }

    /**
     * Takes a color resource id and resolves it through the context, not a packed ARGB value.
     */
    fun setSummaryColor(colorId: Int) {
        summaryView.setTextColor(ContextCompat.getColor(context, colorId))
    }

    fun setSummaryRight(summary: String) {
        summaryRightView?.text = summary
    }

    fun setSummaryRightColor(colorId: Int) {
        summaryRightView?.setTextColor(ContextCompat.getColor(context, colorId))
    }

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.EditPreference )
        try {
            // A missing attribute reads as 0, and any value other than 1 or 2 falls through to the
            // default layout.
            val layoutRes = array.getInt(R.styleable.EditPreference_pf_layout, 0)
            val view = if (layoutRes == 1) {
                LayoutInflater.from(context).inflate(R.layout.framework_edit_personal_info_preference_layout_1, this, false)
            } else if (layoutRes == 2) {
                LayoutInflater.from(context).inflate(R.layout.framework_edit_personal_info_preference_layout_2, this, false)
            } else {
                LayoutInflater.from(context).inflate(R.layout.framework_edit_personal_info_preference_layout, this, false)
            }
            // Inflated with attachToRoot false and then added explicitly, so view is the inflated
            // child itself and findViewById can be called on it.
            addView(view)
            summaryView = view.findViewById(R.id.summary)
            titleView = view.findViewById(R.id.title)
            titleView.text = array.getString(R.styleable.EditPreference_pf_title)
            if (layoutRes == 2) {
                summaryRightView = view.findViewById(R.id.summary_right)
            }
        } finally {
            // Recycled in finally, so the TypedArray is released even if inflation or a lookup
            // throws.
            array.recycle()
        }
    }
}
