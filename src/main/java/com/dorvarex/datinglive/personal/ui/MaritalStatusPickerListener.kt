/*
 * Handles a marital-status choice from the wheel picker. The code is looked up from the text
 * first, then the text is shown on the marriage row. The finish button is revealed if the code
 * differs from the stored maritalStatus, and the code is saved.
 */
package com.dorvarex.datinglive.personal.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dorvarex.datinglive.commonbusiness.util.HomeConditionMapper as ConditionMapper
import com.dorvarex.datinglive.framework.widget.EditPreference
import com.dorvarex.datinglive.personal.R
import com.dorvarex.datinglive.wheelpicker.wheelview.contract.OnItemSelectedListener

class MaritalStatusPickerListener<T> internal constructor(
        private val activity: FragmentActivity,
        private val fragment: PersonalInfoFragment
) : OnItemSelectedListener<T> {

    override fun onItemSelected(position: Int, data: T) {
        applyMaritalStatus(position = position, data = data as String)
    }

    private fun applyMaritalStatus(position: Int, data: String) {
        val code = ConditionMapper.getMarriageCode(activity, data)
        activity.findViewById<EditPreference>(R.id.marriage_pf).apply {
            fragment.updatePreference(data, this)
        }

        // A null user info or a null stored status counts as a change. When the user info is null,
        // the assignment below is skipped.
        fragment.userInfo?.maritalStatus.let {
            if (it == null || it != code) {
                fragment.editFinishBt.visibility = View.VISIBLE
            }
        }
        fragment.userInfo?.maritalStatus = code

    }

}
