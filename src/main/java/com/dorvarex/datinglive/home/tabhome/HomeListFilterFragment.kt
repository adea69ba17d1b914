/*
 * Shows a bottom-anchored dialog where the user picks location and age preferences and saves them
 * as a UserFriendCondition. Each picker hides this dialog while it is open. The pickers register
 * the fragment as their OnDismissListener, so closing a picker shows the dialog again. Location
 * and profession pickers open only when the view model publishes itemLimit or professionList, so
 * their clicks just ask the view model to fetch data. Confirm serializes the condition to JSON and
 * sends it through ServiceMessenger, then closes the dialog without waiting for a reply.
 */
package com.dorvarex.datinglive.home.tabhome

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.dorvarex.datinglive.commonbusiness.bean.UserFriendCondition
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.framework.bean.SelectItem
import com.dorvarex.datinglive.framework.bean.SelectItemLimit
import com.dorvarex.datinglive.framework.util.DisplayUtil
import com.dorvarex.datinglive.framework.widget.picker.DatingAgePicker
import com.dorvarex.datinglive.framework.widget.picker.DatingProfessionPicker
import com.dorvarex.datinglive.framework.widget.picker.DatingSinglePicker
import com.dorvarex.datinglive.home.R
import com.dorvarex.datinglive.home.viewmodel.HomeDatingViewModel
import com.dorvarex.datinglive.wheelpicker.popup.contract.OnDismissListener
import com.dorvarex.datinglive.wheelpicker.wheelview.contract.DoubleSelectedListener
import com.dorvarex.datinglive.wheelpicker.wheelview.contract.OnItemSelectedListener
import tv.athena.util.common.SizeUtils
import com.google.gson.Gson

class HomeListFilterFragment : DialogFragment(), OnDismissListener {

    /**
     * Set through newInstance as a plain field, not as arguments, so onCreate and
     * onSaveInstanceState carry it across recreation under the "condition" key.
     */
    private var condition: UserFriendCondition? = null
    /**
     * Invoked only when this fragment's own dialog is dismissed, not when a picker closes.
     */
    private var dismissCallback: (() -> Unit)? = null

    fun setDismissCallback(callback: (() -> Unit)?) {
        dismissCallback = callback
    }
    private lateinit var viewModel: HomeDatingViewModel

    companion object Factory {
        fun newInstance(condition: UserFriendCondition?): HomeListFilterFragment {
            return HomeListFilterFragment().apply {
                this.condition = condition
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the condition after recreation, which replaces the value newInstance assigned.
        savedInstanceState?.getSerializable("condition")?.let { condition = it as UserFriendCondition }
        setStyle(2, R.style.commonresource_DialogFullScreen)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("condition", condition)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.home_activity_list_filter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.let { window ->
            // 以下几句代码是为了适配Dilog设置宽度达不到全屏的问题
            window.setBackgroundDrawableResource(android.R.color.transparent)
            //设置dialog宽度
            val wl: WindowManager.LayoutParams = window.attributes
            wl.width = WindowManager.LayoutParams.MATCH_PARENT
            // The height is the 188dp panel plus the navigation bar height for this window's
            // context.
            wl.height =
                SizeUtils.dp2px(188F) + DisplayUtil.getNavigationBarHeight(window.context)
            //设置dialog显示位置
            wl.gravity = Gravity.BOTTOM

            window.attributes = wl
            // 进入、退出动画
            window.setWindowAnimations(R.style.framework_dialog_bottom_anim)
            window.setDimAmount(0.6F)
        }

        // The view model must be set up before bindViews so that the click listeners can use the
        // lateinit viewModel.
        observeViewModel()
        bindViews()
    }

    private fun observeViewModel() {
        // The view model is scoped to this fragment, so its LiveData and the observers registered
        // here end with this fragment.
        val vm = ViewModelProviders.of(this).get(HomeDatingViewModel::class.java)
        vm.itemLimit.observe(this, Observer<SelectItemLimit> { t ->
            t ?: return@Observer
            // The current location label is passed in so that showLocationPicker can preselect the
            // matching entry.
            showLocationPicker(requireView().findViewById<TextView>(R.id.home_tv_location).text.toString(), t)
        })
        vm.professionList.observe(this, Observer<List<DatingProfessionPicker.ProfessionEntity>> { t ->
            if (t == null || t.isEmpty()) return@Observer
            showProfessionPicker()
        })
        vm.fetchUserFriendCondition()

        viewModel = vm
    }

    private fun bindViews() {
        // set init value and location
        condition?.let { con ->
            con.province?.let {
                requireView().findViewById<TextView>(R.id.home_tv_location).text = it
            }
            // An age range is shown only when both bounds are set.
            if (con.minAge != null && con.maxAge != null) {
                requireView().findViewById<TextView>(R.id.home_tv_age).text =
                    "${con.minAge}-${con.maxAge}"
            }
        }

        // A condition must exist so that the pickers' condition?. assignments take effect and
        // confirm has something to save.
        if (condition == null) {
            condition = UserFriendCondition()
        }

        requireView().findViewById<ConstraintLayout>(R.id.home_layout_location).setOnClickListener {
            // This only requests data; the picker appears when the itemLimit observer fires.
            viewModel.fetchProvinceList()
        }

        requireView().findViewById<ConstraintLayout>(R.id.home_layout_age).setOnClickListener {
            DatingAgePicker(activity).apply {
                setOnSelectedListener(DoubleSelectedListener<String> { first, second ->
                    if (!isFragmentAlive()) return@DoubleSelectedListener
                    requireView().findViewById<TextView>(R.id.home_tv_age).text =
                        "${first}-${second}"
                    condition?.minAge = first.toInt()
                    condition?.maxAge = second.toInt()
                })
                // Hides the filter dialog before the picker opens; the OnDismissListener set next
                // shows it again when the picker closes.
                hideDialog()
                setOnDismissListener(this@HomeListFilterFragment)
                show()
                // Subtracts 18 from each stored age. For example, 25-30 gives 7 and 12, and
                // missing ages give 0 and 0.
                setSelectedRange((condition?.minAge ?: 18) - 18, (condition?.maxAge ?: 18) - 18)
            }

        }

        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // condition is non-null here because bindViews created it if needed.
            condition?.let {
                saveCondition(it)
                // Dismisses right away; the save result only reaches SaveResultCallback's logging.
                dismiss()
            }
        }
    }

    private fun showProfessionPicker() {
        DatingProfessionPicker(activity as FragmentActivity).apply {
            addProfessions(viewModel.professionList.value)
            show()
            // Preselects the first profession and its first career.
            setSelectedIndex(0, 0)
            // Hides the dialog directly, unlike hideDialog, so the cancel-on-touch-outside setting
            // is left unchanged.
            this@HomeListFilterFragment.dialog?.hide()
            setOnProfessionSelectListener(object : DatingProfessionPicker.OnProfessionSelectListener {
                override fun onProfessionSelect(
                    profession: DatingProfessionPicker.ProfessionEntity?,
                    career: DatingProfessionPicker.CareerEntity?
                ) {
                    // Picking a profession only shows the filter dialog again; the choice is not
                    // stored in condition.
                    this@HomeListFilterFragment.dialog?.show()
                }
                override fun onCancel() {
                }
            })
            setOnDismissListener(this@HomeListFilterFragment)
        }
    }

    /**
     * Called when this fragment's own dialog is dismissed. It is separate from the no-argument
     * onDismiss that the pickers call.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissCallback?.invoke()
    }

    /**
     * Outside touches are disabled so that the hidden dialog cannot be cancelled while a picker is
     * in front.
     */
    private fun hideDialog() {
        if (isAdded && !isDetached) {
            dialog?.let {
                it.setCanceledOnTouchOutside(false)
                it.hide()
            }
        }
    }

    /**
     * The pickers call this when they close, and it shows the filter dialog again only while the
     * fragment is still attached.
     */
    override fun onDismiss() {
        if (isAdded && !isDetached) {
            dialog?.show()
        }
    }

    private fun showLocationPicker(selectedLocation: String, itemLimito: SelectItemLimit) {
        // Stays 0 when the list is null or no label matches. If several labels match, the last one
        // wins.
        var selectedIndex = 0
        itemLimito.selectItems?.forEach {
            if (it.label == selectedLocation) {
                selectedIndex = itemLimito.selectItems?.indexOf(it)!!
            }
        }
        DatingSinglePicker<SelectItem>(activity).apply {
            setItems(itemLimito.selectItems)
            setSelectedIndex(selectedIndex)
            setOnItemSelectedListener(OnItemSelectedListener<SelectItem> { position, item ->
                if (!isFragmentAlive()) return@OnItemSelectedListener
                // The label is stored as the province and the id is stored as a string in
                // provinceCode.
                condition?.province = item.label
                condition?.provinceCode = item.id.toString()
                requireView().findViewById<TextView>(R.id.home_tv_location).text = item.label
            })
            hideDialog()
            setOnDismissListener(this@HomeListFilterFragment)
            show()
            titleTextView.text = getString(R.string.home_make_preference_layout_location)
        }
    }

    private fun isFragmentAlive(): Boolean {
        // A null activity gives null != false, which is true, so a missing activity counts as not
        // alive, the same as a destroyed one.
        if (activity?.isDestroyed != false) return false
        return isAdded && !isDetached
    }

    private fun saveCondition(it: UserFriendCondition) {
        // The whole condition is sent as Gson JSON. ConditionSaveCallback gets the same service
        // and method names so that failures can report them.
        val data = Gson().toJson(it)
        val callback = SaveResultCallback()
        ServiceMessenger.sendMessage("dating_user",
                "saveUserFriendCondition", data,
                ConditionSaveCallback(callback, "dating_user",
                        "saveUserFriendCondition"),
                "", hashMapOf<String, String>())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
