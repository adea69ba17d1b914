/*
 * Collects sex, nickname and age for registration and keeps the next-step button's selected state
 * equal to canSubmit(). The sex option clicks, the age picker callback and the nickname text
 * watcher each update one field and then recompute that state. onViewCreated first wires the
 * listeners, which also seeds a random nickname. It then observes the activity-scoped
 * RegisterViewModel, whose third-party account name can replace that nickname. Pressing a selected
 * button sends the values to the view model, and a true registerResult adds the avatar step on the
 * back stack.
 */
package com.dorvarex.datinglive.login.ui

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.framework.platform.BaseFragment
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.framework.widget.picker.DatingSinglePicker
import com.dorvarex.datinglive.login.R
import com.dorvarex.datinglive.login.bean.ThirdPartyAccount
import com.dorvarex.datinglive.login.viewmodel.RegisterViewModel
import com.dorvarex.datinglive.wheelpicker.wheelview.contract.OnItemSelectedListener
import java.util.Random

class LoginBasicInfoFragment : BaseFragment() {

    /**
     * Fetched from the activity's provider in observeViewModel, so every fragment that asks that
     * activity for RegisterViewModel gets this same instance.
     */
    private lateinit var userViewModel: RegisterViewModel

    companion object {
        fun newInstance(): LoginBasicInfoFragment {
            return LoginBasicInfoFragment()
        }
    }

    /**
     * Takes the activity so it can find the next button through the activity's view hierarchy
     * rather than the fragment's view.
     */
    inner class AgePickerListener(private val activity: FragmentActivity) :
        OnItemSelectedListener<String> {
        override fun onItemSelected(
            index: Int,
            item: String
        ) {
            updateAgeText(index, item)
        }

        private fun updateAgeText(
            index: Int,
            age: String
        ) {
            ageTv.text = age.toString()
            // getColor falls back to 0 when the fragment is not added.
            ageTv.setTextColor(getColor(R.color.login_register_option_text_color))
            // Items come from ageList and are all digits, so "21" becomes 21 here and replaces the
            // -1 that canSubmit rejects.
            this@LoginBasicInfoFragment.age = age.toInt()
            val nextBt = activity.findViewById<Button>(R.id.login_dl_basic_info_next_step_bt)
            nextBt.isSelected = canSubmit()
        }
    }

    /**
     * Lazy so the lookup runs on first use; requireView throws if that happens while the fragment
     * has no view.
     */
    private val ageTv: TextView by lazy {
        requireView().findViewById<TextView>(R.id.login_dl_age_tv)
    }
    private var nickname = ""
    /**
     * -1 means nothing chosen; the login_dl_sex_male_tv click sets 1 and the
     * login_dl_sex_female_tv click sets 2.
     */
    private var sex = -1
    private var age = -1
    /**
     * 58 entries, "18" through "75"; index 3 is "21", the picker's default position.
     */
    private val ageList: List<String> by lazy {
        val ages = ArrayList<String>()
        for (i in 18..75) {
            ages.add(i.toString())
        }
        ages
    }
    private val eduList by lazy {
        arrayListOf(
            getString(R.string.home_edu_1),
            getString(R.string.home_edu_2),
            getString(R.string.home_edu_3),
            getString(R.string.home_edu_4),
            getString(R.string.home_edu_5)
        )
    }
    private val heightList: List<String> by lazy {
        val heights = ArrayList<String>()
        for (i in 140..200) {
            heights.add(i.toString())
        }
        heights
    }
    /**
     * Paired with autoName2List by randomizeNickname, which joins one entry from each with "的".
     */
    private val autoName1List: Array<String> by lazy {
        resources.getStringArray(R.array.login_auto_name_1)
    }
    private val autoName2List: Array<String> by lazy {
        resources.getStringArray(R.array.login_auto_name_2)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.login_dl_basic_info_fragment_layout, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        setupListeners(view)
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        HiidoEventReporter.reportBasicInfoShow()
    }

    private fun setupListeners(view: View) {
        requireView().findViewById<TextView>(R.id.login_dl_sex_male_tv).apply {
            setOnClickListener {
                // Clicking the option that is already selected does nothing, so once one is chosen
                // exactly one stays selected.
                if (isSelected) {
                    return@setOnClickListener
                }
                isSelected = !isSelected

                if (isSelected) {
                    sex = 1
                }

                // it is the clicked view, now selected, so the opposite option is cleared.
                requireView().findViewById<TextView>(R.id.login_dl_sex_female_tv).isSelected = !it.isSelected

                val nextBt = requireView().findViewById<Button>(R.id.login_dl_basic_info_next_step_bt)
                nextBt.isSelected = this@LoginBasicInfoFragment.canSubmit()
            }
        }

        requireView().findViewById<TextView>(R.id.login_dl_sex_female_tv).apply {
            setOnClickListener {
                if (isSelected) {
                    return@setOnClickListener
                }
                isSelected = !isSelected

                if (isSelected) {
                    sex = 2
                }

                requireView().findViewById<TextView>(R.id.login_dl_sex_male_tv).isSelected = !it.isSelected

                val nextBt = requireView().findViewById<Button>(R.id.login_dl_basic_info_next_step_bt)
                nextBt.isSelected = this@LoginBasicInfoFragment.canSubmit()
            }
        }

        requireView().findViewById<View>(R.id.login_dl_age_view).setOnClickListener {
            // The keyboard is closed first so it does not cover the picker.
            hideKeyboard()
            showAgePicker()
        }

        // Runs before the watcher is attached, so this setText does not go through it and
        // randomizeNickname assigns nickname itself.
        randomizeNickname()
        requireView().findViewById<EditText>(R.id.login_dl_nickname_et).requestFocus()
        requireView().findViewById<EditText>(R.id.login_dl_nickname_et).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                nickname = s.toString()
                val nextBt = requireView().findViewById<Button>(R.id.login_dl_basic_info_next_step_bt)
                nextBt.isSelected = this@LoginBasicInfoFragment.canSubmit()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        requireView().findViewById<Button>(R.id.login_dl_basic_info_next_step_bt).apply {
            // Starts unselected; the click handler branches on this state instead of the button
            // being disabled, so an incomplete form still gets a toast.
            this.isSelected = false
            setOnClickListener {
                if (it.isSelected) {
                    // Even when canSubmit is true, a nickname with a space or newline is refused
                    // with a toast, and these early returns also skip the click report below.
                    if (nickname.contains(" ")) {
                        ToastHelper.showResText(R.string.commonresource_basic_info_edit_rule_1)
                        return@setOnClickListener
                    } else if (nickname.contains("\n")) {
                        ToastHelper.showResText(R.string.commonresource_basic_info_edit_rule_2)
                        return@setOnClickListener
                    } else {
                        // Sex, nickname and age are sent, with -1, -1 and "" for the remaining
                        // arguments; the outcome arrives through registerResult.
                        this@LoginBasicInfoFragment.userViewModel.updateBasicInfo(sex, nickname, age, -1, -1, "")
                    }
                } else {
                    ToastHelper.showResText(R.string.login_need_register_info_text)
                }
                HiidoEventReporter.reportBasicInfoNextClick()
            }
        }
    }

    private fun randomizeNickname() {
        // Build a nickname
        nickname = autoName1List[Random().nextInt(autoName1List.size)] + "的" + autoName2List[Random().nextInt(autoName2List.size)]
        requireView().findViewById<EditText>(R.id.login_dl_nickname_et).setText(nickname)
    }

    private fun observeViewModel() {
        // Throws if the fragment is not attached; onViewCreated is the only caller.
        val activity = this.activity!!
        // apply makes the Class object the receiver, which is why get(this) works and the
        // observers name the fragment as this@LoginBasicInfoFragment.
        RegisterViewModel::class.java.apply {
            val viewModel = ViewModelProviders.of(activity).get(this)
            // Basic info saved: continue with the avatar step
            viewModel.registerResult.observe(this@LoginBasicInfoFragment, Observer<Boolean> { it ->
                it?.run {
                    // A null value is ignored by it?.run.
                    if (this) {
                        // id is this fragment's container id, and add puts the avatar fragment
                        // over this one without removing it, so the back button returns here.
                        fragmentManager?.beginTransaction()
                            ?.add(id, RegisterAvatarFragment.newInstance(sex), "RegisterAvatarFragment")
                            ?.addToBackStack("RegisterAvatarFragment")
                            ?.commit()
                    } else {
                        // Any false result shows the same fixed failure text.
                        ToastHelper.showText("基本资料更新失败")
                    }
                }
            })

            // setText fires the nickname watcher, so the nickname field and button state follow
            // the account name.
            viewModel.thirdPartyAccount.observe(this@LoginBasicInfoFragment, Observer <ThirdPartyAccount?>{
                it?.run {
                    name?.let {
                        requireView().findViewById<EditText>(R.id.login_dl_nickname_et).setText(it)
                        try {
                            // Moves the cursor to the end of the inserted name; any exception is
                            // ignored.
                            requireView().findViewById<EditText>(R.id.login_dl_nickname_et).setSelection(requireView().findViewById<EditText>(R.id.login_dl_nickname_et).text.length)
                        } catch (e: Exception) {
                        }
                    }
                }
            })
            viewModel.errorMessage.observe(this@LoginBasicInfoFragment,
                ToastObserver()
            )

            // Assigned after the observers are registered; loading the third-party account needs a
            // context and is skipped when there is none.
            userViewModel = viewModel
            context?.run {
                userViewModel.loadThirdPartyAccount(this)
            }
        }
    }

    /**
     * A nested class with no fragment reference; a null message shows as empty text.
     */
    class ToastObserver : Observer<String> {
        override fun onChanged(it: String?) {
            showToast(it)
        }

        fun showToast(errMsg: String?) {
            ToastHelper.showText(errMsg ?: "")
        }
    }

    private fun showAgePicker() {
        // The label and run make the activity the receiver, so this inside is the activity given
        // to the picker and to AgePickerListener.
        this@LoginBasicInfoFragment.activity?.run activity@{
            val picker = DatingSinglePicker<String>(this)
            picker.setData(ageList)
            picker.setDefaultPosition(3)
            picker.setOnItemSelectedListener(AgePickerListener(this))
            picker.show()
            // The title is set after show().
            picker.titleTextView.text =
                getString(R.string.login_edit_preference_age)
        }
    }

    private fun hideKeyboard() {
        context?.run {
            val im = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Uses the nickname field's window token with flags 0.
            im.hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.login_dl_nickname_et).windowToken, 0)
        }
    }

    /**
     * All three fields must be set; only emptiness is checked here, while spaces and newlines are
     * checked when the button is clicked.
     */
    private fun canSubmit(): Boolean {
        if (TextUtils.isEmpty(nickname)) {
            return false
        }
        if (sex == -1) {
            return false
        }
        if (age == -1) {
            return false
        }

        return true
    }

    private fun getColor(id: Int): Int {
        // ContextCompat needs a context, which exists only while the fragment is added; otherwise
        // the result is 0.
        return if (isAdded) {
            ContextCompat.getColor(context!!, id)
        } else {
            0
        }
    }
}
