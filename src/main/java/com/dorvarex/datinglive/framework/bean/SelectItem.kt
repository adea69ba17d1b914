/*
 * Option record for the wheel picker's TextProvider contract; the provided text is simply its
 * mutable label.
 */
package com.dorvarex.datinglive.framework.bean

import com.dorvarex.datinglive.wheelpicker.wheelview.contract.TextProvider

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class SelectItem(var id: Int, var label: String, var parentId: Int) : TextProvider {
    override fun provideItemText(): String {
        return label
    }
}
