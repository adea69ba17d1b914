/*
 * Shows and edits the signed-in user's profile, backed by a UserInfoSaveVo loaded through
 * EditViewModel. Once the load succeeds the fields are bound into EditPreference rows. Each row
 * opens an input dialog or picker that writes the choice into the same userInfo object and reveals
 * the finish button. The finish button's visibility therefore acts as the unsaved-changes flag.
 * Saving happens from the finish button or from the discard dialog shown on back, and a successful
 * save result finishes the host activity.
 */
package com.dorvarex.datinglive.personal.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.donkingliang.labels.LabelsView
import com.dorvarex.datinglive.commonbusiness.util.HomeConditionMapper
import com.dorvarex.datinglive.commonbusiness.widget.DatingStateLayout
import com.dorvarex.datinglive.framework.bean.SelectItem
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.platform.BaseFragment
import com.dorvarex.datinglive.framework.util.DialogCommentUtils
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.framework.widget.CommonDialog
import com.dorvarex.datinglive.framework.widget.EditPreference
import com.dorvarex.datinglive.framework.widget.InputDialogBuilder
import com.dorvarex.datinglive.framework.widget.picker.DatingProfessionPicker
import com.dorvarex.datinglive.framework.widget.picker.DatingSinglePicker
import com.dorvarex.datinglive.personal.R
import com.dorvarex.datinglive.personal.model.CharmVo
import com.dorvarex.datinglive.personal.model.UserInfoSaveVo
import com.dorvarex.datinglive.personal.util.LocationHelper
import com.dorvarex.datinglive.personal.viewmodel.EditViewModel
import java.util.regex.Pattern

class PersonalInfoFragment : BaseFragment() {

    /**
     * Creates an instance with no arguments; all state comes from the ViewModel after the view is
     * created.
     */
    companion object Factory {
        fun create(): PersonalInfoFragment {
            return PersonalInfoFragment()
        }
    }

    /**
     * Assigned in observeViewModel, which runs from onViewCreated; every click lambda that touches
     * it relies on that having happened first.
     */
    internal lateinit var viewModel: EditViewModel

    /**
     * Null until the first non-null userInfoSave value arrives; edits made before then are dropped
     * by the safe calls. Every dialog and picker mutates this one object in place, and that object
     * is what gets passed to saveUserInfo.
     */
    internal var userInfo: UserInfoSaveVo? = null

    /**
     * Holds 63 entries, "18" to "80", so an age maps to index age - 18; for example, 30 maps to
     * index 12.
     */
    private val ageList: List<String> by lazy {
        (18..80).map { "$it" }
    }
    /**
     * The option lists are built lazily because getString needs the fragment to be attached; the
     * first use comes from a click, after attachment.
     */
    private val eduList: ArrayList<String> by lazy {
        arrayListOf(
            getString(R.string.home_edu_1),
            getString(R.string.home_edu_2),
            getString(R.string.home_edu_3),
            getString(R.string.home_edu_4),
            getString(R.string.home_edu_5)
        )
    }
    private val marriageList: ArrayList<String> by lazy {
        arrayListOf(
            getString(R.string.home_marriage_1),
            getString(R.string.home_marriage_2),
            getString(R.string.home_marriage_3)
        )
    }
    private val incomeList: ArrayList<String> by lazy {
        arrayListOf(
            getString(R.string.home_income_1),
            getString(R.string.home_income_2),
            getString(R.string.home_income_3),
            getString(R.string.home_income_4),
            getString(R.string.home_income_5),
            getString(R.string.home_income_6)
        )
    }
    private val houseList: ArrayList<String> by lazy {
        arrayListOf(
            getString(R.string.home_house_1),
            getString(R.string.home_house_2),
            getString(R.string.home_house_3),
            getString(R.string.home_house_4)
        )
    }
    private val bloodList: ArrayList<String> by lazy {
        arrayListOf()
    }
    private val liveWithParentList: ArrayList<String> by lazy {
        arrayListOf(
            getString(R.string.home_yes),
            getString(R.string.home_no),
            getString(R.string.home_depends)
        )
    }
    /**
     * The order here differs from liveWithParentList ("depends" is in the middle), so indices of
     * the two lists are not interchangeable.
     */
    private val liveBeforeMarriageList: ArrayList<String> by lazy {
        arrayListOf(
            getString(R.string.live_before_marriage_yes),
            getString(R.string.home_depends),
            getString(R.string.live_before_marriage_no)
        )
    }

    /**
     * Holds 101 entries, "140 cm" to "240 cm", so a height maps to index height - 140; for
     * example, 175 maps to index 35.
     */
    private val heightList: List<String> by lazy {
        (140..240).map { "$it cm" }
    }

    /**
     * These view lookups are cached on first access, which must come after onCreateView has
     * returned the view, because requireView throws while there is none.
     */
    private val nicknamePf by lazy {
        requireView().findViewById<EditPreference>(R.id.nickname_pf)
    }
    private val wechatPf by lazy { requireView().findViewById<EditPreference>(R.id.wechat_pf) }
    internal val charmPf by lazy { requireView().findViewById<EditPreference>(R.id.charm_pf) }
    private val careerPf by lazy { requireView().findViewById<EditPreference>(R.id.carrier_pf) }

    private val declarationContentTv by lazy {
        requireView().findViewById<EditText>(R.id.make_friends_declaration_content_tv)
    }

    /**
     * Besides saving, its visibility records whether anything was edited; onBackPressed reads it
     * to decide between finishing and asking to save.
     */
    internal val editFinishBt by lazy {
        requireView().findViewById<TextView>(R.id.finish_tv)
    }

    /**
     * Accepts a letter followed by 5 to 19 letters, digits, '-' or '_', so 6 to 20 characters in
     * total. For example, "a12345" passes, while "1abcde" (leading digit) and "abcde" (too short)
     * fail.
     */
    private lateinit var wechatPattern: Pattern

    // Guards against requesting the location permission twice at the same time
    private var dialogShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wechatPattern = Pattern.compile("^[a-zA-Z]{1}[-_a-zA-Z0-9]{5,19}+\$")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.home_edit_basic_info_fragment_layout, container, false)
    }

    /**
     * Listeners are bound before the ViewModel is created; this works because the lambdas read
     * viewModel only when tapped, by which time observeViewModel has assigned it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindClickListeners()
        observeViewModel()
    }

    /**
     * Starts in the loading state; observeViewModel later swaps it to content or error.
     */
    private fun bindClickListeners() {
        requireView().findViewById<DatingStateLayout>(R.id.home_edit_basic_state_layout)
            .showLoadingView()
        // The retry path reloads the data and shows the spinner again; the loadError observer
        // switches back to the error view if the reload also fails.
        requireView().findViewById<DatingStateLayout>(R.id.home_edit_basic_state_layout)
            .setRetryListener {
                viewModel.loadUserInfoForSave()
                requireView().findViewById<DatingStateLayout>(R.id.home_edit_basic_state_layout)
                    .showLoadingView()
            }
        requireView().findViewById<ImageView>(R.id.basic_info_back).setOnClickListener {
            onBackPressed()
        }

        // Sends nothing while userInfo is still null, i.e. before the first load.
        editFinishBt.setOnClickListener {
            userInfo?.let { viewModel.saveUserInfo(it) }
        }

        // The isAdded check keeps the dialog from opening once the fragment has left its activity.
        declarationContentTv.setOnClickListener {
            if (!isAdded) return@setOnClickListener
            editDeclaration()
        }
        nicknamePf.setOnClickListener { editNickname() }
        wechatPf.setOnClickListener { editWechat() }

        requireView().findViewById<EditPreference>(R.id.age_pf).setOnClickListener {
            pickAge()
        }
        requireView().findViewById<EditPreference>(R.id.edu_pf).setOnClickListener {
            pickEducation()
        }
        requireView().findViewById<EditPreference>(R.id.marriage_pf).setOnClickListener {
            pickMarriage()
        }
        requireView().findViewById<EditPreference>(R.id.height_pf).setOnClickListener {
            pickHeight()
        }
        requireView().findViewById<EditPreference>(R.id.income_pf).setOnClickListener {
            pickIncome()
        }
        // Career and charm rows fetch their options first; the pickers are opened from the
        // occupationList and charmLabels observers when data arrives.
        careerPf.setOnClickListener {
            viewModel.loadOccupations()
        }
        requireView().findViewById<EditPreference>(R.id.carrier_location).setOnClickListener {
            showPermissionDialog()
        }
        requireView().findViewById<EditPreference>(R.id.house_pf).setOnClickListener {
            pickHouse()
        }
        charmPf.setOnClickListener {
            viewModel.loadCharmLabels()
        }
        requireView().findViewById<EditPreference>(R.id.blood_pf).setOnClickListener {
            pickBlood()
        }
        requireView().findViewById<EditPreference>(R.id.live_with_parents_pf).setOnClickListener {
            pickLiveWithParents()
        }
        requireView().findViewById<EditPreference>(R.id.live_together_before_marriage_pf)
            .setOnClickListener {
                pickLiveBeforeMarriage()
            }
    }

    private fun showPermissionDialog() {
        // The flag holds only while the permission check is pending, so a later tap can ask for
        // the location again.
        if (dialogShown) return
        dialogShown = true
        // On grant the flag is cleared and LocationRequester is invoked with this fragment; on
        // denial the helper's permission dialog is shown and the flag is cleared as well.
        LocationHelper.checkLocationPermission(
            activity!!,
            { dialogShown = false; LocationRequester(this)() },
            onDenied = {
                activity?.let {
                    LocationHelper.showLocationPermissionDialog(it)
                }
                dialogShown = false
            }
        )
    }

    private fun observeViewModel() {
        // The ViewModel is scoped to this fragment. All observers are attached before
        // loadUserInfoForSave is called, so the first result cannot be missed.
        viewModel = ViewModelProviders.of(this).get(EditViewModel::class.java).apply {
            // A null value is ignored, so the state layout stays on loading or error until real
            // data arrives.
            userInfoSave.observe(this@PersonalInfoFragment, Observer {
                if (it != null) {
                    userInfo = it
                    requireView().findViewById<DatingStateLayout>(R.id.home_edit_basic_state_layout)
                        .showContentView()
                    setGroupsVisible(true)
                    bindUserInfo(it)
                }
            })
            // Only a true result counts as success; false or null leaves the screen open, and any
            // message comes through saveErrorMessage.
            userInfoSaveResult.observe(this@PersonalInfoFragment, Observer {
                if (it != null && it) {
                    ToastHelper.showResText(R.string.home_edit_success_tip)
                    activity?.finish()
                }
            })
            // Each emission opens a new charm dialog, so the dialog appears once per load
            // triggered by a tap on the charm row.
            charmLabels.observe(this@PersonalInfoFragment, Observer {
                if (it == null) return@Observer
                showCharmDialog(it.selectItems)
            })
            occupationList.observe(this@PersonalInfoFragment, Observer {
                if (it == null) return@Observer
                pickCareer(it)
            })
            saveErrorMessage.observe(this@PersonalInfoFragment, ToastObserver.instance)
            // Any emission, including null, switches to the error view, whose retry listener
            // reloads.
            loadError.observe(this@PersonalInfoFragment, Observer {
                requireView().findViewById<DatingStateLayout>(R.id.home_edit_basic_state_layout)
                    .showErrorView()
            })
            loadUserInfoForSave()
        }
    }

    /**
     * Hides or shows the declaration field and both constraint Groups together, requesting layout
     * after each Group change so the constraints are recomputed.
     */
    internal fun setGroupsVisible(visible: Boolean) {
        if (visible) {
            declarationContentTv.visibility = View.VISIBLE
            requireView().findViewById<Group>(R.id.basic_info_view_group).visibility =
                View.VISIBLE
            requireView().findViewById<Group>(R.id.basic_info_view_group).requestLayout()
            requireView().findViewById<Group>(R.id.detail_info_view_group).visibility =
                View.VISIBLE
            requireView().findViewById<Group>(R.id.detail_info_view_group).requestLayout()
        } else {
            declarationContentTv.visibility = View.GONE
            requireView().findViewById<Group>(R.id.basic_info_view_group).visibility = View.GONE
            requireView().findViewById<Group>(R.id.basic_info_view_group).requestLayout()
            requireView().findViewById<Group>(R.id.detail_info_view_group).visibility = View.GONE
            requireView().findViewById<Group>(R.id.detail_info_view_group).requestLayout()
        }
    }

    /**
     * Working copy of the user's charm labels. It is seeded by bindUserInfo, edited by the charm
     * dialog's selection listener, and read by CharmSaveClickListener through this fragment.
     */
    internal val charmVos = ArrayList<CharmVo>()

    /**
     * Fills each row only when its field is non-null, so a row with a null value keeps whatever
     * the layout shows. Coded fields are turned into text through HomeConditionMapper, which needs
     * a context; isAdded guards the context!! calls.
     */
    private fun bindUserInfo(userInfo: UserInfoSaveVo) {
        declarationContentTv.setText(userInfo.declaration)
        userInfo.nickName?.let { updatePreference(it, nicknamePf) }
        userInfo.wechat?.let { updatePreference(it, wechatPf) }
        userInfo.age?.let { updatePreference("$it", requireView().findViewById(R.id.age_pf)) }
        userInfo.edu?.let {
            if (isAdded)
                updatePreference(
                    HomeConditionMapper.getEducationLabel(context!!, it),
                    requireView().findViewById(R.id.edu_pf)
                )
        }
        userInfo.maritalStatus?.let {
            if (isAdded)
                updatePreference(
                    HomeConditionMapper.getMarriageLabel(context!!, it),
                    requireView().findViewById(R.id.marriage_pf)
                )
        }
        userInfo.height?.let {
            // -1 means the height has not been set
            if (it == -1) {
                updatePreference("", requireView().findViewById(R.id.height_pf))
            } else {
                updatePreference("$it", requireView().findViewById(R.id.height_pf))
            }
        }
        userInfo.monthlyIncomeType?.let {
            if (isAdded)
                updatePreference(
                    HomeConditionMapper.getIncomeLabel(context!!, it),
                    requireView().findViewById(R.id.income_pf)
                )
        }
        userInfo.housingSituation?.let {
            if (isAdded)
                updatePreference(
                    HomeConditionMapper.getHouseLabel(context!!, it),
                    requireView().findViewById(R.id.house_pf)
                )
        }
        // The values are appended to any already in charmVos rather than replacing them.
        userInfo.charmVos?.let {
            charmVos.addAll(it)
            updatePreference(joinCharmLabels(it), charmPf)
        }
        userInfo.bloodType?.let {
            if (isAdded)
                updatePreference(
                    HomeConditionMapper.getFlagLabel(context!!, it),
                    requireView().findViewById(R.id.blood_pf)
                )
        }
        userInfo.livingWithParents?.let {
            if (isAdded)
                updatePreference(
                    HomeConditionMapper.getYesNoLabel(context!!, it),
                    requireView().findViewById(R.id.live_with_parents_pf)
                )
        }
        userInfo.livingBeforeMarriage?.let {
            if (isAdded)
                updatePreference(
                    HomeConditionMapper.getBeforeMarriageLabel(context!!, it),
                    requireView().findViewById(R.id.live_together_before_marriage_pf)
                )
        }
        // An empty or missing city shows the default text with a "get location" action; a known
        // city shows the city with a "refresh location" action.
        val city = userInfo.city
        if (city.isNullOrEmpty()) {
            requireView().findViewById<EditPreference>(R.id.carrier_location).summary =
                getString(R.string.home_location_default)
            requireView().findViewById<EditPreference>(R.id.carrier_location).setSummaryRight(getString(R.string.get_location))
        } else {
            requireView().findViewById<EditPreference>(R.id.carrier_location).summary = city
            requireView().findViewById<EditPreference>(R.id.carrier_location).setSummaryRight(getString(R.string.refresh_location))
        }
        // The row is blanked only when career1Desc is null; otherwise both descriptions are joined
        // as "first - second".
        if(userInfo.career1Desc == null) {
            updatePreference("", careerPf)
        } else {
            updatePreference("${userInfo.career1Desc} - ${userInfo.career2Desc}", careerPf)
        }
    }

    /**
     * Skips entries whose label is null and separates the rest with a full-width comma. For
     * example, labels "A", null, "B" build "A，B，" and the trim gives "A，B"; an empty list returns
     * "".
     */
    internal fun joinCharmLabels(charmVos: List<CharmVo>): String {
        var text = ""
        for (charmVo in charmVos) {
            if (charmVo.label == null) continue
            text += charmVo.label + "，"
        }
        // Drop the trailing separator
        if (text.length > 1) text = text.substring(0, text.length - 1)
        return text
    }

    /**
     * Sets the summary and applies the filled-in text color, so rows written here look set even
     * when the text is blank.
     */
    internal fun updatePreference(text: String, preference: EditPreference) {
        preference.summary = text
        preference.setSummaryColor(R.color.commonresource_color_FF333333)
    }

    /**
     * The confirm callback returns false to reject the input and true once it is applied. The
     * comparison with the old declaration has to come before the assignment, or a change would
     * never reveal the finish button.
     */
    private fun editDeclaration() {
        val declaration = userInfo?.declaration ?: ""
        activity?.let {
            InputDialogBuilder()
                .setTitle(it.getString(R.string.home_edit_basic_info_fragment_declaration))
                .setHint(it.getString(R.string.home_edit_basic_info_fragment_declaration_content))
                .setContent(declaration)
                .setMaxLength(140)
                .setConfirmCallback { content ->
                    if (!validateInput(content)) {
                        return@setConfirmCallback false
                    }
                    if (content != userInfo?.declaration) editFinishBt.visibility =
                        View.VISIBLE
                    declarationContentTv.setText(content)
                    userInfo?.declaration = content
                    true
                }
                .show(it)
        }
    }

    /**
     * Limited to 8 characters and the same space and newline rule as the declaration; the change
     * check runs before userInfo is overwritten.
     */
    private fun editNickname() {
        val nickname = userInfo?.nickName ?: ""
        activity?.let {
            InputDialogBuilder()
                .setTitle(it.getString(R.string.home_edit_preference_nickname))
                .setMaxLength(8)
                .setContent(nickname)
                .setConfirmCallback { content ->
                    if (!validateInput(content)) {
                        return@setConfirmCallback false
                    }
                    updatePreference(content, nicknamePf)
                    if (userInfo?.nickName != content) editFinishBt.visibility = View.VISIBLE
                    userInfo?.nickName = content
                    true
                }
                .show(it)
        }
    }

    /**
     * Unlike the other text fields, the only check here is the WeChat pattern, and a mismatch
     * shows its own toast and returns false.
     */
    private fun editWechat() {
        activity?.let {
            InputDialogBuilder()
                .setTitle(it.getString(R.string.home_edit_preference_wechat))
                .setContent(userInfo?.wechat ?: "")
                .setConfirmCallback { content ->
                    if (validateWechat(content)) {
                        updatePreference(content, wechatPf)
                        if (userInfo?.wechat != content) editFinishBt.visibility = View.VISIBLE
                        userInfo?.wechat = content
                        true
                    } else {
                        ToastHelper.showResText(R.string.home_wechat_incorrect_tip)
                        false
                    }
                }
                .show(it)
        }
    }

    /**
     * The picker's title is set after show(), on the picker's titleTextView.
     */
    private fun pickAge() {
        activity?.let {
            DatingSinglePicker<String>(it).apply {
                setData(ageList)
                // The age list starts at 18
                setSelectedIndex(
                    if (userInfo?.age == null) {
                        // With no stored age the picker starts at index 10, which is "28".
                        10
                    } else (userInfo?.age!! - 18)
                )
                setOnItemSelectedListener(AgePickerListener(it, this@PersonalInfoFragment))
                show()
                titleTextView.text = it.getString(R.string.home_edit_preference_age)
            }
        }
    }

    /**
     * The preselection finds the row's current summary in eduList; if it is not found (unset, or
     * text not in the list), index 0 is used. Selection handling is left to
     * EducationPickerListener, which receives the activity and this fragment.
     */
    private fun pickEducation() {
        activity?.let {
            DatingSinglePicker<String>(it).apply {
                setData(eduList)
                // The row is looked up through the activity's view tree rather than requireView.
                val summary = it.findViewById<EditPreference>(R.id.edu_pf).summary
                setSelectedIndex(
                    if (eduList.indexOf(summary) == -1) 0 else eduList.indexOf(summary)
                )
                setOnItemSelectedListener(EducationPickerListener(it, this@PersonalInfoFragment))
                show()
                titleTextView.text = it.getString(R.string.home_make_preference_layout_lowest_edu)
            }
        }
    }

    private fun pickMarriage() {
        activity?.let {
            DatingSinglePicker<String>(it).apply {
                setData(marriageList)
                val summary = it.findViewById<EditPreference>(R.id.marriage_pf).summary
                setSelectedIndex(
                    if (marriageList.indexOf(summary) == -1) 0 else marriageList.indexOf(summary)
                )
                setOnItemSelectedListener(
                    MaritalStatusPickerListener(
                        it,
                        this@PersonalInfoFragment
                    )
                )
                show()
                titleTextView.text = it.getString(R.string.home_edit_preference_marriage)
            }
        }
    }

    /**
     * The stored height is in centimetres; the picker's entries carry a " cm" suffix.
     */
    private fun pickHeight() {
        activity?.let {
            DatingSinglePicker<String>(it).apply {
                setData(heightList)
                // The height list starts at 140
                setSelectedIndex(
                    if (userInfo?.height == null || userInfo?.height == -1) {
                        // With no height, or the -1 "not set" value, the picker starts at index
                        // 20, which is "160 cm".
                        20
                    } else (userInfo!!.height!! - 140)
                )
                setOnItemSelectedListener(HeightPickerListener(it, this@PersonalInfoFragment))
                show()
                titleTextView.text = it.getString(R.string.home_edit_preference_height)
            }
        }
    }

    /**
     * Same summary-to-index preselection as the other label pickers, falling back to the first
     * income option.
     */
    private fun pickIncome() {
        activity?.let {
            DatingSinglePicker<String>(it).apply {
                setData(incomeList)
                val summary = it.findViewById<EditPreference>(R.id.income_pf).summary
                setSelectedIndex(
                    if (incomeList.indexOf(summary) == -1) 0 else incomeList.indexOf(summary)
                )
                setOnItemSelectedListener(IncomePickerListener(it, this@PersonalInfoFragment))
                show()
                titleTextView.text = it.getString(R.string.home_edit_preference_income)
            }
        }
    }

    /**
     * Opens the two-level profession picker with options from the ViewModel and preselects the
     * user's saved career1 and career2 codes.
     */
    private fun pickCareer(careers: List<DatingProfessionPicker.ProfessionEntity>) {
        DatingProfessionPicker(
            activity as FragmentActivity
        ).apply {
            addProfessions(careers)
            show()
            // Both indices default to 0, so an unknown or missing code falls back to the first
            // entry at that level.
            var sp = 0
            var scp = 0
            // Scans every profession; if several share the code, the last match wins.
            userInfo?.career1?.let {
                for ((index, career) in careers.withIndex()) {
                    if (career.code == it) {
                        sp = index
                    }
                }
            }
            // The second level is searched only inside careers[sp]. If career1 was not found, this
            // searches the first profession's list.
            userInfo?.career2?.let {
                for ((index, career) in careers[sp].careerList.withIndex()) {
                    if (career.code == it) {
                        scp = index
                    }
                }
            }
            // Selection is applied after show(), once the professions have been added.
            setSelectedIndex(sp, scp)
            setOnProfessionSelectListener(object :
                DatingProfessionPicker.OnProfessionSelectListener {
                override fun onProfessionSelect(
                    professionEntity: DatingProfessionPicker.ProfessionEntity?,
                    careerEntity: DatingProfessionPicker.CareerEntity?
                ) {
                    DatingLogger.info(
                        "EditBasicInfoFragment",
                        "professionEntity: ${professionEntity?.value}, ${professionEntity?.code}"
                    )
                    DatingLogger.info(
                        "EditBasicInfoFragment",
                        "careerEntity: ${careerEntity?.value}, ${careerEntity?.code}"
                    )
                    // Either level differing from the stored code counts as an edit.
                    if (userInfo?.career1 != professionEntity?.code) {
                        editFinishBt.visibility = View.VISIBLE
                    } else if (userInfo?.career2 != careerEntity?.code) {
                        editFinishBt.visibility = View.VISIBLE
                    }
                    // Both codes are overwritten even when they did not change; the row text is
                    // "profession - career" from the chosen values.
                    userInfo?.career1 = professionEntity?.code
                    userInfo?.career2 = careerEntity?.code
                    updatePreference("${professionEntity?.value} - ${careerEntity?.value}", careerPf)
                }

                override fun onCancel() {
                }
            })
        }
    }

    private fun pickHouse() {
        activity?.let {
            DatingSinglePicker<String>(it).apply {
                setData(houseList)
                val summary = it.findViewById<EditPreference>(R.id.house_pf).summary
                setSelectedIndex(
                    if (houseList.indexOf(summary) == -1) 0 else houseList.indexOf(summary)
                )
                setOnItemSelectedListener(HousingPickerListener(it, this@PersonalInfoFragment))
                show()
                titleTextView.text = it.getString(R.string.home_edit_preference_house)
            }
        }
    }

    /**
     * Builds a bottom dialog of multi-select charm labels, preselecting the user's current ones.
     * Selections are kept in charmVos as they change, and the confirm button hands the dialog,
     * this fragment and the options to CharmSaveClickListener.
     */
    private fun showCharmDialog(charmList: List<SelectItem>) {
        val charmDialog = DialogCommentUtils.createBottomDialog(
            context!!,
            R.layout.home_charm_select_dialog_layout
        )
        charmDialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        charmDialog.findViewById<LabelsView>(R.id.charm_labels_view).apply {
            this.setSelectType(LabelsView.SelectType.MULTI)
            // This listener is set before setLabels and setSelects, so it is in place when the
            // preselection is applied.
            this.setOnLabelSelectChangeListener(object : LabelsView.OnLabelSelectChangeListener{
                override fun onLabelSelectChange(
                    label: TextView,
                    data: Any,
                    isSelect: Boolean,
                    position: Int
                ) {
                    DatingLogger.info("EditBasicInfoFragment", "$data, $isSelect")
                    // Label data that is not a SelectItem is ignored.
                    if(data !is SelectItem) return
                    // The entry is built from the item's id and label; add and remove rely on
                    // CharmVo equality to avoid duplicates and find the entry again.
                    val charmVo = CharmVo(data.id, data.label)
                    if(isSelect) {
                        if(!charmVos.contains(charmVo))
                            charmVos.add(charmVo)
                    } else {
                        if(charmVos.contains(charmVo))
                            charmVos.remove(charmVo)
                    }
                }
            })
            // SelectItemLabelProvider.instance supplies each label's text from its SelectItem.
            this.setLabels(charmList, SelectItemLabelProvider.instance)
            // Preselect the labels the user already has
            val rngs = ArrayList<Int>()
            for(charmVo in charmVos) {
                for(selectItem in charmList) {
                    val id = selectItem.id
                    // An option is preselected when its id equals a stored charm's type; charms
                    // with a null type never match.
                    charmVo.type?.let { type ->
                        if(id == type) {
                            rngs.add(charmList.indexOf(selectItem))
                        }
                    }
                }
            }
            // The collected indices mark the existing charms as selected.
            this.setSelects(rngs)
        }
        // Confirmation is left to CharmSaveClickListener; closing the dialog any other way keeps
        // the changes already made to charmVos.
        charmDialog.findViewById<TextView>(R.id.charm_dialog_confirm)
            .setOnClickListener(CharmSaveClickListener(charmDialog, this@PersonalInfoFragment, charmList))
    }

    /**
     * Same summary-to-index preselection; with an empty list or an unknown summary the index is 0.
     */
    private fun pickBlood() {
        activity?.let {
            DatingSinglePicker<String>(it).apply {
                setData(bloodList)
                val summary = it.findViewById<EditPreference>(R.id.blood_pf).summary
                setSelectedIndex(
                    if (bloodList.indexOf(summary) == -1) 0 else bloodList.indexOf(summary)
                )
                setOnItemSelectedListener(BloodTypePickerListener(it, this@PersonalInfoFragment))
                show()
                titleTextView.text = it.getString(R.string.home_edit_preference_blood)
            }
        }
    }

    /**
     * The summary is matched against liveWithParentList, falling back to the first entry ("yes").
     */
    private fun pickLiveWithParents() {
        activity?.let {
            DatingSinglePicker<String>(it).apply {
                setData(liveWithParentList)
                val summary = it.findViewById<EditPreference>(R.id.live_with_parents_pf).summary
                setSelectedIndex(
                    if (liveWithParentList.indexOf(summary) == -1) 0 else liveWithParentList.indexOf(
                        summary
                    )
                )
                setOnItemSelectedListener(
                    LiveWithParentsPickerListener(
                        it,
                        this@PersonalInfoFragment
                    )
                )
                show()
                titleTextView.text = it.getString(R.string.home_edit_preference_live_with_parents)
            }
        }
    }

    /**
     * Uses liveBeforeMarriageList, whose order differs from liveWithParentList, and falls back to
     * its first entry.
     */
    private fun pickLiveBeforeMarriage() {
        activity?.let {
            DatingSinglePicker<String>(it).apply {
                setData(liveBeforeMarriageList)
                val summary =
                    it.findViewById<EditPreference>(R.id.live_together_before_marriage_pf).summary
                setSelectedIndex(
                    if (liveBeforeMarriageList.indexOf(summary) == -1) 0 else liveBeforeMarriageList.indexOf(
                        summary
                    )
                )
                setOnItemSelectedListener(LiveTogetherPickerListener(it, this@PersonalInfoFragment))
                show()
                titleTextView.text = it.getString(R.string.home_edit_preference_live_together_before_marriage)
            }
        }
    }

    /**
     * Asks whether to keep unsaved edits: confirming saves, and cancelling leaves without saving.
     */
    private fun showDiscardDialog() {
        val dialog = CommonDialog(activity)
        dialog.setTitleText(getString(R.string.home_edit_confirm_dialog_title))
        dialog.setNegativeText(getString(R.string.home_edit_confirm_dialog_cancel))
        dialog.setPositiveText(getString(R.string.home_edit_confirm_dialog_confirm))
        dialog.setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
            // Saving does not close the screen here; the userInfoSaveResult observer finishes the
            // activity on success.
            override fun onPositiveClick() {
                if (activity != null && userInfo != null) {
                    viewModel.saveUserInfo(userInfo!!)
                }
                dialog.dismiss()
            }

            // Leaves without saving; the edits held in userInfo are lost with the activity.
            override fun onNegativeClick() {
                activity?.finish()
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * Returns true when it handled the back press, by finishing or asking, and false only when
     * there is no activity.
     */
    override fun onBackPressed(): Boolean {
        activity?.let {
            // A visible finish button means there are unsaved changes
            if (editFinishBt.visibility == View.VISIBLE) showDiscardDialog()
            else it.finish()
            return true
        } ?: return false
    }

    /**
     * Only the plain ASCII space and line feed are checked, each with its own toast. For example,
     * "ab c" fails the first rule, while a tab passes both.
     */
    private fun validateInput(inputText: String): Boolean {
        if (inputText.contains(" ")) {
            ToastHelper.showResText(R.string.commonresource_basic_info_edit_rule_1)
            return false
        }
        if (inputText.contains("\n")) {
            ToastHelper.showResText(R.string.commonresource_basic_info_edit_rule_2)
            return false
        }
        return true
    }

    /**
     * Although find() is used, the ^ and $ anchors make it require the whole input to fit the
     * pattern.
     */
    private fun validateWechat(inputText: String): Boolean {
        return wechatPattern.matcher(inputText).find()
    }
}
