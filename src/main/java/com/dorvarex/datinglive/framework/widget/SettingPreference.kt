/*
 * A settings row that inflates a title, a summary and an icon into this ConstraintLayout. The
 * constructor takes the title, the icon and the icon's visibility from XML attributes. Afterwards,
 * the public methods change only the title, the summary text and the summary color. Only
 * attribute-taking constructors exist, so the row is meant to be inflated from XML.
 */
package com.dorvarex.datinglive.framework.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.dorvarex.datinglive.framework.R

class SettingPreference : ConstraintLayout {
    private lateinit var summaryView: TextView
    private lateinit var titleView: TextView
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflating with this as root attaches the layout's children and returns this, so the
        // lookups below search those children.
        val root = LayoutInflater.from(context).inflate(R.layout.framework_personal_preference_layout, this)
        summaryView = root.findViewById(R.id.pf_summary)
        titleView = root.findViewById(R.id.pf_title)
        val iconView = root.findViewById<ImageView>(R.id.pf_icon)
        val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.SettingPreference)
        try {
            val title = styledAttrs.getString(R.styleable.SettingPreference_title)
            val icon = styledAttrs.getDrawable(R.styleable.SettingPreference_icon)
            // The raw int becomes the visibility, so the attribute must hold View.VISIBLE (0),
            // INVISIBLE (4) or GONE (8). The default of 0 shows the icon.
            val showIcon = styledAttrs.getInt(R.styleable.SettingPreference_showIcon, 0)
            titleView.text = title
            iconView.setImageDrawable(icon)
            iconView.visibility = showIcon
        } finally {
            // Recycling in finally returns the attribute array even if reading an attribute
            // throws.
            styledAttrs.recycle()
        }
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setSummary(summary: String) {
        summaryView.apply {
            text = summary
        }
    }

    /**
     * colorId is a color resource id, not a color value; it is resolved against the view's
     * context.
     */
    fun setSummaryColor(colorId: Int) {
        summaryView.apply {
            setTextColor(ContextCompat.getColor(context, colorId))
        }
    }

}
