/*
 * Applies the living-with-parents answer chosen on the wheel picker. The text goes to its
 * preference row, and getYesNoCode yields the code. If the code differs from the stored
 * livingWithParents, the finish button is shown, and the code is then saved.
 */
package com.dorvarex.datinglive.personal.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dorvarex.datinglive.commonbusiness.util.HomeConditionMapper as ConditionMapper
import com.dorvarex.datinglive.framework.widget.EditPreference
import com.dorvarex.datinglive.personal.R
import com.dorvarex.datinglive.wheelpicker.wheelview.contract.OnItemSelectedListener

class LiveWithParentsPickerListener<T> internal constructor(
        private val activity: FragmentActivity,
        private val fragment: PersonalInfoFragment
) : OnItemSelectedListener<T> {

    override fun onItemSelected(position: Int, data: T) {
        applyLiveWithParents(position = position, data = data as String)
    }

    private fun applyLiveWithParents(position: Int, data: String) {
        activity.findViewById<EditPreference>(R.id.live_with_parents_pf).apply {
            fragment.updatePreference(data, this)
        }

        val liveWithParentsCode = ConditionMapper.getYesNoCode(activity, data)
        // If userInfo is null the safe call gives null, so the button is shown and the assignment
        // below does nothing.
        fragment.userInfo?.livingWithParents.let {
            if (it == null || it != liveWithParentsCode) {
                fragment.editFinishBt.visibility = View.VISIBLE
            }
        }
        fragment.userInfo?.livingWithParents = liveWithParentsCode

    }

}
