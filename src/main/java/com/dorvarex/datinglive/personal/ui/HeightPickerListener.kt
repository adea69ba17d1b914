/*
 * Handles a height choice from the wheel picker. It parses the number from the item text and shows
 * the text on the height row. It reveals the finish button if the number differs from the stored
 * height, then saves the number.
 */
package com.dorvarex.datinglive.personal.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dorvarex.datinglive.framework.widget.EditPreference
import com.dorvarex.datinglive.personal.R
import com.dorvarex.datinglive.wheelpicker.wheelview.contract.OnItemSelectedListener

class HeightPickerListener<T> internal constructor(
        private val activity: FragmentActivity,
        private val fragment: PersonalInfoFragment
) : OnItemSelectedListener<T> {

    override fun onItemSelected(position: Int, data: T) {
        applyHeight(position = position, data = data as String)
    }

    /**
     * The text is parsed before any UI change, so "177 cm" and "177" both yield 177. Any other
     * non-numeric text throws before the row or the user info is touched.
     */
    private fun applyHeight(position: Int, data: String) {
        // The picker lists heights as "177 cm"
        val height = data.removeSuffix(" cm").toInt()
        activity.findViewById<EditPreference>(R.id.height_pf).apply {
            fragment.updatePreference(data, this)
        }
        fragment.userInfo?.height.let {
            if (it == null || it != height) {
                fragment.editFinishBt.visibility = View.VISIBLE
            }
        }
        fragment.userInfo?.height = height
    }
}
