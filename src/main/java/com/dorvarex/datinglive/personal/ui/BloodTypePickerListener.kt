/*
 * Handles a blood-type choice from the wheel picker. The display text goes to the blood preference
 * row, and the condition mapper turns it into a code. That code is compared with the fragment's
 * user info, the finish button is revealed if they differ, and the code is then stored.
 */
package com.dorvarex.datinglive.personal.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dorvarex.datinglive.commonbusiness.util.HomeConditionMapper as ConditionMapper
import com.dorvarex.datinglive.framework.widget.EditPreference
import com.dorvarex.datinglive.personal.R
import com.dorvarex.datinglive.wheelpicker.wheelview.contract.OnItemSelectedListener

class BloodTypePickerListener<T> internal constructor(private val activity: FragmentActivity, private val fragment: PersonalInfoFragment) : OnItemSelectedListener<T> {

    override fun onItemSelected(position: Int, data: T) {
        applyBloodType(position = position, data = data as String)
    }

    private fun applyBloodType(position: Int, data: String) {
        activity.findViewById<EditPreference>(R.id.blood_pf).apply {
            fragment.updatePreference(data, this)
        }
        val bloodTypeCode = ConditionMapper.parseFlagCode(activity, data)
        // A null user info or a null stored type counts as a change, so the button shows even
        // though the store below is skipped.
        fragment.userInfo?.bloodType.let {
            if (it == null || it != bloodTypeCode) {
                fragment.editFinishBt.visibility = View.VISIBLE
            }
        }
        fragment.userInfo?.bloodType = bloodTypeCode

    }
}
