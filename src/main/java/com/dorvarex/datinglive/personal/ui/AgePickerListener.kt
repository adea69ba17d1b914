/*
 * Reacts to an age chosen on the wheel picker. The chosen text is shown on the age preference row
 * through the fragment. The fragment's finish button appears when the age differs from the stored
 * one, and the age is then written to the fragment's user info.
 */
package com.dorvarex.datinglive.personal.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dorvarex.datinglive.framework.widget.EditPreference
import com.dorvarex.datinglive.personal.R
import com.dorvarex.datinglive.wheelpicker.wheelview.contract.OnItemSelectedListener

class AgePickerListener<T> internal constructor(
        private val activity: FragmentActivity,
        private val fragment: PersonalInfoFragment
) : OnItemSelectedListener<T> {
    override fun onItemSelected(position: Int, data: T) {
        // The picker items must be strings of whole numbers, since data.toInt() below throws on
        // anything else.
        applyAge(position = position, data = data as String)
    }

    private fun applyAge(position: Int, data: String) {
        activity.findViewById<EditPreference>(R.id.age_pf).apply {
            fragment.updatePreference(data, this)
        }
        // When userInfo is null this chain yields null, so the button is shown but the assignment
        // below does nothing. Choosing 30 when 30 is stored leaves the button as it was.
        fragment.userInfo?.age.let {
            if (it == null || it != data.toInt()) {
                fragment.editFinishBt.visibility = View.VISIBLE
            }
        }
        fragment.userInfo?.age = data.toInt()
    }
}
