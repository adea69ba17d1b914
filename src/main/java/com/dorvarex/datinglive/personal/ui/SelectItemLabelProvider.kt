/*
 * Supplies label texts to LabelsView from SelectItem entries through one shared instance. The
 * private constructor leaves instance as the only way to obtain it.
 */
package com.dorvarex.datinglive.personal.ui

import android.widget.TextView
import com.donkingliang.labels.LabelsView
import com.dorvarex.datinglive.framework.bean.SelectItem

class SelectItemLabelProvider<T> private constructor() : LabelsView.LabelTextProvider<T> {

    override fun getLabelText(view: TextView?, position: Int, data: T): CharSequence? {
        // Each item is cast to SelectItem?, so a list holding any other type fails here.
        return labelOf(view, position, data as SelectItem?)
    }

    fun labelOf(view: TextView?, position: Int, data: SelectItem?): CharSequence {
        // A null item is shown as an empty label.
        return data?.label ?: ""
    }

    companion object {
        val instance = SelectItemLabelProvider<SelectItem>()
    }

}
