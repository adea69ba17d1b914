/*
 * Handles phone-number entry for login. On view creation it reads the from_key argument, sets up
 * the status bar and the back and next-step buttons, then subscribes to LoginViewModel and
 * prefills the number field. Tapping next, when a network is available, passes the country code
 * and number to checkPhoneLegal. The phoneLegal result either opens VerifyFragment in a child
 * transaction or shows an error toast. Back presses go to child fragments that implement
 * IBackPress, newest first, and finish the activity if none of them handles it.
 */
package com.dorvarex.datinglive.login.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.framework.common.IBackPress
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.platform.BaseFragment
import com.dorvarex.datinglive.framework.platform.StatusBarUtils
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.login.R
import com.dorvarex.datinglive.login.viewmodel.LoginViewModel
import tv.athena.util.NetworkUtil
import tv.athena.util.common.KeyboardUtils

/**
 * 手机号码登录页
 * @see PhoneLoginFragment.newInstance
 */
class PhoneLoginFragment : BaseFragment() {
    /**
     * Origin code taken from the from_key argument, 0 when absent; it is passed on to
     * VerifyFragment.
     */
    private var fromKey: Int = 0

    /**
     * Assigned only at the end of observeViewModel; the next-step listener reads it only when
     * clicked, after onViewCreated has completed.
     */
    private lateinit var loginViewModel: LoginViewModel

    companion object PhoneLoginFactory {
        /**
         * Puts from into the arguments bundle under from_key, where onViewCreated reads it back.
         */
        fun newInstance(from: Int): PhoneLoginFragment {
            val phoneLoginFragment = PhoneLoginFragment()
            val bundle = Bundle()
            bundle.putInt("from_key", from)
            phoneLoginFragment.arguments = bundle

            return phoneLoginFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.login_dl_phone_fragment_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        DatingLogger.info("PhoneLoginFragment", "onViewCreated")
        // The elvis covers a null arguments bundle; getInt already returns 0 for a missing key.
        fromKey = arguments?.getInt("from_key") ?: 0
        releaseDisposables()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        HiidoEventReporter.reportPhoneLoginShow()
    }

    /**
     * Turns full-screen mode off with dark status-bar text (onDestroyView turns it back on) and
     * wires the back and next-step buttons.
     */
    private fun releaseDisposables() {
        activity?.let {
            StatusBarUtils.setFullScreenOrNot(it, false)
            StatusBarUtils.setStatusBarTextBlack(it)
        }

        requireView().findViewById<ImageView>(R.id.phone_page_back).setOnClickListener {
            onBackPressed()
        }

        requireView().findViewById<TextView>(R.id.phone_next_step_iv).setOnClickListener {
            activity?.let {
                // Offline, only a toast is shown; the next-click event is reported in both cases.
                if (NetworkUtil.isNetworkAvailable(it)) {
                    loginViewModel.checkPhoneLegal(it.findViewById<TextView>(R.id.phone_country_code_tv).text.toString(),
                            it.findViewById<EditText>(R.id.phone_input_et).text.toString())
                } else {
                    ToastHelper.showResText(R.string.commonresource_network_invalid)
                }
            }

            HiidoEventReporter.reportPhoneNextClick()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.let {
            StatusBarUtils.setFullScreenOrNot(it, true)
        }
    }

    /**
     * 弹出软键盘
     */
    private fun showKeyboardDelayed() {
        // Requests the keyboard 500 ms later; the inner lookup goes through the nullable view, so
        // it yields null if the view has been destroyed by then.
        requireView().findViewById<EditText>(R.id.phone_input_et).postDelayed({
            KeyboardUtils.showSoftInput(view?.findViewById<EditText>(R.id.phone_input_et))
        }, 500)
    }

    private fun observeViewModel() {
        val phoneViewModel: LoginViewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        phoneViewModel.phoneLegal.observe(this, Observer {
            // Null values are skipped. true adds VerifyFragment over login_container with a
            // back-stack entry, so a back press returns to this page.
            it ?: return@Observer
            if (it) {
                childFragmentManager.beginTransaction()
                        .add(R.id.login_container, VerifyFragment.newInstance(loginViewModel.getCountryCode(), loginViewModel.getPhoneNumber(), fromKey),
                                "VerifyFragment")
                        .addToBackStack("VerifyFragment")
                        .commit()
            } else {
                ToastHelper.showResText(R.string.login_dl_phone_number_incorrect)
            }
        })

        // Each count reveals the hint text and formats the count into the string resource.
        phoneViewModel.oppositeSexCount.observe(this, Observer {
            it ?: return@Observer
            requireView().findViewById<TextView>(R.id.phone_login_match_opposite_sex_tv).also { textView ->
                textView.visibility = View.VISIBLE
                textView.text = getString(R.string.login_dl_phone_login_page_match_opposite_sex, it)
            }
        })

        // An empty stored number opens the keyboard and reports fill type 2; a stored number
        // reports 1. The field is filled either way, and the cursor is placed at the end of the
        // text.
        val localPhoneNumber = phoneViewModel.getLocalPhoneNumber()
        if (TextUtils.isEmpty(localPhoneNumber)) {
            showKeyboardDelayed()

            HiidoEventReporter.reportPhoneNumberFill(2)
        } else {
            HiidoEventReporter.reportPhoneNumberFill(1)
        }
        requireView().findViewById<EditText>(R.id.phone_input_et).setText(localPhoneNumber)
        requireView().findViewById<EditText>(R.id.phone_input_et).setSelection(requireView().findViewById<EditText>(R.id.phone_input_et).text.length)

        // The reply arrives through the oppositeSexCount observer registered above.
        phoneViewModel.requestOppositeSexCount()

        loginViewModel = phoneViewModel
    }

    private fun hideKeyboard() {
        activity?.let {
            KeyboardUtils.hideSoftInput(it)
        }
    }

    override fun onBackPressed(): Boolean {
        hideKeyboard()
        // Children are asked newest first, and the first one that returns true ends the walk.
        // Otherwise the activity finishes, and true is returned in every case.
        childFragmentManager.fragments.reversed().forEach {
            if (it is IBackPress && it.onBackPressed()) {
                return true
            }
        }

        activity?.finish()

        return true
    }
}
