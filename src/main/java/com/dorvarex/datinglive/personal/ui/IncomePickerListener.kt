/*
 * Handles a monthly-income choice from the wheel picker. The label updates the income row, and
 * getIncomeCode converts it to a code. If the code differs from the user info's monthlyIncomeType,
 * the finish button is revealed, and the code then replaces the old value.
 */
package com.dorvarex.datinglive.personal.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dorvarex.datinglive.commonbusiness.util.HomeConditionMapper as ConditionMapper
import com.dorvarex.datinglive.framework.widget.EditPreference
import com.dorvarex.datinglive.personal.R
import com.dorvarex.datinglive.wheelpicker.wheelview.contract.OnItemSelectedListener

class IncomePickerListener<T> internal constructor(
        private val activity: FragmentActivity,
        private val fragment: PersonalInfoFragment) : OnItemSelectedListener<T> {

    override fun onItemSelected(position: Int, data: T) {
        applyIncome(position = position, data = data as String)
    }

    private fun applyIncome(position: Int, data: String) {
        activity.findViewById<EditPreference>(R.id.income_pf).apply {
            fragment.updatePreference(data, this)
        }

        val incomeCode = ConditionMapper.getIncomeCode(activity, data)
        // The comparison must come before the assignment below. Otherwise the new code would
        // always equal the stored one, and the button would never appear.
        fragment.userInfo?.monthlyIncomeType.let {
            if (it == null || it != incomeCode) {
                fragment.editFinishBt.visibility = View.VISIBLE
            }
        }
        fragment.userInfo?.monthlyIncomeType = incomeCode
    }

}
