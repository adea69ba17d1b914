/*
 * Applies an education choice from the wheel picker. The text updates the education row, and
 * ConditionMapper turns it into an education code. That code is compared with the user info before
 * it replaces the old value, and the finish button is shown when they differ.
 */
package com.dorvarex.datinglive.personal.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dorvarex.datinglive.commonbusiness.util.HomeConditionMapper as ConditionMapper
import com.dorvarex.datinglive.framework.widget.EditPreference
import com.dorvarex.datinglive.personal.R
import com.dorvarex.datinglive.wheelpicker.wheelview.contract.OnItemSelectedListener

class EducationPickerListener<T> internal constructor(
        private val activity: FragmentActivity,
        private val fragment: PersonalInfoFragment
) : OnItemSelectedListener<T> {

    override fun onItemSelected(position: Int, data: T) {
        applyEducation(position = position, data = data as String)
    }

    private fun applyEducation(position: Int, data: String) {
        activity.findViewById<EditPreference>(R.id.edu_pf).apply {
            fragment.updatePreference(data, this)
        }

        val edu = ConditionMapper.getEducationCode(activity, data)

        // A null user info yields null here, which counts as different, so the button appears
        // while the assignment below has no effect.
        fragment.userInfo?.edu.let {
            if (it == null || it != edu) {
                fragment.editFinishBt.visibility = View.VISIBLE
            }
        }

        fragment.userInfo?.edu = edu
    }

}
