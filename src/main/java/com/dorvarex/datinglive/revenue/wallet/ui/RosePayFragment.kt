/*
 * Shows a payment screen for one product passed in the fragment arguments as JSON, lets the user
 * pick a payment way, and starts the payment through CurrencyRecordViewModel. launch serializes
 * the product into a Bundle, and onCreate parses it back and works out the pay mode. onViewCreated
 * sets up the view model, the price button and the pay-way list before it binds the click handler.
 * The pay callback leads to onPayResult or onPayFailed. Each of these clears the paying flag,
 * opens the result page, finishes the host activity, reports the outcome and defers the dismissal
 * of the waiting dialog to an idle handler.
 */
package com.dorvarex.datinglive.revenue.wallet.ui

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.platform.BaseFragment
import com.dorvarex.datinglive.framework.platform.WrapFragmentActivity
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.reven.BaggageRefreshEvent
import com.dorvarex.datinglive.reven.PayFirstSuccessEvent
import com.dorvarex.datinglive.reven.ProductPayBackRose
import com.dorvarex.datinglive.revenue.R
import com.dorvarex.datinglive.revenue.util.PayResultHelper
import com.dorvarex.datinglive.revenue.util.PriceFormatter
import com.dorvarex.datinglive.revenue.wallet.adapter.PayWayAdapter2
import com.dorvarex.datinglive.revenue.wallet.data.PayWayBean
import com.dorvarex.datinglive.revenue.wallet.data.PayWayProvider
import com.dorvarex.datinglive.revenue.wallet.event.PayResultEventData
import com.dorvarex.datinglive.revenue.wallet.viewmodel.CurrencyRecordViewModel
import com.dorvarex.datinglive.trackingio.ITrackingioApi
import com.google.gson.Gson
import com.yy.mobile.framework.revenuesdk.payapi.IPayCallback
import com.yy.mobile.framework.revenuesdk.payapi.bean.ProductInfo

import tv.athena.core.axis.AxisCenter
import tv.athena.klog.api.KLog
import tv.athena.util.NetworkUtil

/**
 * 支付页
 */
class RosePayFragment : BaseFragment() {

    companion object {
        val TAG: String = RosePayFragment::class.java.simpleName

        /**
         * Serializes the product with Gson under "KEY_DATA", which onCreate reads back, so the key
         * and the type must change together.
         */
        fun launch(context: Context, productInfo: ProductPayBackRose, title: String) {
            val bundle = Bundle()
            bundle.putString("KEY_DATA", Gson().toJson(productInfo))
            WrapFragmentActivity.start(
                context, title, RosePayFragment::class.java, bundle
            )
        }
    }

    private var viewModel: CurrencyRecordViewModel? = null
    private var adapter: PayWayAdapter2? = null
    private var productInfo: ProductInfo? = null
    private var productPayBackRose: ProductPayBackRose? = null
    private var dialog: AlertDialog? = null
    /**
     * Set to true when a payment starts and reset to false by both the success path and the
     * failure path.
     */
    private var paying = false // 正在支付中
    /**
     * Passed to every HiidoEventReporter call in this fragment, so the start, success and failure
     * reports all carry the same mode.
     */
    private var payMode = 1 // 充值模式 2首充 1常规充值

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the argument is missing, Gson returns null for a null string, so productPayBackRose
        // and productInfo stay null and the click guard later blocks payment.
        productPayBackRose = Gson().fromJson(arguments?.getString("KEY_DATA"), ProductPayBackRose::class.java)
        productInfo = productPayBackRose?.productInfo
        // A test product (as PriceFormatter decides) gives mode 2, and any other product or a
        // missing product gives mode 1.
        payMode = if (productInfo != null && PriceFormatter.isTestProduct(productInfo!!)) {
            2
        } else {
            1
        }
        HiidoEventReporter.reportIntAG(payMode)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_rose_buy_pay, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without an attached activity nothing is set up, so the pay button never gets a click
        // listener.
        val activity = activity ?: return
        initViewModel()
        initViews(activity, view)
        bindClick(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(CurrencyRecordViewModel::class.java)
    }

    private fun initViews(context: Context, view: View) {

        // Fills the confirm_pay format string with the formatted product price, so the button
        // label shows the amount to be charged.
        requireView().findViewById<TextView>(R.id.fragment_rose_buy_pay_tv_pay).text = String.format(
            getString(R.string.confirm_pay),
            PriceFormatter.formatProductPrice(productInfo)
        )

        // The adapter owns this list and tracks which way the user has selected, and bindClick
        // reads that selection when the button is pressed.
        val wayList = PayWayProvider.createBigPayWays(context)
        adapter = PayWayAdapter2(context, wayList)

        requireView().findViewById<RecyclerView>(R.id.fragment_rose_buy_pay_rcv).apply {
            adapter = this@RosePayFragment.adapter
            layoutManager = LinearLayoutManager(context)
        }
    }

    private fun bindClick(view: View) {
        requireView().findViewById<TextView>(R.id.fragment_rose_buy_pay_tv_pay).setOnClickListener {

            // Any missing dependency makes the click do nothing, with no toast and no change to
            // the paying flag.
            if (adapter == null || productInfo == null || activity == null) {
                return@setOnClickListener
            }

            // Without a network the click only shows a toast, so no dialog opens and no payment
            // starts.
            if (!NetworkUtil.isNetworkAvailable(AppConfig2.getAppContext())) {
                val errorString = AppConfig2.getAppContext()
                    .getString(R.string.network_error)
                ToastHelper.showText(errorString)
                return@setOnClickListener
            }

            paying = true
            // The selected way is captured once here, so both callbacks report against the way
            // chosen at click time.
            val payWay = adapter!!.selectedPayWay!!
            val payCallback = object : IPayCallback<String> {

                override fun onPayStart() {
                    KLog.info(TAG, "支付开始")
                }

                override fun onFail(code: Int, failReason: String) {
                    onPayFailed(code, failReason, payWay)
                }

                override fun onSuccess(result: String) {
                    onPayResult(result, payWay)
                }
            }

            val activity = activity!!

            // The dialog is stored in a field so the idle handlers in the result paths can dismiss
            // it.
            dialog = PayResultHelper.showWaitingPayDialog(activity, payWay)

            // Test products are paid through payWithProducts, which takes no ProductInfo, while
            // regular products pass their ProductInfo explicitly.
            if (PriceFormatter.isTestProduct(productInfo!!)) {
                viewModel?.payWithProducts(activity, payWay.payType, payCallback)
            } else {
                viewModel?.payWithProductInfo(activity, payWay.payType, productInfo!!, payCallback)
            }
        }
    }

    private fun onPayResult(result: String, bean: PayWayBean) {
        paying = false
        // A callback that arrives after the fragment is inactive produces no result page, toast,
        // event or report.
        if (!isFragmentActive()) {
            return
        }
        openResultPage(
            PayResultEventData(
                true,
                getPayProductName(),
                productInfo!!.srcCurrencySymbol,
                productInfo!!.srcAmount!!,
                System.currentTimeMillis(),
                "111"
            )
        )

        // Runs once when the calling thread's queue goes idle, after the result page launch and
        // the finish have been queued. Returning false removes the handler after one run. Test
        // products also refresh the baggage and go back, and every success posts
        // PayFirstSuccessEvent.
        Looper.myQueue().addIdleHandler {
            dialog?.dismiss()
            if (PriceFormatter.isTestProduct(productInfo!!)) {
                RxBus.getDefault()
                    .post(BaggageRefreshEvent())
                onBackPressed()
            }
            RxBus.getDefault().post(PayFirstSuccessEvent())
            false
        }
        //支付成功
        var desc = getString(R.string.pay_success)
        if (PriceFormatter.isTestProduct(productInfo!!)) {
            desc = getString(R.string.first_pay_success_tips)
        } else {
            if (productPayBackRose?.payBackRose != null
                && !TextUtils.isEmpty(productPayBackRose?.payBackRose!!.tip)
            ) {
                desc = desc + "," + productPayBackRose?.payBackRose!!.tip
            }
        }
        ToastHelper.showText(desc)

        // The tracking service is optional, so the call is skipped when AxisCenter has no
        // ITrackingioApi.
        AxisCenter.getService(ITrackingioApi::class.java)?.setOrderAndPayment(
            productInfo!!.srcAmount!!,
            bean.paymentType
        )

        // The second argument is 1 here and 2 in onPayFailed, so it marks success or failure for
        // the same payMode.
        HiidoEventReporter.reportIntIntC(payMode, 1)
        // Only products that carry a payBackRose report the payback event and post the whole
        // ProductPayBackRose on RxBus.
        if (productPayBackRose?.payBackRose != null) {
            HiidoEventReporter.reportPayBackD(
                PriceFormatter.formatProductPrice(productPayBackRose?.productInfo),
                1, 2
            )
            RxBus.getDefault().post(productPayBackRose!!)
        }
        DatingLogger.debug(TAG, "充值成功 result = $result,productInfo = $productInfo")
    }

    private fun onPayFailed(code: Int, failReason: String, bean: PayWayBean) {
        paying = false
        if (!isFragmentActive()) {
            return
        }
        KLog.info(TAG, "onFail code=$code, failReason =$failReason")
        openResultPage(
            PayResultEventData(
                false, getPayProductName(), productInfo!!.srcCurrencySymbol,
                productInfo!!.srcAmount!!, System.currentTimeMillis(), "111"
            )
        )

        // The same deferred dismissal as on success, but no events are posted.
        Looper.myQueue().addIdleHandler {
            dialog?.dismiss()
            if (PriceFormatter.isTestProduct(productInfo!!)) {
                onBackPressed()
            }
            false
        }
        //支付失败
        context?.let {
            PayResultHelper.showPayError(it, code, bean)
        }
        HiidoEventReporter.reportIntIntC(payMode, 2)
        if (productPayBackRose?.payBackRose != null) {
            HiidoEventReporter.reportPayBackD(
                PriceFormatter.formatProductPrice(productPayBackRose?.productInfo),
                2, 2
            )
        }
    }

    /**
     * Test products get a fixed product name, and other products show the rose count taken from
     * destAmount.
     */
    private fun getPayProductName(): String = if (PriceFormatter.isTestProduct(productInfo!!)) {
        getString(R.string.first_pay_product_name)
    } else {
        getString(R.string.pay_result_rose_count, productInfo!!.destAmount)
    }

    /**
     * Finishing the host activity after launching the result page means Back does not return to
     * this payment screen.
     */
    private fun openResultPage(data: PayResultEventData) {
        val activity = activity ?: return
        PayResultFragment.launch(activity, data)
        activity.finish()
    }
}
