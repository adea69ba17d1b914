/*
 * Bottom sheet dialog that clears the background of the content view's parent, so the content's
 * own background shape shows. The resource overload inflates and then goes through the View
 * overload, so both paths clear it.
 */
package com.duowan.momentmodule.widget.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialog

open class TransparentBottomSheetDialog(context: Context) : BottomSheetDialog(context) {

    override fun setContentView(view: View) {
        super.setContentView(view)
        (view.parent as ViewGroup).apply {
            setBackgroundResource(android.R.color.transparent)
        }
    }

    override fun setContentView(layoutResId: Int) {
        val view = LayoutInflater.from(context).inflate(layoutResId, null)
        this.setContentView(view)
    }

}
