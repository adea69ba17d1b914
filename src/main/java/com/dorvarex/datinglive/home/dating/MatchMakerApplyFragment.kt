/*
 * Runs a form for applying to become a match maker. The view model holds one UserUpgradeApply in
 * LiveData, and every field edit and server reply goes through it. An observer redraws the five
 * text fields from it each time it changes. onViewCreated reads the isMale argument, wires the
 * click handlers, then creates the view model, registers observers, seeds the form with the
 * current uid and asks for the latest application. Submit checks the fields locally before calling
 * submitUpgradeApply, and a true success flag opens the success page and closes this one.
 */
package com.dorvarex.datinglive.home.dating

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dorvarex.datinglive.commonbusiness.util.CommonBusinessDialogUtil
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.platform.BaseFragment
import com.dorvarex.datinglive.framework.platform.WrapFragmentActivity
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.home.R
import com.dorvarex.datinglive.home.model.UserUpgradeApply
import com.dorvarex.datinglive.home.viewmodel.ApplyMatchMakerViewModel
import kotlinx.android.synthetic.main.apply_match_maker_frament.*
import tv.athena.auth.api.AuthModelHolder

class MatchMakerApplyFragment : BaseFragment() {

    companion object

    /**
     * Read from the "isMale" argument and false when there are no arguments; it picks the gendered
     * page title and is passed on to the success page.
     */
    private var isMale = false

    /**
     * Set in releaseDisposables after the listeners are bound; the click handlers read it only
     * when clicked, so the view model exists by then.
     */
    private var viewModel : ApplyMatchMakerViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.apply_match_maker_frament, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            isMale = it.getBoolean("isMale")
        }

        bindClickListeners()
        releaseDisposables()
    }

    private fun releaseDisposables() {
        // Scoped to this fragment, so the same instance is kept while the fragment lives.
        viewModel = ViewModelProviders.of(this).get(ApplyMatchMakerViewModel::class.java)
        // 详情数据监听
        viewModel?.userUpgradeApply?.observe(this, Observer { data ->
            fillApplyInfo(data)
        })
        // 申请结果数据
        viewModel?.applyResult?.observe(this, Observer { result ->
            if(result == null) return@Observer
            // A non-null result means the application went through, so the button is locked to
            // stop a second submit.
            bt_matcher_apply.isEnabled = false
            bt_matcher_apply.text = getString(R.string.dating_apply_btn_diable)
            // Pushing the returned record into userUpgradeApply makes fillApplyInfo redraw the
            // form with what the server holds.
            viewModel?.userUpgradeApply?.value = result
        })
        // 申请成功
        viewModel?.applySuccess?.observe(this, Observer { success ->
            if(success == true) {
                // 申请成功以后跳转成功页面, 结束申请页面
                openSuccessPage()
            } else {
                // 申请失败
                ToastHelper.showText("")
            }
        })

        // Seeding a non-null record before the query gives the edit callbacks an object to change;
        // while value is null, data?.field = it changes nothing and the edit is lost.
        viewModel?.userUpgradeApply?.value = UserUpgradeApply(AuthModelHolder.getUid())
        viewModel?.queryLatestUpgradeApply()
    }

    private fun openSuccessPage() {
        val bundle = Bundle().apply {
            this.putBoolean("isMale", isMale)
        }

        // The title fills a format string with the male or female match-maker word, following
        // isMale.
        WrapFragmentActivity.start(
            context,
            getString(
                R.string.dating_apply_matcher_title,
                if (isMale) getString(R.string.home_dating_matcher_male) else getString(R.string.home_dating_matcher_female)
            ),
            MatchMakerSuccessFragment::class.java,
            bundle
        )

        // Finishing the host activity means Back does not return to the submitted form.
        activity?.finish()
    }

    private fun fillApplyInfo(data : UserUpgradeApply?) {
        // A null record leaves the fields showing their previous text.
        if(data == null) return

        tv_name_fill.text = data.name
        tv_phone_fill.text = data.mobile
        tv_wechat_fill.text = data.wechat
        tv_referrer_fill.text = data.referrerUid
        tv_remark_fill.text = data.remark
    }

    private fun bindClickListeners() {
        bt_matcher_apply.setOnClickListener {
            DatingLogger.info("ApplyMatchMakerFragment","name is ${tv_name_fill.text} phone is ${tv_phone_fill.text}")
            // Checks run in order: phone, empty name, name length, then wechat. The first failure
            // shows its toast and stops the submit. Referrer and remark are never checked. If the
            // view model is null, the phone error toast is shown.
            viewModel?.let {
               // A null record or mobile is checked as an empty string.
               if(it.isPhoneNumLegal(viewModel?.userUpgradeApply?.value?.mobile?:"")) {

                   if(viewModel?.userUpgradeApply?.value?.name.isNullOrEmpty()) {
                       ToastHelper.showResText(R.string.dating_apply_name_null)
                       return@setOnClickListener
                   } else if(viewModel?.userUpgradeApply?.value?.name?.length?: 0 > 8) {
                       ToastHelper.showResText(R.string.dating_apply_name_incorrect)
                       return@setOnClickListener
                   }

                   if(TextUtils.isEmpty(viewModel?.userUpgradeApply?.value?.wechat)) {
                       ToastHelper.showResText(R.string.dating_apply_wechat_null)
                       return@setOnClickListener
                   }
                   viewModel?.submitUpgradeApply()
               } else {
                   ToastHelper.showResText(R.string.dating_apply_phone_incorrect)
               }
            } ?: ToastHelper.showResText(R.string.dating_apply_phone_incorrect)

        }
        apply_name_container.setOnClickListener {
            val title = getString(R.string.dating_apply_matcher_name)
            // Each container follows the same pattern: the dialog opens with the field's current
            // text, and the callback writes the entered text into one field of the shared record.
            showEditDialog(title, tv_name_fill.text.toString()) {
                viewModel?.userUpgradeApply?.run {
                    val data = value
                    data?.name = it
                    // The same instance is assigned back because LiveData setValue notifies
                    // observers even when the object is unchanged, which redraws all five fields.
                    this.value = data
                }
            }
        }

        apply_phone_container.setOnClickListener {
            val title = getString(R.string.dating_apply_matcher_phone)
            showEditDialog(title, tv_phone_fill.text.toString()) {
                viewModel?.userUpgradeApply?.run {
                    val data = value
                    data?.mobile = it
                    this.value = data
                }
            }
        }

        apply_wechat_container.setOnClickListener {
            val title = getString(R.string.dating_apply_matcher_wechat)
            showEditDialog(title, tv_wechat_fill.text.toString()) {
                viewModel?.userUpgradeApply?.run {
                    val data = value
                    data?.wechat = it
                    this.value = data
                }
            }
        }

        apply_referrer_container.setOnClickListener {
            val title = getString(R.string.dating_apply_matcher_referrer)
            showEditDialog(title, tv_referrer_fill.text.toString()) {
                viewModel?.userUpgradeApply?.run {
                    val data = value
                    data?.referrerUid = it
                    this.value = data
                }
            }
        }

        apply_remark_container.setOnClickListener {
            val title = getString(R.string.commonresource_information_remark)
            showEditDialog(title,tv_remark_fill.text.toString()) {
                viewModel?.userUpgradeApply?.run {
                    val data = value
                    data?.remark = it
                    this.value = data
                }
            }
        }
    }

    private fun showEditDialog(title: String, content : String, callback : (String) -> Unit) {
        // Without an attached activity no dialog is shown and the edit is dropped.
        activity?.let {
            CommonBusinessDialogUtil.showTextInputDialog(
                it,
                title,
                callback,
                content
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
