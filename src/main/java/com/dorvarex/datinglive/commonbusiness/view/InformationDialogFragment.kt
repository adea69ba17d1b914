/*
 * Shows a bottom-sheet dialog where one user's remark profile and partner conditions appear as
 * text rows, each of which can be edited through a picker or a text input. UserInfoViewModel loads
 * the data, and its remarkLiveData holds one mutable UserInfoRemark that every picker edits in
 * place and then re-posts, so the observer redraws all rows through bindRemark. While a picker is
 * open the fragment's own dialog is hidden. It is shown again when a choice is made or the picker
 * calls onDismiss. The complete button sends the current remark to saveRemark and then closes.
 */
package com.dorvarex.datinglive.commonbusiness.view

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dorvarex.datinglive.commonbusiness.R
import com.dorvarex.datinglive.commonbusiness.UserInfoViewModel
import com.dorvarex.datinglive.commonbusiness.bean.UserInfoRemark
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.util.CommonBusinessDialogUtil
import com.dorvarex.datinglive.commonbusiness.util.HomeConditionMapper
import com.dorvarex.datinglive.framework.bean.SelectItem
import com.dorvarex.datinglive.framework.bean.SelectItemLimit
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.platform.BaseDialogFragment
import com.dorvarex.datinglive.framework.util.DeviceCheckUtils
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.framework.widget.NestingScrollView
import com.dorvarex.datinglive.framework.widget.picker.DatingAgePicker
import com.dorvarex.datinglive.framework.widget.picker.DatingHeightPicker
import com.dorvarex.datinglive.framework.widget.picker.DatingProfessionPicker
import com.dorvarex.datinglive.framework.widget.picker.DatingSinglePicker
import com.dorvarex.datinglive.wheelpicker.popup.contract.OnDismissListener
import tv.athena.util.common.ScreenUtils

class InformationDialogFragment : BaseDialogFragment(), View.OnClickListener, OnDismissListener {
    /**
     * Read from the "uid_args" argument in onViewCreated. 0L is both the default of Bundle.getLong
     * and the value treated as "no user", which closes the dialog.
     */
    private var uid: Long = 0L

    /**
     * Assigned only in initViewModel. onViewCreated calls that after setupClickListeners, so any
     * click handler that reads it depends on initViewModel having run.
     */
    private lateinit var mViewModel: UserInfoViewModel

    companion object {
        /**
         * 返回一个实例
         * @param uid 用户id
         */
        fun newInstance(uid: Long): InformationDialogFragment {
            // The argument key written here must match the key onViewCreated reads. A fragment
            // created without this factory has no arguments, so uid stays 0L and the dialog
            // dismisses itself.
            val fragment = InformationDialogFragment()
            val bundle = Bundle()
            bundle.putLong("uid_args", uid)
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * Ages 18 through 75 inclusive, 58 entries. List position equals age minus 18, which
     * showAgePicker uses to preselect: age 30 gives index 12.
     */
    private val ageList by lazy {
        val list = mutableListOf<String>()
        for (i in 18..75) {
            list.add(i.toString())
        }
        list
    }

    /**
     * The position in this list is the stored level code itself. bindRemark indexes it directly
     * with level and showScorePicker preselects with level, so level 2 shows the third entry.
     * Because it is built lazily with getString, first use needs the fragment attached.
     */
    private val scopeList: ArrayList<String> by lazy {
        arrayListOf(getString(R.string.commonresource_scope_a), getString(R.string.commonresource_scope_b), getString(R.string.commonresource_scope_c), getString(R.string.commonresource_scope_d))
    }

    /**
     * Index 0 stands for avatarStatus 1 (matched) and index 1 for every other status, the same
     * rule bindRemark and showAvatarPicker apply.
     */
    private val matchList: ArrayList<String> by lazy {
        arrayListOf(getString(R.string.commonresource_information_match), getString(R.string.commonresource_information_not_match))
    }

    /**
     * Marital codes are 1-based against this list: code 2 is shown as index 1, both in bindRemark
     * and in showMaritalStatusPicker.
     */
    private val marriageList by lazy {
        arrayListOf(getString(R.string.home_marriage_1), getString(R.string.home_marriage_2), getString(R.string.home_marriage_3))
    }

    /**
     * Shared by the monthly income row and the income condition row. Codes 1 to 6 map to index
     * code minus 1, so type 4 shows the fourth entry.
     */
    private val incomeList by lazy {
        arrayListOf(getString(R.string.home_income_1), getString(R.string.home_income_2), getString(R.string.home_income_3), getString(R.string.home_income_4), getString(R.string.home_income_5), getString(R.string.home_income_6))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, which is why it is here and not in
        // onViewCreated.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.commonresource_DialogFullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.commonresource_frament_mm_view_information, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            uid = it.getLong("uid_args")
        }
        // dismiss is requested, but the rest of this method still runs, so listeners are set and
        // queries are sent with uid 0.
        if (uid == 0L) {
            ToastHelper.showText("")
            dismiss()
        }
        dialog?.run {
            setCanceledOnTouchOutside(true)
        }
        // The window takes full width and the screen height minus 50dp, anchored to the bottom. On
        // a 2000px screen where 50dp is 150px, the sheet is 1850px tall, leaving a dimmed strip
        // above it.
        dialog?.window?.run {
            setBackgroundDrawableResource(android.R.color.transparent)
            attributes = attributes?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = (ScreenUtils.getScreenHeight() - dpToPx(50f))
                gravity = Gravity.BOTTOM
            }
            setWindowAnimations(R.style.framework_dialog_bottom_anim)
            setDimAmount(0.6f)
        }
        setupClickListeners()
        initViewModel()
    }

    /**
     * Redraws every row from one remark. Rows whose field is null keep their current text, which
     * is the layout's hint, except the location row, which is always overwritten. It runs on every
     * re-post of remarkLiveData, so each picker's change shows up here.
     */
    private fun bindRemark(remark: UserInfoRemark?) {
        if (null == remark) return
        // 如果选择了职位 则显示职业，否则显示提示语
        if (null != remark.career1 && null != remark.career2) {
            // The profession can be resolved only once the occupation list has loaded. If the
            // remark arrives first, the occupationLiveData observer in initViewModel fills this
            // row later. An unknown code pair gives an empty string.
            mViewModel.occupationLiveData.value?.let { list ->
                requireView().findViewById<TextView>(R.id.tv_profession_fill).text = list.find { it.code == remark.career1 }?.careerList?.find { it.code == remark.career2 }?.value ?: ""
            }
        }
        // 如果选择了分数 则显示分数，否则显示提示语
        remark.level?.let {
            // level is used as a 0-based index, unlike the income and marital codes, which are
            // shifted by one.
            requireView().findViewById<TextView>(R.id.tv_score_fill).text = scopeList[it]
        }
        // 显示头像是否匹配
        remark.avatarStatus.let {
            // Any status other than 1, including 0, is shown as not matched.
            requireView().findViewById<TextView>(R.id.tv_avatar_matched_fill).text = if (remark.avatarStatus == 1) {
                getString(R.string.commonresource_information_match)
            } else {
                getString(R.string.commonresource_information_not_match)
            }
        }
        // 如果选择了月薪 显示月薪  否则显示提示语
        remark.monthlyIncomeType?.let {
            requireView().findViewById<TextView>(R.id.tv_monthly_income_fill).text = incomeList[remark.monthlyIncomeType!! - 1]
        }
        // 如果选择了家乡，则显示具体家乡  否则显示提示语
        if (null != remark.cityCode && null != remark.provinceCode) {
            // Codes are compared as strings because the remark stores province and city codes as
            // String while list items hold them in another type that is converted with toString.
            // Unlike the profession row, no observer here re-runs this lookup when the province
            // list loads later.
            mViewModel.provinceListLiveData.value?.let { list ->
                requireView().findViewById<TextView>(R.id.tv_hometown_fill).text = list.find { it.code.toString() == remark.provinceCode }?.careerList?.find { it.code.toString() == remark.cityCode }?.value ?: ""
            }
        }
        // 如果选择了婚姻状况，则显示婚姻状况  否则显示提示语
        remark.maritalStatus?.let {
            DatingLogger.info("MMViewInformationFragment", "user info maritalStatus is " + remark.maritalStatus)
            requireView().findViewById<TextView>(R.id.tv_marital_status_fill).text = marriageList[remark.maritalStatus!! - 1]
        }
        // 如果填写了年龄，则显示年龄  否则显示提示语
        remark.age?.let {
            requireView().findViewById<TextView>(R.id.tv_age_fill).text = remark.age.toString()
        }

        // 如果填写了备注，则显示备注  否则显示提示语 滚动到顶部并按内容调整高度（最高120dp）
        remark.remark?.let {
            requireView().findViewById<TextView>(R.id.tv_remark_fill).text = remark.remark
            // The measuring runs in post so the TextView already has its laid-out height for the
            // new text. The scroll view is then scrolled to the top and sized to the text height
            // plus 20dp, capped at 120dp: 60dp of text gives 80dp, and 150dp of text gives 120dp.
            requireView().findViewById<NestingScrollView>(R.id.tv_remark_fill_view).run {
                post {
                    requireView().findViewById<NestingScrollView>(R.id.tv_remark_fill_view).fullScroll(View.FOCUS_UP)
                    var newHeight = requireView().findViewById<TextView>(R.id.tv_remark_fill).height + dpToPx(20f)
                    if (newHeight > dpToPx(120f)) {
                        newHeight = dpToPx(120f)
                    }
                    var layoutParams = requireView().findViewById<NestingScrollView>(R.id.tv_remark_fill_view).layoutParams
                    layoutParams.height = newHeight
                    requireView().findViewById<NestingScrollView>(R.id.tv_remark_fill_view).layoutParams = layoutParams
                }
            }
        }
        // 如果选择过填写过年龄范围，则显示 否则显示提示语
        if (null != remark.conMaxAge || null != remark.conMinAge) {
            // Shown when either bound is set, as minimum-maximum, for example 20-30.
            requireView().findViewById<TextView>(R.id.tv_age_condition_fill).text = "${remark.conMinAge}-${remark.conMaxAge}"
        }

        // 如果填写过地址，则显示 否则显示提示语
        requireView().findViewById<TextView>(R.id.tv_location_condition_fill).text = remark.conProvince ?: ""

        // 如果填写过身高范围，则显示 否则显示提示语
        if (null != remark.conMinHeight || null != remark.conMaxHeight) {
            requireView().findViewById<TextView>(R.id.tv_height_condition_fill).text = "${remark.conMinHeight}-${remark.conMaxHeight}"
        }

        // 如果选择过收入，则显示 否则显示提示语
        remark.conMonthlyIncomeType?.let {
            requireView().findViewById<TextView>(R.id.tv_income_condition_fill).text = incomeList[remark.conMonthlyIncomeType!! - 1]
        }
    }

    fun initViewModel() {
        // The ViewModel is scoped to this fragment, so it lasts across configuration changes of
        // the fragment but not beyond it.
        mViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java).apply {
            remarkLiveData.observe(this@InformationDialogFragment, Observer<UserInfoRemark> { bindRemark(it) })
            // Covers the case where the remark loads before the occupation list: when the list
            // arrives, the profession text is resolved against the remark already held.
            occupationLiveData.observe(this@InformationDialogFragment, Observer { professions ->
                // 如果选择了职位 则显示职业，否则显示提示语
                val remark = remarkLiveData.value
                if (remark?.career1 != null && remark.career2 != null && mViewModel.occupationLiveData.value != null) {
                    requireView().findViewById<TextView>(R.id.tv_profession_fill).text = mViewModel.occupationLiveData.value!!.find {
                        it.code == remark.career1
                    }?.careerList?.find {
                        it.code == remark.career2
                    }?.value ?: ""
                }
            })
            // 省列表是否为空
            provinceLimitLiveData.observe(this@InformationDialogFragment, Observer<SelectItemLimit?> {
                if (null == it) return@Observer
            })
        }
        // The four queries start only after the observers are registered. Each result posted to
        // its LiveData then reaches the handlers above while the fragment is at least started.
        mViewModel.queryRemarkUserInfo(uid)
        mViewModel.queryOccupationList()
        mViewModel.queryProvinceList()
        mViewModel.queryProvinceLimit()
    }

    private fun setupClickListeners() {
        // Every row container, plus the sheet background and the remark text itself, is routed to
        // onClick, which tells them apart by identity.
        arrayOf(
                requireView().findViewById<ConstraintLayout>(R.id.fBaseLayout),
                requireView().findViewById<View>(R.id.view_bg),
                requireView().findViewById<TextView>(R.id.btn_complete),
                requireView().findViewById<ConstraintLayout>(R.id.profession_container),
                requireView().findViewById<ConstraintLayout>(R.id.score_container),
                requireView().findViewById<ConstraintLayout>(R.id.avatar_matched_container),
                requireView().findViewById<ConstraintLayout>(R.id.monthly_income_container),
                requireView().findViewById<ConstraintLayout>(R.id.hometown_container),
                requireView().findViewById<ConstraintLayout>(R.id.marital_status_container),
                requireView().findViewById<ConstraintLayout>(R.id.age_container),
                requireView().findViewById<ConstraintLayout>(R.id.remark_container),
                requireView().findViewById<NestingScrollView>(R.id.tv_remark_fill_view),
                requireView().findViewById<TextView>(R.id.tv_remark_fill),
                requireView().findViewById<ConstraintLayout>(R.id.age_condition_container),
                requireView().findViewById<ConstraintLayout>(R.id.location_condition_container),
                requireView().findViewById<ConstraintLayout>(R.id.height_condition_container),
                requireView().findViewById<ConstraintLayout>(R.id.income_condition_container)).forEach {
            it.setOnClickListener(this@InformationDialogFragment)
        }
    }

    override fun onClick(v: View?) {
        // Clicks arriving in quick succession are dropped, so a picker cannot be opened twice by a
        // double tap.
        if (DeviceCheckUtils.shouldThrottle()) return
        when (v) {
            // fBaseLayout is the outer layout around the sheet, so a tap outside the sheet content
            // closes the dialog.
            requireView().findViewById<ConstraintLayout>(R.id.fBaseLayout) -> dismiss()
            // Intentionally empty: having a listener makes the sheet background consume the tap,
            // so it does not reach fBaseLayout and close the dialog.
            requireView().findViewById<View>(R.id.view_bg) -> {
            }
            // Sends the edited remark object to saveRemark. On success or failure the same toast
            // text is shown and the dialog closes. If no remark has loaded yet, the dialog just
            // closes without saving.
            requireView().findViewById<TextView>(R.id.btn_complete) -> mViewModel.remarkLiveData.value?.let { remark ->
                mViewModel.saveRemark(remark, object : IMessageCallback3<Boolean> {
                    override fun onMessageSuccess(result: Boolean?, code: Int, msg: String) {
                        DatingLogger.info("MMViewInformationFragment", "user info remark is " + result)
                        ToastHelper.showText(getString(R.string.commonresource_information_remark) + "")
                        dismiss()
                    }

                    override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                        ToastHelper.showText(getString(R.string.commonresource_information_remark) + "")
                        dismiss()
                    }
                })
            } ?: dismiss()
            // Hometown and profession open only after their lists have loaded, because both
            // pickers read the list from the ViewModel and index into it.
            requireView().findViewById<ConstraintLayout>(R.id.profession_container) -> mViewModel.occupationLiveData.value?.let { showProfessionPicker() }
            requireView().findViewById<ConstraintLayout>(R.id.score_container) -> showScorePicker()
            requireView().findViewById<ConstraintLayout>(R.id.avatar_matched_container) -> showAvatarPicker()
            requireView().findViewById<ConstraintLayout>(R.id.monthly_income_container) -> showMonthlyIncomePicker()
            requireView().findViewById<ConstraintLayout>(R.id.hometown_container) -> mViewModel.provinceListLiveData.value?.let { showHometownPicker() }
            requireView().findViewById<ConstraintLayout>(R.id.marital_status_container) -> showMaritalStatusPicker()
            requireView().findViewById<ConstraintLayout>(R.id.age_container) -> showAgePicker()
            // Tapping either the remark row or the remark text opens the text editor prefilled
            // with what is shown now. The entered text is written into the remark and re-posted,
            // so bindRemark resizes the scroll view for it.
            requireView().findViewById<ConstraintLayout>(R.id.remark_container), requireView().findViewById<TextView>(R.id.tv_remark_fill) -> showRemarkEditor(getString(R.string.commonresource_information_remark), requireView().findViewById<TextView>(R.id.tv_remark_fill).text.toString()) {
                mViewModel.remarkLiveData.value?.apply {
                    remark = it
                }.let {
                    mViewModel.remarkLiveData.value = it
                }
            }
            requireView().findViewById<ConstraintLayout>(R.id.age_condition_container) -> showAgeConditionPicker()
            // Opens only once provinceLimitLiveData has a value. The current remark's province
            // label decides which item is preselected, and an empty label falls back to the first
            // item.
            requireView().findViewById<ConstraintLayout>(R.id.location_condition_container) -> mViewModel.provinceLimitLiveData.value?.let {
                showLocationPicker(mViewModel.remarkLiveData.value?.province
                        ?: "", it)
            }
            requireView().findViewById<ConstraintLayout>(R.id.height_condition_container) -> showHeightPicker()
            requireView().findViewById<ConstraintLayout>(R.id.income_condition_container) -> showIncomeConditionPicker()
        }
    }

    /**
     * 职位选择器
     */
    private fun showProfessionPicker() {
        // The picker is shown before setSelectedIndex is called, and the fragment dialog is then
        // hidden. It returns through onProfessionSelect or through onDismiss when the picker
        // closes.
        DatingProfessionPicker(activity as FragmentActivity).apply {
            addProfessions(mViewModel.occupationLiveData.value)
            show()

            // 设置选中的具体职业
            val remark = mViewModel.remarkLiveData.value
            // Both positions default to 0 when the remark has no code or no list entry matches, so
            // the picker then starts at the first profession and its first career.
            var firstPosition = 0
            var secondPosition = 0
            if (mViewModel.occupationLiveData.value != null && remark?.career1 != null) {
                mViewModel.occupationLiveData.value!!.forEachIndexed { index, profession ->
                    if (profession.code == remark.career1) {
                        firstPosition = index
                    }
                }
            }
            // The career is searched only inside the profession chosen above. If career1 did not
            // match, the search runs in the first profession's list.
            if (remark?.career2 != null) {
                mViewModel.occupationLiveData.value!![firstPosition].careerList.forEachIndexed { index, career ->
                    if (career.code == remark.career2) {
                        secondPosition = index
                    }
                }
            }
            setSelectedIndex(firstPosition, secondPosition)
            this@InformationDialogFragment.dialog?.hide()
            setOnProfessionSelectListener(object : DatingProfessionPicker.OnProfessionSelectListener {
                override fun onCancel() {
                }

                override fun onProfessionSelect(professionEntity: DatingProfessionPicker.ProfessionEntity?, careerEntity: DatingProfessionPicker.CareerEntity?) {
                    // The remark is mutated in place and then re-posted so observers fire. If no
                    // remark is loaded, apply yields null, null is posted, and bindRemark ignores
                    // it.
                    mViewModel.remarkLiveData.value?.apply {
                        career1 = professionEntity?.code
                        career2 = careerEntity?.code
                    }.let {
                        mViewModel.remarkLiveData.value = it
                    }
                    this@InformationDialogFragment.dialog?.show()
                }

            })
            setOnDismissListener(this@InformationDialogFragment)
        }
    }

    /**
     * 家乡社区选择器
     */
    private fun showHometownPicker() {
        // Reuses the two-level profession picker for provinces and cities: the province list
        // entries play the profession role and their careerList holds the cities.
        DatingProfessionPicker(activity as FragmentActivity).apply {
            addProfessions(mViewModel.provinceListLiveData.value)
            show()

            // 设置选中的省份和城市
            val remark = mViewModel.remarkLiveData.value
            var firstPosition = 0
            var secondPosition = 0
            if (mViewModel.provinceListLiveData.value != null && remark?.provinceCode != null) {
                mViewModel.provinceListLiveData.value!!.forEachIndexed { index, province ->
                    if (province.code.toString() == remark.provinceCode) {
                        firstPosition = index
                    }
                }
            }
            if (remark?.cityCode != null) {
                mViewModel.provinceListLiveData.value!![firstPosition].careerList.forEachIndexed { index, city ->
                    if (city.code.toString() == remark.cityCode) {
                        secondPosition = index
                    }
                }
            }
            setSelectedIndex(firstPosition, secondPosition)
            this@InformationDialogFragment.dialog?.hide()
            setOnProfessionSelectListener(object : DatingProfessionPicker.OnProfessionSelectListener {
                override fun onCancel() {
                }

                override fun onProfessionSelect(professionEntity: DatingProfessionPicker.ProfessionEntity?, careerEntity: DatingProfessionPicker.CareerEntity?) {
                    mViewModel.remarkLiveData.value?.apply {
                        // Codes are stored back as strings, matching the string comparison used in
                        // bindRemark and when preselecting above.
                        provinceCode = professionEntity?.code.toString()
                        cityCode = careerEntity?.code.toString()
                    }.let {
                        mViewModel.remarkLiveData.value = it
                    }
                    this@InformationDialogFragment.dialog?.show()
                }

            })
            setOnDismissListener(this@InformationDialogFragment)
        }
    }


    /**
     * 所在地要求选择器
     */
    private fun showLocationPicker(selectedValue: String, data: SelectItemLimit) {

        // If more than one item has the same label, the last match wins, because the loop keeps
        // overwriting selectedIndex. With no match it stays 0.
        var selectedIndex = 0

        for (obj in data.selectItems) {
            if (obj.label == selectedValue) {
                selectedIndex = data.selectItems.indexOf(obj)
            }
        }

        activity?.let {
            DatingSinglePicker<SelectItem>(it).apply {
                setItems(data.selectItems)
                setSelectedIndex(selectedIndex)
                setOnItemSelectedListener { _, item ->
                    mViewModel.remarkLiveData.value?.apply {
                        conProvince = item.label
                        conProvinceCode = item.id.toString()
                    }.let { remark: UserInfoRemark? ->
                        mViewModel.remarkLiveData.value = remark
                    }
                }
                // The fragment dialog is hidden directly here, not through hideDialog, so its
                // touch-outside setting is left unchanged. It comes back through onDismiss.
                this@InformationDialogFragment.dialog?.hide()
                show()
                titleTextView.text = it.getString(R.string.commonresource_information_location_condition)
                setOnDismissListener(this@InformationDialogFragment)
            }
        }
    }

    /**
     * 身高范围选择器
     */
    private fun showHeightPicker() {
        activity?.let {
            DatingHeightPicker(it).apply {
                // The selected bounds arrive as strings and are stored as integers. restoreDialog
                // shows the sheet again right away rather than waiting for onDismiss.
                setOnSelectedListener { first, second ->
                    mViewModel.remarkLiveData.value?.apply {
                        conMinHeight = first.toInt()
                        conMaxHeight = second.toInt()
                    }.let {
                        mViewModel.remarkLiveData.value = it
                    }
                    restoreDialog()
                }
                setOnDismissListener(this@InformationDialogFragment)
                hideDialog()
                show()
                // The picker's positions count from 140: a minimum of 160 and a maximum of 175
                // select positions 20 and 35. Missing bounds select position 0 for both.
                setSelectedRange((mViewModel.remarkLiveData.value?.conMinHeight
                        ?: 140) - 140, (mViewModel.remarkLiveData.value?.conMaxHeight
                        ?: 140) - 140)
            }
        }
    }

    /**
     * 年龄范围选择器
     */
    private fun showAgeConditionPicker() {
        activity?.let {
            DatingAgePicker(it).apply {
                setOnSelectedListener { first, second ->
                    mViewModel.remarkLiveData.value?.apply {
                        conMinAge = first.toInt()
                        conMaxAge = second.toInt()
                    }.let {
                        mViewModel.remarkLiveData.value = it
                    }
                    restoreDialog()
                }
                setOnDismissListener(this@InformationDialogFragment)
                hideDialog()
                show()
                // Positions count from 18: an age range of 25 to 40 selects positions 7 and 22.
                // Missing bounds select position 0, which is 18.
                setSelectedRange((mViewModel.remarkLiveData.value?.conMinAge
                        ?: 18) - 18, (mViewModel.remarkLiveData.value?.conMaxAge ?: 18) - 18)
                titleView.text = it.getString(R.string.commonresource_information_age_condition)
            }

        }
    }

    /**
     * 年龄选择器
     */
    private fun showAgePicker() {
        activity?.let {
            DatingSinglePicker<String>(it).apply {
                setItems(ageList)
                setOnItemSelectedListener { _, item ->
                    mViewModel.remarkLiveData.value?.apply {
                        age = item.toInt()
                    }.let {
                        mViewModel.remarkLiveData.value = it
                    }
                }
                setOnDismissListener(this@InformationDialogFragment)
                hideDialog()
                // A missing age is treated as 18, so the picker starts at index 0. Age 45 starts
                // at index 27 of ageList.
                val index = mViewModel.remarkLiveData.value?.run {
                    age
                } ?: 18
                setSelectedIndex(index - 18)
                show()
                titleTextView.text = it.getString(R.string.commonresource_information_age)
            }
        }
    }

    /**
     * 婚姻选择器
     */
    private fun showMaritalStatusPicker() {
        activity?.let {
            DatingSinglePicker<String>(it).apply {
                setItems(marriageList)
                setOnItemSelectedListener { _, item ->
                    mViewModel.remarkLiveData.value?.apply {
                        // The chosen label is mapped back to its numeric code. If the fragment has
                        // no context at that moment, maritalStatus keeps its old value but the
                        // remark is still re-posted.
                        this@InformationDialogFragment.context?.let { ctx ->
                            maritalStatus = HomeConditionMapper.getMarriageCode(ctx, item)
                        }

                        DatingLogger.info("MMViewInformationFragment", "showMarriagePicker user info maritalStatus is " + maritalStatus)
                    }.let {
                        mViewModel.remarkLiveData.value = it
                    }
                    restoreDialog()
                }
                setOnDismissListener(this@InformationDialogFragment)
                hideDialog()
                // A missing status is treated as code 1, so the first entry is preselected.
                setSelectedIndex((mViewModel.remarkLiveData.value?.maritalStatus ?: 1) - 1)
                show()
                titleTextView.text = it.getString(R.string.commonresource_information_marital_status)
            }
        }
    }


    /**
     * 收入范围选择器
     */
    private fun showIncomeConditionPicker() {
        activity?.let {
            DatingSinglePicker<String>(it).apply {
                setItems(incomeList)

                setOnItemSelectedListener { _, item ->
                    mViewModel.remarkLiveData.value?.apply {
                        this@InformationDialogFragment.context?.let { ctx ->
                            conMonthlyIncomeType = HomeConditionMapper.getIncomeCode(ctx, item)
                        }
                    }.let {
                        mViewModel.remarkLiveData.value = it
                    }
                }
                // hideDialog runs before the picker is shown. No restoreDialog is called on
                // selection, so the sheet returns only through onDismiss when the picker closes.
                hideDialog()
                setOnDismissListener(this@InformationDialogFragment)
                setSelectedIndex((mViewModel.remarkLiveData.value?.conMonthlyIncomeType ?: 1) - 1)
                show()
                titleTextView.text = it.getString(R.string.commonresource_information_monthly_income)
            }
        }
    }

    /**
     * 月收入选择器
     */
    private fun showMonthlyIncomePicker() {
        activity?.let {
            DatingSinglePicker<String>(it).apply {
                setItems(incomeList)
                // Preselection uses the same code-minus-one rule as bindRemark: a missing type
                // counts as 1 and selects index 0.
                val index = mViewModel.remarkLiveData.value?.run {
                    monthlyIncomeType
                } ?: 1
                setSelectedIndex(index - 1)
                setOnItemSelectedListener { _, item ->
                    mViewModel.remarkLiveData.value?.apply {
                        this@InformationDialogFragment.context?.let { ctx ->
                            monthlyIncomeType = HomeConditionMapper.getIncomeCode(ctx, item)
                        }
                    }.let {
                        mViewModel.remarkLiveData.value = it
                    }
                }
                setOnDismissListener(this@InformationDialogFragment)
                hideDialog()
                show()
                titleTextView.text = it.getString(R.string.commonresource_information_monthly_income)
            }
        }
    }

    /**
     * 头像是否匹配选择器
     */
    private fun showAvatarPicker() {
        activity?.let {
            DatingSinglePicker<String>(it).apply {
                setItems(matchList)
                setOnItemSelectedListener { _, item ->
                    mViewModel.remarkLiveData.value?.apply {
                        this@InformationDialogFragment.context?.let { ctx ->
                            avatarStatus = HomeConditionMapper.getInformationMatchCode(ctx, item)
                        }
                    }.let {
                        mViewModel.remarkLiveData.value = it
                    }
                }
                setOnDismissListener(this@InformationDialogFragment)
                hideDialog()
                // Only status 1 preselects the matched entry. A null or any other status
                // preselects not matched, mirroring bindRemark.
                setSelectedIndex(if (mViewModel.remarkLiveData.value?.run { avatarStatus } == 1) {
                    0
                } else {
                    1
                })
                show()
                titleTextView.text = it.getString(R.string.commonresource_information_avatar_matched)
            }
        }
    }

    /**
     * 评价分数选择器
     */
    private fun showScorePicker() {
        activity?.let {
            DatingSinglePicker<String>(it).apply {
                setItems(scopeList)
                setOnItemSelectedListener { _, item ->
                    mViewModel.remarkLiveData.value?.apply {
                        this@InformationDialogFragment.context?.let { ctx ->
                            level = HomeConditionMapper.getScopeCode(ctx, item)
                        }
                    }.let {
                        mViewModel.remarkLiveData.value = it
                    }
                }
                setOnDismissListener(this@InformationDialogFragment)
                hideDialog()
                // A missing level preselects index 0, the first score entry.
                setSelectedIndex(mViewModel.remarkLiveData.value?.run { level } ?: 0)
                show()
                titleTextView.text = it.getString(R.string.commonresource_information_score)
            }
        }
    }

    /**
     * 备注填写
     */
    private fun showRemarkEditor(title: String, value: String, result: (text: String) -> Unit) {
        activity?.let {
            // Nothing opens if the fragment has no activity. The callback runs with the entered
            // text and is left to the caller to apply.
            CommonBusinessDialogUtil.showTextInputDialog(it, title, result, value)
        }
    }

    /**
     * 恢复显示弹窗
     */
    private fun restoreDialog() {
        // Both guards avoid touching a dialog of a fragment that has been removed. Touch-outside
        // cancelling is switched back on here because hideDialog turns it off.
        if (isAdded && !isDetached && null != dialog) {
            dialog?.setCanceledOnTouchOutside(true)
            dialog?.show()
        }
    }

    /**
     * 隐藏弹窗
     */
    private fun hideDialog() {
        // Touch-outside cancelling is turned off while hidden, and restoreDialog turns it back on.
        if (isAdded && !isDetached && null != dialog) {
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.hide()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 选择器关闭时重新显示弹窗
     */
    override fun onDismiss() {
        // Called when any picker that registered this fragment closes, including after a
        // selection. It brings the hidden sheet back using the same guards as restoreDialog.
        if (isAdded && !isDetached && null != dialog) {
            dialog?.show()
        }
    }
}
