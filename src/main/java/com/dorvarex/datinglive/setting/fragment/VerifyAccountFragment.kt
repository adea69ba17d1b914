/*
 * Lets the user confirm account cancellation by typing an SMS code sent to their login phone. On
 * view creation it wires up the views, then binds to CancelAccountViewModel, whose countdown,
 * mask, toast and success LiveData drive the resend label, the phone summary, toasts and the final
 * redirect. fetchMobileMask is called last. A six-character entry in the PIN field is passed to
 * destroyAccount, and a true cancelSuccess closes the activity stack and opens login with a
 * cancellation flag.
 */
package com.dorvarex.datinglive.setting.fragment

import android.app.Service
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dorvarex.datinglive.commonbusiness.bean.PhoneInfo
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.platform.BaseFragment
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.framework.widget.PinEntryEditText
import com.dorvarex.datinglive.login.ILoginService
import com.dorvarex.datinglive.personal.IUserInfoService
import com.dorvarex.datinglive.setting.R
import com.dorvarex.datinglive.setting.viewmodel.CancelAccountViewModel
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter

class VerifyAccountFragment : BaseFragment() {

    companion object {
        fun newInstance() = VerifyAccountFragment()
    }

    /**
     * Assigned in initViewModel. The click and text listeners created earlier in setupViews read
     * it only when they fire, which is after onViewCreated has finished.
     */
    private lateinit var cancelAccountViewModel: CancelAccountViewModel
    private var countryCode = "+86"
    private lateinit var phoneNumber: String
    /**
     * Last code passed to destroyAccount, so the same six characters are not submitted twice in a
     * row; deleting the last digit of 123456 and retyping it does not resend.
     */
    private var verifyCode = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.setting_verify_account_fragment_layout, container,
            false
        )
    }

    /**
     * fetchMobileMask runs only after every observer is registered, so its mask and toast results
     * have a listener.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews()
        initViewModel()
        cancelAccountViewModel.fetchMobileMask()
    }

    private fun initViewModel() {
        cancelAccountViewModel =
            ViewModelProviders.of(this).get(CancelAccountViewModel::class.java)
        // The view model counts 59 down to 0. Each tick shows the remaining seconds, and at 0 the
        // label switches to the resend text, which the resend click handler checks for.
        cancelAccountViewModel.countdown.observe(this, Observer { count ->
            count?.also {
                requireView().findViewById<TextView>(R.id.login_dl_verify_page_resend_tv).text =
                    getString(R.string.setting_verify_code_resent_count_down, "${it}s")
                if (it == 0) {
                    requireView().findViewById<TextView>(R.id.login_dl_verify_page_resend_tv)
                        .setText(R.string.setting_verify_resend_code)
                }
            }
        })
        // Starts the first wait at once, matching the "60s" label set in setupViews.
        cancelAccountViewModel.startCountdown()
        cancelAccountViewModel.cancelSuccess.observe(this, Observer { success ->
            if (success == true) {
                hideKeyboard()
                // 销毁账号成功跳转到登录
                val activity = activity
                if (activity != null) {
                    // finishAffinity closes this activity and those below it with the same
                    // affinity before login opens, so back navigation does not return to them.
                    activity.finishAffinity()
                    val bundle = Bundle()
                    bundle.putBoolean("cancel_account_key", true)
                    AxisCenter.getService(ILoginService::class.java)
                        ?.also {
                            it.toLogin(activity, bundle)
                        }
                }
            }
        })
        // One shared ToastObserver object serves every instance of this fragment; null messages
        // are skipped.
        cancelAccountViewModel.toastMessage.observe(this, ToastObserver)
        // Fills the summary with the masked number delivered after fetchMobileMask; null values
        // are ignored.
        cancelAccountViewModel.mobileMask.observe(this, Observer { phoneMask ->
            phoneMask?.also {
                requireView().findViewById<TextView>(R.id.login_dl_certify_phone_summary_tv).text =
                    getString(
                        R.string.setting_verify_sent_code_to_the_phone,
                        it
                    )

            }
        })
    }


    private fun setupViews() {
        requireView().findViewById<ImageView>(R.id.certify_phone_page_back).setOnClickListener {
            onBackPressed()
        }
        val loginPhone: PhoneInfo? = AxisCenter.getService(IUserInfoService::class.java)
            ?.getLoginPhone(AuthModelHolder.getUid())
        countryCode = "+${loginPhone?.countryCode}"
        val loginCountryCode = loginPhone?.countryCode
        phoneNumber = "${loginPhone?.phoneNumber}"
        requireView().findViewById<TextView>(R.id.login_dl_verify_page_resend_tv).text =
            getString(R.string.setting_verify_code_resent_count_down, "60s")
        // The resend label doubles as state. A click sends a new code and restarts the timer only
        // when the text equals the resend string, which the countdown observer sets at 0; taps
        // during the countdown do nothing.
        requireView().findViewById<TextView>(R.id.login_dl_verify_page_resend_tv)
            .setOnClickListener {
                if (requireView().findViewById<TextView>(R.id.login_dl_verify_page_resend_tv).text == getString(R.string.setting_verify_resend_code)) {
                    cancelAccountViewModel.sendSmsCode()
                    cancelAccountViewModel.startCountdown()
                }
            }
        requireView().findViewById<PinEntryEditText>(R.id.login_dl_verify_page_sms_code_verify_et)
            .addTextChangedListener(object : TextWatcher {
                // Submits as soon as exactly six characters are present. Shorter or longer input
                // is ignored, and a code equal to the last one submitted is not resent.
                override fun afterTextChanged(s: Editable?) {
                    s?.also {
                        val content = it.toString()
                        if (content.length == 6 && content != verifyCode) {
                            verifyCode = content
                            DatingLogger.info(
                                "CancelAccountVerifhFragment",
                                "bindPhone:countryCode:${loginCountryCode},phoneNumber:${phoneNumber}"
                            )
                            cancelAccountViewModel.destroyAccount(verifyCode)
                        }

                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })
        focusVerifyInput()
    }


    private object ToastObserver : Observer<String> {
        override fun onChanged(t: String?) {
            t?.also {
                ToastHelper.showText(it)
            }
        }

    }


    /**
     * Makes the PIN field focusable and focuses it, then forces the soft keyboard open for the
     * field found through the activity. When the fragment has no activity, the keyboard is not
     * shown.
     */
    private fun focusVerifyInput() {
        requireView().findViewById<PinEntryEditText>(R.id.login_dl_verify_page_sms_code_verify_et).isFocusable =
            true
        requireView().findViewById<PinEntryEditText>(R.id.login_dl_verify_page_sms_code_verify_et).isFocusableInTouchMode =
            true
        requireView().findViewById<PinEntryEditText>(R.id.login_dl_verify_page_sms_code_verify_et)
            .requestFocus()
        activity?.also {
            val imm = it.getSystemService(Service.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(
                it.findViewById<PinEntryEditText>(R.id.login_dl_verify_page_sms_code_verify_et),
                InputMethodManager.SHOW_FORCED
            );
        }
    }

    /**
     * Hides the keyboard using the PIN field's window token, before leaving the screen after a
     * successful cancellation. It does nothing when the fragment has no activity.
     */
    private fun hideKeyboard() {
        val activity = activity
        if (activity != null) {
            val imm =
                activity.getSystemService(Service.INPUT_METHOD_SERVICE) as InputMethodManager
            val view = activity.findViewById<PinEntryEditText>(
                R.id.login_dl_verify_page_sms_code_verify_et
            )
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

}
