/*
 * Records the living-together-before-marriage answer chosen on the wheel picker. The text fills
 * its preference row, and getBeforeMarriageCode maps it to a code. The finish button is shown when
 * that code differs from the stored livingBeforeMarriage, which is then overwritten.
 */
package com.dorvarex.datinglive.personal.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dorvarex.datinglive.commonbusiness.util.HomeConditionMapper as ConditionMapper
import com.dorvarex.datinglive.framework.widget.EditPreference
import com.dorvarex.datinglive.personal.R
import com.dorvarex.datinglive.wheelpicker.wheelview.contract.OnItemSelectedListener

class LiveTogetherPickerListener<T> internal constructor(
        private val activity: FragmentActivity,
        private val fragment: PersonalInfoFragment
) : OnItemSelectedListener<T> {

    override fun onItemSelected(position: Int, data: T) {
        applyLiveTogether(position = position, data = data as String)
    }

    private fun applyLiveTogether(position: Int, data: String) {
        activity.findViewById<EditPreference>(R.id.live_together_before_marriage_pf).apply {
            fragment.updatePreference(data, this)
        }

        val liveTogetherCode = ConditionMapper.getBeforeMarriageCode(activity, data)
        // A null user info and a null stored value both count as a change. Choosing the option
        // that is already stored leaves the button's visibility untouched.
        fragment.userInfo?.livingBeforeMarriage.let {
            if (it == null || it != liveTogetherCode) {
                fragment.editFinishBt.visibility = View.VISIBLE
            }
        }
        fragment.userInfo?.livingBeforeMarriage = liveTogetherCode
    }

}
