/*
 * Shows the outcome of a payment passed in as a PayResultEventData parcel. launch stores the
 * parcel in the arguments, and onCreate reads it. onViewCreated finishes the activity when the
 * parcel is missing. Otherwise, after a successful payment it asks the WalletApi service to update
 * the balance, then fills the views and wires the contact and back buttons.
 */
package com.dorvarex.datinglive.revenue.wallet.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.platform.BaseFragment
import com.dorvarex.datinglive.framework.platform.WrapFragmentActivity
import com.dorvarex.datinglive.reven.WalletApi
import com.dorvarex.datinglive.revenue.R
import com.dorvarex.datinglive.revenue.util.PriceFormatter
import com.dorvarex.datinglive.revenue.wallet.event.PayResultEventData
import com.dorvarex.webview.WebViewLauncher
import kotlinx.android.synthetic.main.fragment_pay_result.*
import java.text.SimpleDateFormat
import java.util.Locale

class PayResultFragment : BaseFragment() {
    companion object {
        private val TAG = PayResultFragment::class.java.simpleName
        fun launch(context: Context, payResultEventData: PayResultEventData) {
            val title = context.getString(R.string.pay_result)
            val bundle = Bundle()
            bundle.putParcelable(KEY_PAY_RESULT, payResultEventData)
            WrapFragmentActivity.start(context, title, PayResultFragment::class.java, bundle)
        }

        /**
         * The key is shared by launch and onCreate.
         */
        private const val KEY_PAY_RESULT = "PAY_RESULT_KEY"
    }

    /**
     * Stays null when there are no arguments or no parcel under the key.
     */
    private var payResult: PayResultEventData? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            payResult = getParcelable(KEY_PAY_RESULT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pay_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This check comes first, so the !! uses in bindPayResult cannot meet a null.
        if (payResult == null) {
            activity?.finish()
            return
        }
        payResult?.apply {
            if (result) {
                // Only a successful result triggers the update; the ?. skips the call when
                // getService returns null.
                tv.athena.core.axis.AxisCenter.getService(WalletApi::class.java)?.updateRoseBalanceConsume()
            }
        }
        activity?.let {
            bindPayResult(it)
            releaseDisposables()
        }
    }

    private fun bindPayResult(context: Context) {
        // The same result flag selects both the icon and the text.
        val resultMark: Int = if (payResult!!.result) R.drawable.pay_result_success_mark else R.drawable.pay_result_fail_mark
        fragment_pay_result_iv_result.setImageResource(resultMark)
        val result = if (payResult!!.result) getString(R.string.transaction_success) else getString(R.string.transaction_fail)
        fragment_pay_result_tv_result.text = result
        fragment_pay_result_tv_goods_name.text = String.format(getString(R.string.pay_result_goods_name), payResult!!.productName)
        fragment_pay_result_tv_price.text = PriceFormatter.formatAmount(payResult!!.srcAmount, payResult!!.srcCurrencySymbol)
        // The time shown is the device's current time when the view is bound, not a value from the
        // payment data. It is formatted with a fixed pattern in the default locale.
        fragment_pay_result_tv_transaction_times.text = String.format(getString(R.string.transaction_times), SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(System.currentTimeMillis()))
        // The phone number is read from AppPreferences under this key, and the given fallback is
        // used when the key is not set.
        fragment_pay_result_tv_clients_phone.text = String.format(getString(R.string.clients_phone), AppPreferences.getInstance().getString("pay_result_client_phone", "000-00000000"))
    }

    private fun releaseDisposables() {
        fragment_pay_result_tv_contact_client.setOnClickListener {
            openContactPage()
        }
        // Back closes the hosting activity instead of returning inside it.
        fragment_pay_result_tv_back.setOnClickListener {
            activity?.finish()
        }

    }

    private fun openContactPage() {
        // Opens a fixed page through WebViewLauncher, using the host activity.
        WebViewLauncher.launch(activity, "http://m.openapp.example/et/topic?pageId=000000000000000000000000&defaultLang=zh&projectName=example")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
