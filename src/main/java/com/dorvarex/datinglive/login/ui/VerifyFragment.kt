/*
 * Drives the SMS-code page. It reads the country code, phone number and an entry value from its
 * arguments, asks LoginViewModel to send a code, and shows a resend countdown in seconds. Typing
 * four digits into the pin field submits the code. The model's loginState, bindSuccess and
 * errorMessage LiveData then decide whether to report, navigate home, open registration, show a
 * toast or finish the activity. setupViews runs before observeViewModel assigns loginViewModel,
 * which works only because the listeners that use the model fire later, on user input.
 */
package com.dorvarex.datinglive.login.ui

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.platform.BaseFragment
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.framework.widget.PinEntryEditText
import com.dorvarex.datinglive.home.HomeTabIndex
import com.dorvarex.datinglive.home.IHomeService
import com.dorvarex.datinglive.login.ILoginService
import com.dorvarex.datinglive.login.R
import com.dorvarex.datinglive.login.viewmodel.LoginViewModel
import tv.athena.core.axis.AxisCenter

class VerifyFragment : BaseFragment() {

    /**
     * Starts as "+86", but onCreate replaces it with "+" plus the int argument, so countryCode 86
     * becomes "+86" and 1 becomes "+1".
     */
    private var countryCode: String = "+86"
    /**
     * Assigned only when arguments exist; a fragment created without newInstance leaves it unset,
     * and the first read throws UninitializedPropertyAccessException.
     */
    private lateinit var phoneNumber: String
    private lateinit var loginViewModel: LoginViewModel
    /**
     * The last code handed to loginWithSms, kept so the same four digits are not submitted twice
     * in a row.
     */
    private var verifyCode: String = ""

    /**
     * Entry value from the arguments, left at -1 when there are none; it selects the report codes
     * and where a successful login leads.
     */
    private var from: Int = -1

    companion object {
        fun newInstance(countryCode: Int, phoneNumber: String, from: Int): VerifyFragment {
            val fragment =
                VerifyFragment()
            val bundle = Bundle()
            bundle.run {
                putInt("countryCode", countryCode)
                putString("phoneNumber", phoneNumber)
                putInt("from", from)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            countryCode = "+${it.getInt("countryCode")}"
            phoneNumber = it.getString("phoneNumber")!!
            from = it.getInt("from")
        }
        DatingLogger.debug("VerifyFragment", "onCreate from = $from")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.login_dl_verify_fragment_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews()
        observeViewModel()

        // Only entry values 0 and 11 report a page show, with 2 and 1 respectively; any other
        // value reports nothing.
        if (from == 0) {
            HiidoEventReporter.reportVerifyPageShow(2)
        } else if (from == 11) {
            HiidoEventReporter.reportVerifyPageShow(1)
        }
    }

    private fun setupViews() {
        requireView().findViewById<ImageView>(R.id.certify_phone_page_back)
            .setOnClickListener {
                loginViewModel.cancelCountdown()
                onBackPressed()
            }

        requireView().findViewById<TextView>(R.id.login_dl_certify_phone_summary_tv).also {
            it.text =
                getString(R.string.login_dl_verify_sent_code_to_the_phone, countryCode, phoneNumber)
        }

        // Shows "60s" straight away, until the first countdown value arrives from the view model.
        val resendTv = requireView().findViewById<TextView>(R.id.login_dl_verify_page_resend_tv)
            .also { it.text = getString(R.string.login_dl_verify_code_resent_count_down, "60s") }

        requireView().findViewById<Button>(R.id.login_dl_verify_page_resend_bt)
            .also {
                // Restarts the cycle: requests a new code, restarts the countdown, and swaps the
                // button for the countdown text, which the countdown observer hides again at zero.
                it.setOnClickListener { resendBt ->
                    loginViewModel.requestSmsCode(countryCode, phoneNumber)
                    loginViewModel.startCountdown()
                    resendTv.visibility = View.VISIBLE
                    resendBt.visibility = View.GONE
                    HiidoEventReporter.reportResendClick()
                }
            }

        requireView().findViewById<PinEntryEditText>(R.id.login_dl_verify_page_sms_code_verify_et)
            .also {
                it.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        val input: String = s.toString()
                        // Submits once the field holds exactly four characters that differ from
                        // the last submission: typing 1234 submits, deleting to 123 and retyping
                        // 1234 does not, while 1235 does.
                        if (input.length == 4 && input != verifyCode) {
                            verifyCode = input
                            loginViewModel.loginWithSms(verifyCode)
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
            }

        showKeyboard()
    }

    private fun showKeyboard() {
        requireView().findViewById<PinEntryEditText>(R.id.login_dl_verify_page_sms_code_verify_et)
            .also {
                it.run {
                    // Makes the pin field focusable and gives it focus before the input method is
                    // asked, with SHOW_FORCED, to show the keyboard for it.
                    isFocusable = true
                    isFocusableInTouchMode = true
                    requestFocus()
                }
            }

        this.activity?.also { activity ->
            val inputManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The field is looked up again through the activity's view tree, which finds the same
            // view only while this fragment's view is attached to that activity.
            inputManager.showSoftInput(
                activity.findViewById<PinEntryEditText>(R.id.login_dl_verify_page_sms_code_verify_et),
                InputMethodManager.SHOW_FORCED
            )
        }
    }

    private fun hideKeyboard() {
        activity?.also { activity ->
            val inputManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Uses the pin field's window token to close the keyboard on that window; flags 0 adds
            // no extra hide conditions.
            inputManager.hideSoftInputFromWindow(
                activity.findViewById<PinEntryEditText>(R.id.login_dl_verify_page_sms_code_verify_et).windowToken,
                0
            )
        }
    }

    private fun observeViewModel() {
        // ViewModelProviders.of(this) scopes the model to this fragment, so its countdown and
        // login state outlive configuration changes but are not shared with other fragments.
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
            .also {
                it.countdown.observe(this, androidx.lifecycle.Observer { count ->
                    if (count != null) {
                        val resendTv: TextView =
                            requireView().findViewById(R.id.login_dl_verify_page_resend_tv)
                        resendTv.text = getString(
                            R.string.login_dl_verify_code_resent_count_down,
                            "${count}s"
                        )
                        // At 0 the text becomes INVISIBLE, keeping its layout space, and the
                        // resend button appears; higher values only refresh the text, e.g. 42
                        // shows "42s".
                        if (count == 0) {
                            resendTv.visibility = View.INVISIBLE
                            requireView()
                                .findViewById<Button>(R.id.login_dl_verify_page_resend_bt)
                                .visibility = View.VISIBLE
                            HiidoEventReporter.reportResendShow()
                        }
                    }
                })

                it.startCountdown()

                it.loginState.observe(this, androidx.lifecycle.Observer { state ->

                    if (state != null) {
                        DatingLogger.debug("VerifyFragment", "loginState status = $state, from = $from")
                        // States other than 2, 3 and 4 are ignored. State 2 only reports a result
                        // of 2, while 3 and 4 both report 1.
                        when (state) {

                            2 -> {
                                HiidoEventReporter.reportLoginResult(
                                    2,
                                    from
                                )
                            }

                            3 -> {
                                //登录成功，从登录入口进入时跳转到首页，否则提示绑定成功
                                AxisCenter.getService(ILoginService::class.java)
                                    ?.onBindSuccess()

                                // With no attached activity nothing navigates or finishes, but the
                                // result is still reported. For entry 0 or 11 the keyboard is
                                // closed and home opens before finishing; any other entry gets a
                                // success toast instead.
                                this.activity?.let { activity ->
                                    if (from == 0 || from == 11) {
                                        hideKeyboard()
                                        AxisCenter.getService(IHomeService::class.java)
                                            ?.navigateTo(activity, HomeTabIndex.Home)
                                    } else {
                                        ToastHelper.showResText(R.string.login_bind_phone_success)
                                    }
                                    activity.finish()
                                }
                                HiidoEventReporter.reportLoginResult(1, from)
                            }

                            4 -> {
                                //未注册用户登录成功，跳转到注册页
                                AxisCenter.getService(ILoginService::class.java)
                                    ?.onBindSuccess()
                                hideKeyboard()
                                // Unlike state 3, this requires an attached activity and throws if
                                // the fragment is detached.
                                val activity = this.activity!!
                                // Entry 0 passes 4 to the registration page, and every other entry
                                // passes 3; e.g. from 11 gives 3.
                                RegisterInfoActivity.start(
                                    activity,
                                    if (from == 0) 4 else 3
                                )
                                HiidoEventReporter.reportLoginResult(1, from)
                            }

                            else -> {
                            }
                        }
                    }
                })

                //绑定成功
                it.bindSuccess
                    .observe(this, BindStateObserver(it, this@VerifyFragment))

                // A null or empty message falls back to the generic bind-failure string.
                it.errorMessage.observe(this, androidx.lifecycle.Observer { errorMsg ->
                    val msg =
                        if (TextUtils.isEmpty(errorMsg)) getString(R.string.login_bind_phone_fail) else errorMsg!!
                    showToast(msg)
                })

                it.requestSmsCode(countryCode, phoneNumber)
            }
    }

    private fun showToast(s: String) {
        // Uses the application context so the toast does not depend on this fragment's activity;
        // it is long and centred.
        Toast.makeText(AppConfig2.getAppContext(), s, Toast.LENGTH_LONG)
            .apply { setGravity(Gravity.CENTER, 0, 0) }.show()
    }

    /**
     * Stops the countdown before popping so no further ticks reach this page; the method always
     * returns true.
     */
    override fun onBackPressed(): Boolean {
        loginViewModel?.cancelCountdown()
        popSelf()
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()


    }

    /**
     * Named observer for bindSuccess: null and false are ignored, while true notifies
     * ILoginService, closes the keyboard, shows a success toast and finishes the host activity.
     */
    private class BindStateObserver(
        private val viewModel: LoginViewModel,
        private val fragment: VerifyFragment
    ) : Observer<Boolean?> {
        override fun onChanged(value: Boolean?) {
            onBindStateChanged(value)
        }

        fun onBindStateChanged(value: Boolean?) {
            value?.also {
                DatingLogger.debug(
                    "VerifyFragment",
                    "bindState = ${viewModel.bindSuccess.value},from = ${fragment.from}"
                )
                if (it) {
                    AxisCenter.getService(ILoginService::class.java)?.onBindSuccess()
                    fragment.hideKeyboard()
                    ToastHelper.showResText(R.string.login_bind_phone_success)
                    // Throws if the fragment is no longer attached when the bind succeeds.
                    val activity = fragment.activity!!
                    activity.finish()
                }
            }
        }
    }
}
