/*
 * Lets the user view and edit friend-matching preferences (province, age range, height range,
 * minimum education and monthly income) and save them through EditViewModel. onViewCreated first
 * wires the click handlers with the form hidden behind a loading view, then observes the view
 * model and asks it to load the stored condition; the first emission reveals the form and fills
 * the summaries. Each picker and its listener class writes straight into the shared `condition`
 * object and shows finishButton when a value changes, so that button's visibility is the
 * unsaved-changes flag that onBackPressed checks. Saving goes through saveFriendCondition, and a
 * true friendSaveResult closes the activity.
 */
package com.dorvarex.datinglive.personal.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dorvarex.datinglive.commonbusiness.bean.UserFriendCondition
import com.dorvarex.datinglive.commonbusiness.util.HomeConditionMapper
import com.dorvarex.datinglive.framework.bean.SelectItem
import com.dorvarex.datinglive.framework.bean.SelectItemLimit
import com.dorvarex.datinglive.framework.platform.BaseFragment
import com.dorvarex.datinglive.framework.widget.CommonDialog
import com.dorvarex.datinglive.framework.widget.EditPreference
import com.dorvarex.datinglive.framework.widget.picker.DatingAgePicker
import com.dorvarex.datinglive.framework.widget.picker.DatingHeightPicker
import com.dorvarex.datinglive.framework.widget.picker.DatingSinglePicker
import com.dorvarex.datinglive.personal.R
import com.dorvarex.datinglive.personal.viewmodel.EditViewModel
import com.dorvarex.datinglive.wheelpicker.wheelview.contract.DoubleSelectedListener
import com.dorvarex.datinglive.wheelpicker.wheelview.contract.OnItemSelectedListener

class MakeFriendsConditionsFragment : BaseFragment() {

    /**
     * Assigned in bindViewModel, which runs after bindClickListeners; the click lambdas only read
     * it when tapped, by which time it is set.
     */
    private lateinit var viewModel: EditViewModel
    /**
     * Resolved lazily through requireView, so the first access must come after the view exists.
     * Besides saving, its visibility marks unsaved edits for onBackPressed.
     */
    private val finishButton:TextView by lazy { requireView().findViewById<TextView>(R.id.finish_tv) }
    /**
     * Working copy of the preferences: replaced by each non-null friendCondition emission, then
     * changed in place by the picker listeners, and passed whole to saveFriendCondition.
     */
    private var condition = UserFriendCondition()
    /**
     * Picker labels in display order; showEduPicker preselects by matching the current summary
     * text against this list. Lazy because getString needs the fragment attached to a context.
     */
    private val eduOptions by lazy {
        arrayListOf(
            getString(R.string.home_edu_1),
            getString(R.string.home_edu_2),
            getString(R.string.home_edu_3),
            getString(R.string.home_edu_4),
            getString(R.string.home_edu_5)
        )
    }
    /**
     * Same role as eduOptions, for the income picker.
     */
    private val incomeOptions by lazy {
        arrayListOf(
            getString(R.string.home_income_1),
            getString(R.string.home_income_2),
            getString(R.string.home_income_3),
            getString(R.string.home_income_4),
            getString(R.string.home_income_5),
            getString(R.string.home_income_6)
        )
    }

    companion object {
        fun create() = MakeFriendsConditionsFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.home_make_friends_conditions_layout, container, false)

    /**
     * Click handlers are bound before the view model so the form is already in its loading state
     * when data arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindClickListeners()
        bindViewModel()
    }

    private fun bindClickListeners() {
        // Starts with the content group hidden and the loading view shown until friendCondition
        // emits.
        setLoadingState(false)
        requireView().findViewById<ImageView>(R.id.make_friends_conditions_back).setOnClickListener {
            onBackPressed()
        }

        //保存数据
        finishButton.setOnClickListener {
            // Saves without asking; the outcome comes back through the friendSaveResult observer.
            viewModel.saveFriendCondition(condition)
        }
        requireView().findViewById<EditPreference>(R.id.location_pf).setOnClickListener {
            // Does not open the picker itself: the provinceList observer opens it once the
            // provinces are loaded.
            viewModel.loadProvinces()
        }

        requireView().findViewById<EditPreference>(R.id.age_pf).setOnClickListener {
            showAgePicker()
        }

        requireView().findViewById<EditPreference>(R.id.height_pf).setOnClickListener {
            showHeightPicker()
        }

        requireView().findViewById<EditPreference>(R.id.edu_pf).setOnClickListener {
            showEduPicker()
        }

        requireView().findViewById<EditPreference>(R.id.income_pf).setOnClickListener {
            showIncomePicker()
        }
    }

    /**
     * true shows the content group and hides the loading view; false does the reverse.
     * requestLayout follows each change to the Group's visibility.
     */
    private fun setLoadingState(isLoaded: Boolean) {
        if (isLoaded) {
            requireView().findViewById<Group>(R.id.make_friends_conditions_view_group).visibility = View.VISIBLE
            requireView().findViewById<Group>(R.id.make_friends_conditions_view_group).requestLayout()
            requireView().findViewById<View>(R.id.make_friends_conditions_loading).visibility = View.GONE
        } else {
            requireView().findViewById<Group>(R.id.make_friends_conditions_view_group).visibility = View.GONE
            requireView().findViewById<Group>(R.id.make_friends_conditions_view_group).requestLayout()
            requireView().findViewById<View>(R.id.make_friends_conditions_loading).visibility = View.VISIBLE
        }
    }

    private fun bindViewModel() {
        viewModel = ViewModelProviders.of(this).get(EditViewModel::class.java)
        // setLoadingState(true) runs before the null check, so even a null emission reveals the
        // form, with summaries left as laid out.
        viewModel.friendCondition.observe(this, Observer {
            setLoadingState(true)
            it ?: return@Observer
            condition = it
            renderSummary(it)
        })

        // Only true closes the screen; false or null keeps it open, and nothing happens if the
        // fragment is detached.
        viewModel.friendSaveResult.observe(this, Observer {
            it ?: return@Observer
            if (activity != null) {
                if (it) {
                    activity!!.finish()
                }
            }
        })

        // Every non-null emission opens a new location picker, preselecting whatever the location
        // summary currently shows.
        viewModel.provinceList.observe(this, Observer {
            it ?: return@Observer
            showLocationPicker(requireView().findViewById<EditPreference>(R.id.location_pf).summary, it)
        })

        // Triggers the load; its result arrives at the friendCondition observer above.
        viewModel.loadFriendCondition()
    }

    /**
     * A null province leaves the location summary as it is, unlike the other fields, which fall
     * back to the placeholder. Age and height need both ends set; minAge 25 and maxAge 40 render
     * as "25 - 40". The dark summary colour is set only on the filled branches.
     */
    private fun renderSummary(it: UserFriendCondition) {
        val placeholder = getString(R.string.home_edit_preference_not_fill_in)
        it.province?.let {
            requireView().findViewById<EditPreference>(R.id.location_pf).summary = it
            requireView().findViewById<EditPreference>(R.id.location_pf).setSummaryColor(R.color.commonresource_color_FF333333)
        }
        if (it.minAge != null && it.maxAge != null) {
            requireView().findViewById<EditPreference>(R.id.age_pf).summary = "${it.minAge} - ${it.maxAge}"
            requireView().findViewById<EditPreference>(R.id.age_pf).setSummaryColor(R.color.commonresource_color_FF333333)
        } else {
            requireView().findViewById<EditPreference>(R.id.age_pf).summary = placeholder
        }
        if (it.minHeight != null && it.maxHeight != null) {
            requireView().findViewById<EditPreference>(R.id.height_pf).summary = "${it.minHeight} - ${it.maxHeight}"
            requireView().findViewById<EditPreference>(R.id.height_pf).setSummaryColor(R.color.commonresource_color_FF333333)
        } else {
            requireView().findViewById<EditPreference>(R.id.height_pf).summary = placeholder
        }
        // The colour is set inside the expression before the summary is assigned. If the fragment
        // is not added, the summary becomes an empty string rather than a mapped label.
        requireView().findViewById<EditPreference>(R.id.edu_pf).summary = (
            if (it.minEducationType == null) placeholder else {
                requireView().findViewById<EditPreference>(R.id.edu_pf).setSummaryColor(R.color.commonresource_color_FF333333)
                if (isAdded) {
                    HomeConditionMapper.getEducationLabel(context!!, it.minEducationType!!)
                } else {
                    ""
                }
            }
        )
        requireView().findViewById<EditPreference>(R.id.income_pf).summary = (
            if (it.monthlyIncomeType == null) placeholder else {
                requireView().findViewById<EditPreference>(R.id.income_pf).setSummaryColor(R.color.commonresource_color_FF333333)
                if (isAdded) {
                    HomeConditionMapper.getIncomeLabel(context!!, it.monthlyIncomeType!!)
                } else {
                    ""
                }
            }
        )
    }

    private fun showLocationPicker(locationLabel: String?, locationList: SelectItemLimit) {
        // Linear scan for the label equal to the current summary. No match, for example when the
        // placeholder is showing, leaves index 0 selected.
        var startSelectPosition = 0
        locationList.selectItems.forEach {
            if (it.label == locationLabel) {
                startSelectPosition = locationList.selectItems.indexOf(it)
            }
        }
        activity?.let { theActivity ->
            DatingSinglePicker<SelectItem>(theActivity).apply {
                this.setItems(locationList.selectItems)
                this.setSelectedIndex(startSelectPosition)
                this.setOnItemSelectedListener(object : OnItemSelectedListener<SelectItem> {
                    override fun onItemSelected(index: Int, item: SelectItem) {
                        condition.province = item.label
                        // Codes are compared before being overwritten, so picking the province
                        // that is already stored does not show the finish button.
                        if (condition.provinceCode != item.id.toString()) {
                            finishButton.visibility = View.VISIBLE
                        }
                        condition.provinceCode = item.id.toString()
                        theActivity.findViewById<EditPreference>(R.id.location_pf).summary = item.label
                        theActivity.findViewById<EditPreference>(R.id.location_pf).setSummaryColor(R.color.commonresource_color_FF333333)
                    }
                })
                // The title is set on titleTextView after show().
                show()
                val titleView = titleTextView // 获取TitleTextView
                titleView.text = theActivity.getString(R.string.home_make_preference_layout_location)
            }
        }
    }

    /**
     * Shown by onBackPressed when edits are unsaved. Positive saves and relies on friendSaveResult
     * to close the screen; negative discards the edits by finishing the activity.
     */
    private fun showConfirmDialog() {
        val dialog = CommonDialog(activity)
        dialog.setTitleText(getString(R.string.home_edit_confirm_dialog_title))
        dialog.setNegativeText(getString(R.string.home_edit_confirm_dialog_cancel)) // 自定义negative文案
        dialog.setPositiveText(getString(R.string.home_edit_confirm_dialog_confirm)) // 自定义positive文案
        dialog.setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
            override fun onPositiveClick() {
                activity?.let {
                    viewModel.saveFriendCondition(condition)
                }
                dialog.dismiss()
            }
            override fun onNegativeClick() {
                activity?.finish()
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    private fun showAgePicker() {
        activity?.let {
            DatingAgePicker(it).apply {
                // Picker indices are ages offset by 18. With nothing stored, 25 and 40 give
                // indices 7 and 22; a stored minAge of 30 gives 12. The range is applied after
                // show().
                val defaultMinAgeIndex = (condition.minAge?:25) - 18
                val defaultMaxAgeIndex = (condition.maxAge?:40) - 18
                this.setOnSelectedListener(AgePickerListener(it, this@MakeFriendsConditionsFragment))
                show()
                this.setSelectedRange(defaultMinAgeIndex, defaultMaxAgeIndex)
            }
        }
    }

    private fun showHeightPicker() {
        activity?.let {
            DatingHeightPicker(it).apply {
                // Indices are heights offset by 140. The defaults 150 and 170 map to 10 and 30.
                val defaultMinHeightIndex = (condition.minHeight?:150) - 140
                val defaultMaxHeightIndex = (condition.maxHeight?:170) - 140
                this.setOnSelectedListener(HeightPickerListener(it, this@MakeFriendsConditionsFragment))
                show()
                this.setSelectedRange(defaultMinHeightIndex, defaultMaxHeightIndex)
            }
        }
    }

    private fun showEduPicker() {
        activity?.let { theActivity ->
            DatingSinglePicker<String>(theActivity).apply {
                this.setItems(eduOptions)
                // The current summary text is the selection source. A placeholder or empty summary
                // is not in eduOptions, so indexOf returns -1 and the picker starts at 0.
                val existEdu = theActivity.findViewById<EditPreference>(R.id.edu_pf).summary

                val startSelectPosition = eduOptions.indexOf(existEdu)
                this.setSelectedIndex(if (startSelectPosition == -1) {0} else startSelectPosition)
                this.setOnItemSelectedListener(EduPickerListener(theActivity, this@MakeFriendsConditionsFragment))
                show()
                val titleView = titleTextView // 获取TitleTextView
                titleView.text = theActivity.getString(R.string.home_make_preference_layout_lowest_edu)
            }
        }
    }

    private fun showIncomePicker() {
        activity?.let { theActivity ->
            DatingSinglePicker<String>(theActivity).apply {
                this.setItems(incomeOptions)
                val existIncome = theActivity.findViewById<EditPreference>(R.id.income_pf).summary
                // Same lookup as the education picker: -1 falls back to the first income option.
                val startSelectPosition = incomeOptions.indexOf(existIncome)
                this.setSelectedIndex(if (startSelectPosition == -1) {0} else startSelectPosition)
                this.setOnItemSelectedListener(IncomePickerListener(theActivity, this@MakeFriendsConditionsFragment))
                show()
                val titleView = titleTextView // 获取TitleTextView
                titleView.text = theActivity.getString(R.string.home_make_preference_layout_lowest_income)
            }
        }
    }

    /**
     * Nested private class, so it can write the fragment's private condition and finishButton
     * directly.
     */
    private class AgePickerListener(
        private val activity: FragmentActivity,
        private val fragment: MakeFriendsConditionsFragment,
    ) :DoubleSelectedListener<String> {
        override fun onItemSelected(first: String, second: String) {
            onAgeSelected(first, second)
        }

        private fun onAgeSelected(first: String, second: String) {
            // Shows the button if either end was unset or differs. A stored 25–40 changed to 25–35
            // differs on max, so the button appears. toInt throws if a picker value is not
            // numeric.
            if (fragment.condition.minAge == null || fragment.condition.minAge!! != first.toInt() ||
                fragment.condition.maxAge == null || fragment.condition.maxAge!! != second.toInt()) {
                fragment.finishButton.visibility = View.VISIBLE
            }
            fragment.condition.minAge = first.toInt()
            fragment.condition.maxAge = second.toInt()
            // Uses the same "min - max" format as renderSummary.
            activity.findViewById<EditPreference>(R.id.age_pf).summary = "$first - $second"
            activity.findViewById<EditPreference>(R.id.age_pf).setSummaryColor(R.color.commonresource_color_FF333333)
        }
    }

    private class HeightPickerListener(
        private val activity: FragmentActivity,
        private val fragment: MakeFriendsConditionsFragment
    )
        : DoubleSelectedListener<String> {
        override fun onItemSelected(first: String, second: String) {
            onHeightSelected(first, second)
        }

        private fun onHeightSelected(first: String, second: String) {
            // Same change test as the age listener, applied to height.
            if (fragment.condition.minHeight == null || fragment.condition.minHeight!! != first.toInt() ||
                fragment.condition.maxHeight == null || fragment.condition.maxHeight!! != second.toInt()) {
                fragment.finishButton.visibility = View.VISIBLE
            }
            fragment.condition.minHeight = first.toInt()
            fragment.condition.maxHeight = second.toInt()
            activity.findViewById<EditPreference>(R.id.height_pf).summary = "$first - $second"
            activity.findViewById<EditPreference>(R.id.height_pf).setSummaryColor(R.color.commonresource_color_FF333333)
        }
    }

    private class EduPickerListener(
        private val activity: FragmentActivity,
        private val fragment: MakeFriendsConditionsFragment
    )
        : OnItemSelectedListener<String> {
        override fun onItemSelected(index: Int, item: String) {
            onEduSelected(index, item)
        }

        private fun onEduSelected(index: Int, item: String) {
            // The summary shows the chosen label; the stored value is the code HomeConditionMapper
            // derives from that label.
            activity.findViewById<EditPreference>(R.id.edu_pf).summary = item
            activity.findViewById<EditPreference>(R.id.edu_pf).setSummaryColor(R.color.commonresource_color_FF333333)
            val mappedCode = HomeConditionMapper.getEducationCode(activity, item)
            if (fragment.condition.minEducationType == null ||
                fragment.condition.minEducationType != mappedCode) {
                fragment.finishButton.visibility = View.VISIBLE
            }
            fragment.condition.minEducationType = mappedCode
        }
    }

    private class IncomePickerListener(
        private val activity: FragmentActivity,
        private val fragment: MakeFriendsConditionsFragment
    )
        : OnItemSelectedListener<String> {
        override fun onItemSelected(index: Int, item: String) {
            onIncomeSelected(index, item)
        }

        private fun onIncomeSelected(index: Int, item: String) {
            // Mirrors the education listener: label on screen, mapped code in
            // condition.monthlyIncomeType.
            activity.findViewById<EditPreference>(R.id.income_pf).summary = item
            activity.findViewById<EditPreference>(R.id.income_pf).setSummaryColor(R.color.commonresource_color_FF333333)
            val mappedCode = HomeConditionMapper.getIncomeCode(activity, item)
            if (fragment.condition.monthlyIncomeType == null ||
                fragment.condition.monthlyIncomeType != mappedCode) {
                fragment.finishButton.visibility = View.VISIBLE
            }
            fragment.condition.monthlyIncomeType = mappedCode
        }
    }

    /**
     * Returns true whenever an activity is attached, meaning the back press was handled here, and
     * false otherwise. A visible finish button means unsaved edits, so the confirm dialog is shown
     * instead of closing.
     */
    override fun onBackPressed(): Boolean {
        activity?.let {
            if (finishButton.visibility == View.VISIBLE) {
                showConfirmDialog()
            } else {
                it.finish()
            }
            return true
        }
        return false
    }
}
