/*
 * Turns a housing choice from the wheel picker into a stored housing code. The text is shown on
 * the housing row and mapped by getHouseCode. The code is compared with the user info's current
 * value to decide whether the finish button appears, then written back.
 */
package com.dorvarex.datinglive.personal.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dorvarex.datinglive.commonbusiness.util.HomeConditionMapper as ConditionMapper
import com.dorvarex.datinglive.framework.widget.EditPreference
import com.dorvarex.datinglive.personal.R
import com.dorvarex.datinglive.wheelpicker.wheelview.contract.OnItemSelectedListener

class HousingPickerListener<T> internal constructor(
        private val activity: FragmentActivity,
        private val fragment: PersonalInfoFragment) : OnItemSelectedListener<T> {

    override fun onItemSelected(position: Int, data: T) {
        applyHousing(position = position, data = data as String)
    }

    private fun applyHousing(position: Int, data: String) {
        activity.findViewById<EditPreference>(R.id.house_pf).apply {
            fragment.updatePreference(data, this)
        }

        val housingCode = ConditionMapper.getHouseCode(activity, data)
        // A missing user info reads as null and counts as a change, so the button shows even
        // though nothing gets stored.
        fragment.userInfo?.housingSituation.let {
            if (it == null || it != housingCode) {
                fragment.editFinishBt.visibility = View.VISIBLE
            }
        }

        fragment.userInfo?.housingSituation = housingCode
    }

}
