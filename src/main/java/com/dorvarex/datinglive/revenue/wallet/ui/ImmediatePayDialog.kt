/*
 * Shows a bottom-sheet recharge dialog that lists rose products and payment methods, preselects a
 * product from a target amount, and runs a payment for the chosen pair. onViewCreated does the
 * setup in a fixed order: subscribe to the view model's product list, build the views and the
 * subclass-supplied adapters, register a balance listener and request products, then attach the
 * pay click handler. Each product list that arrives sets the pay-back banner, the preselected item
 * and an impression report. Payment callbacks open a result page, dismiss the waiting dialog once
 * the queue is idle, and report the outcome. Subclasses supply the scene type, both adapters and
 * any extra view binding.
 */
package com.dorvarex.datinglive.revenue.wallet.ui

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.annotation.RequiresApi
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager

import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.framework.common.BasicConfig
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.liveroom.ILiveRoomInfoMgr
import com.dorvarex.datinglive.reven.PayFirstSuccessEvent
import com.dorvarex.datinglive.reven.ProductPayBackRose
import com.dorvarex.datinglive.reven.ProductPaybackRoseList
import com.dorvarex.datinglive.reven.RoseBalanceChangedListener
import com.dorvarex.datinglive.reven.WalletApi
import com.dorvarex.datinglive.revenue.R
import com.dorvarex.datinglive.revenue.giftbar.decoration.GridSpacingItemDecoration
import com.dorvarex.datinglive.revenue.util.MoneyFormatter
import com.dorvarex.datinglive.revenue.util.PayResultHelper
import com.dorvarex.datinglive.revenue.util.PriceFormatter
import com.dorvarex.datinglive.revenue.wallet.adapter.BaseProductAdapter
import com.dorvarex.datinglive.revenue.wallet.adapter.PayWayAdapter
import com.dorvarex.datinglive.revenue.wallet.data.PayWayBean
import com.dorvarex.datinglive.revenue.wallet.data.PayWayProvider
import com.dorvarex.datinglive.revenue.wallet.event.PayResultEventData
import com.dorvarex.datinglive.revenue.wallet.viewmodel.CurrencyRecordViewModel
import com.dorvarex.datinglive.trackingio.ITrackingioApi
import com.yy.mobile.framework.revenuesdk.payapi.IPayCallback
import com.yy.mobile.framework.revenuesdk.payapi.bean.ProductInfo

import kotlinx.android.synthetic.main.dialog_immediate_pay.*

import tv.athena.util.common.SizeUtils

/**
 * 充值界面
 */
abstract class ImmediatePayDialog : androidx.fragment.app.DialogFragment() {
    /**
     * Created in setupViews by the subclass factory; updateProductList writes its selection, and
     * the pay button reads the selected product from it.
     */
    private var productAdapter: BaseProductAdapter? = null
    private var payWayAdapter: PayWayAdapter? = null
    private var viewModel: CurrencyRecordViewModel? = null
    /**
     * Waiting dialog shown while a payment runs; both payment callbacks dismiss it from an idle
     * handler.
     */
    private var payDialog: AlertDialog? = null
    /**
     * Cached balance that roseListener updates; it starts at 0, so the label reads zero until the
     * first change arrives.
     */
    private var myRoseBalance = 0L
    /** 用户充值想买的金额，未设置或者为0时不按金额预选 */
    private var targetAmount = 0L

    /**
     * Only updateProductList reads this, so it must be set before a product list arrives to affect
     * preselection.
     */
    fun setTargetAmount(amount: Long) {
        targetAmount = amount
    }

    /**
     * A null list is ignored. INVISIBLE rather than GONE keeps the pay-back text's space in the
     * layout. viewModel is assigned only after the observer is attached, and refreshProducts
     * depends on it being non-null.
     */
    private fun observeViewModel() {
        val vm = ViewModelProviders.of(this).get(CurrencyRecordViewModel::class.java)
        vm.productPaybackRoseList.observe(this, Observer<ProductPaybackRoseList?> { roseList ->
            if (isActivityAlive() && roseList != null) {
                if (!roseList.giveAwayDesc.isNullOrEmpty()) {
                    dialog_wallet_tv_pay_back_rose.visibility = View.VISIBLE
                    dialog_wallet_tv_pay_back_rose.text = roseList.giveAwayDesc
                } else {
                    dialog_wallet_tv_pay_back_rose.visibility = View.INVISIBLE
                }
                updateProductList(roseList.list)
            }
        })
        viewModel = vm
    }

    /**
     * 用户从哪个界面点击充值，用于统计
     */
    var payFrom = 2
    /**
     * 用户点击充值按钮的位置，用于统计
     */
    var payPosition = 0

    companion object {
        val TAG = ImmediatePayDialog::class.java.simpleName
    }

    /**
     * The transparent window background leaves only the inflated layout visible; onCreateDialog
     * configures the window itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 设置背景透明色
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 设置界面
        return inflater.inflate(R.layout.dialog_immediate_pay, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = context
        if (context != null) {
            // This must come before registerRoseListener, because that call's product request goes
            // through viewModel, which is null until it is set here.
            observeViewModel()
            setupViews(context, view)
            registerRoseListener()
            setupPayButton()
            // Reports that the dialog was shown, with the origin fields and the room info. Like
            // the rest of the setup, it is skipped when context is null.
            HiidoEventReporter.reportIntIntIntLongB(payFrom, payPosition, roomTypeCode, roomSid)
        }
    }

    /**
     * Payment callbacks use this to skip UI work after the host activity is destroyed or the
     * fragment is detached or removed.
     */
    fun isActivityAlive(): Boolean {
        val activity = activity
        return if (activity != null) {
            if (!activity.isDestroyed) {
                isAdded && !isDetached
            } else false
        } else false
    }

    /**
     * If the wallet service is unavailable, no listener is registered, but the product request
     * still goes out.
     */
    private fun registerRoseListener() {
        val walletApi = tv.athena.core.axis.AxisCenter.getService(WalletApi::class.java)
        walletApi?.registerRoseChangedListener(roseListener)
        refreshProducts()
    }

    /**
     * Unregisters the same roseListener instance that registerRoseListener added.
     */
    override fun onDestroy() {
        super.onDestroy()
        val walletApi = tv.athena.core.axis.AxisCenter.getService(WalletApi::class.java)
        walletApi?.unRegisterRoseChangedListener(roseListener)
    }

    /**
     * Scene code read by roomTypeCode and roomSid; only 10002 makes them query the live room.
     */
    abstract fun getSceneType(): Int

    @RequiresApi(Build.VERSION_CODES.CUPCAKE)
    override fun onPause() {
        super.onPause()
        // Setting the animation resource to 0 makes the window's later transitions play without
        // animation.
        dialog?.window?.setWindowAnimations(0)
    }

    abstract fun createPayWayAdapter(context: Context, payWayData: java.util.ArrayList<PayWayBean>): PayWayAdapter
    abstract fun createProductAdapter(context: Context, data: java.util.ArrayList<ProductPayBackRose>): BaseProductAdapter
    /**
     * Called first in setupViews, before either adapter exists.
     */
    abstract fun bindViews(context: Context, rootView: View)

    /**
     * 初始化界面
     */
    private fun setupViews(context: Context, rootView: View) {
        bindViews(context, rootView)
        refreshMyRoseText()
        // A tap on the root view dismisses the dialog. Children that consume their own clicks are
        // not affected.
        rootView.setOnClickListener { dismiss() }
        // 鲜花数量部分
        productAdapter = createProductAdapter(context, java.util.ArrayList())
        // Whenever the adapter invokes this callback with a product, the pay label switches to
        // that product's price and a pay-back impression is reported.
        productAdapter?.bindCallback = { _, _, productPayBackRose ->
            // 更新支付按钮文案
            updatePayButton(context, productPayBackRose.productInfo)
            reportPayBackRoseShown(productPayBackRose)
        }
        dialog_wallet_rcv_product.adapter = productAdapter
        // The item decoration's column count of 3 matches the grid's span of 3; both lists use 4dp
        // spacing.
        dialog_wallet_rcv_product.layoutManager = GridLayoutManager(context, 3)
        dialog_wallet_rcv_product.addItemDecoration(GridSpacingItemDecoration(SizeUtils.dp2px(4f), SizeUtils.dp2px(4f), 3))

        // 支付方式部分
        payWayAdapter = createPayWayAdapter(context, PayWayProvider.createPayWays(context))
        dialog_wallet_rcv_pay_way.adapter = payWayAdapter
        dialog_wallet_rcv_pay_way.layoutManager = GridLayoutManager(context, 3)
        dialog_wallet_rcv_pay_way.addItemDecoration(GridSpacingItemDecoration(SizeUtils.dp2px(4f), SizeUtils.dp2px(4f), 3))
    }

    /**
     * Formats srcAmount as RMB into the immediate_pay template. The relayout runs once, when the
     * current thread's queue next goes idle; returning false removes the handler.
     */
    private fun updatePayButton(context: Context, productInfo: ProductInfo) {
        val rmb = MoneyFormatter.formatRmb(productInfo.srcAmount)
        dialog_wallet_btn_pay.text = String.format(context.getString(R.string.immediate_pay), rmb)
        Looper.myQueue().addIdleHandler {
            dialog_wallet_btn_pay.requestLayout()
            false
        }
    }

    /**
     * The wallet service calls this with each new balance; it caches the value and redraws the
     * label.
     */
    private val roseListener = object : RoseBalanceChangedListener {
        override fun onChanged(roseBalance: Long) {
            myRoseBalance = roseBalance
            refreshMyRoseText()
        }
    }

    private fun refreshMyRoseText() {
        // The synthetic view can be null once the view is gone; the let then skips the update.
        val tvMyRose = dialog_wallet_tv_my_rose
        tvMyRose?.let {
            val format = getString(R.string.dialog_charge_my_rose)
            it.text = String.format(format, MoneyFormatter.longToString(myRoseBalance))
        }
    }

    /**
     * 更新Dialog内容
     */
    private fun refreshProducts() {
        // The result arrives later through the productPaybackRoseList observer. Nothing happens if
        // viewModel is still null.
        viewModel?.requestProductPaybackRose()
    }

    /**
     * 更新产品列表
     */
    private fun updateProductList(productInfoList: java.util.ArrayList<ProductPayBackRose>?) {
        // A null list only logs; the adapter keeps its current data.
        if (productInfoList == null) {
            tv.athena.klog.api.KLog.i(TAG, "productInfoList == null")
        } else {
            // Example: with targetAmount 100 and destAmounts [60, 120, 300], index 0 fails the
            // check and index 1 breaks, so 1 is selected. A target of 500 never breaks and ends on
            // index 2, the last item. A target of 0 or an empty list leaves index 0.
            var firstEnableProduct = 0
            if (targetAmount > 0L) { //如果设置了充值默认金额， 就根据充值默认金额，算出默认选中第几个充值额，都不满足时选中最后一个
                for (i in productInfoList.indices) {
                    val productPaybackRose = productInfoList[i]
                    firstEnableProduct = i
                    if (productPaybackRose.productInfo.destAmount >= targetAmount) {  // 第一个超过充值的选中
                        break
                    }
                }
            }
            // The selection is set before the new list is passed to the adapter, so it is already
            // in place when the items change.
            productAdapter?.selectedPosition = firstEnableProduct
            productAdapter?.replaceProducts(productInfoList)
            // 滚动到具体某个
            dialog_wallet_rcv_product.scrollToPosition(firstEnableProduct)
            // 数据改变，上报
            reportProductIds(productInfoList)
        }
    }

    private fun setupPayButton() {
        dialog_wallet_btn_pay.setOnClickListener {
            // The network check uses the application context from BasicConfig, not the fragment's
            // context.
            if (!tv.athena.util.NetworkUtil.isNetworkAvailable(BasicConfig.mContext)) {
                ToastHelper.showText(BasicConfig.mContext.getString(R.string.network_error))
            } else {
                // The !! requires a pay way to be selected before the button is tapped.
                val payWay = payWayAdapter?.selectedPayWay!!
                // With no selected product, the tap does nothing after the network check.
                val productPayBackRose = productAdapter?.getSelectedProduct()
                productPayBackRose?.let {
                    val payCallBack = object : IPayCallback<String> {
                        // Builds the result from the product: the rose count string as the name,
                        // the price as a double, the current time in millis, and the fixed order
                        // id "111".
                        override fun onSuccess(result: String) {
                            if (!isActivityAlive()) return
                            val rmb = it.productInfo.srcAmount
                            val que = "${getString(R.string.pay_result_rose_count, it.productInfo.destAmount)}"
                            val currency = it.productInfo.srcCurrencySymbol
                            val value = rmb.toDouble()
                            val type = System.currentTimeMillis()
                            PayResultEventData(result = true,
                                    productName = que,
                                    srcCurrencySymbol = currency,
                                    srcAmount = value,
                                    time = type,
                                    orderId = "111").let { showPayResult(it) }
                            // Runs once when the queue goes idle: it closes the waiting dialog and
                            // this dialog, then posts PayFirstSuccessEvent.
                            Looper.myQueue().addIdleHandler {
                                payDialog?.dismiss()
                                dismiss()
                                RxBus.getDefault().post(PayFirstSuccessEvent())
                                false
                            }

                            // Toast choice: a test product gets first_pay_success_tips and ignores
                            // any pay-back tip. Otherwise a non-empty tip is appended after a
                            // comma, for example "<pay_success>,<tip>".
                            var toast = getString(R.string.pay_success)
                            if (PriceFormatter.isTestProduct(it.productInfo)) { //首充
                                toast = getString(R.string.first_pay_success_tips)
                            } else if (it.payBackRose != null && !it.payBackRose!!.tip.isNullOrEmpty()) {
                                toast = "$toast,${it.payBackRose!!.tip}"
                            }
                            ToastHelper.showText(toast)
                            DatingLogger.info(TAG, "充值成功 result = $result,productInfo = ${it.productInfo}")
                            // This redraws the cached myRoseBalance only; a new balance arrives
                            // through roseListener.
                            if (isActivityAlive()) {
                                refreshMyRoseText()
                            }
                            // 统计
                            val trackingioApi = tv.athena.core.axis.AxisCenter.getService(ITrackingioApi::class.java)
                            // Tracking uses the pay way's paymentType, while the payment call uses
                            // payType.
                            trackingioApi?.setOrderAndPayment(it.productInfo.srcAmount, payWay.paymentType)
                            // Third argument 1 marks success; the failure path sends 2.
                            HiidoEventReporter.reportIntIntIntIntLongA(payFrom, payPosition, 1, roomTypeCode, roomSid)
                            //回传返点充值成功
                            if (it.payBackRose != null) {
                                // Pay-back outcome is reported with 1 for success; onFail reports
                                // 2.
                                HiidoEventReporter.reportPayBackD(PriceFormatter.getReportId(it.productInfo), 1, 1)
                            }
                        }

                        override fun onPayStart() {
                            tv.athena.klog.api.KLog.d("TAG", "支付开始")
                        }

                        // Shows the same result page with result=false. Only the waiting dialog is
                        // dismissed, so this dialog stays open. PayResultHelper then shows the
                        // error for the code and pay way.
                        override fun onFail(code: Int, failReason: String) {
                            if (!isActivityAlive()) return
                            val rmb = it.productInfo.srcAmount
                            val que = "${getString(R.string.pay_result_rose_count, it.productInfo.destAmount)}"
                            val currency = it.productInfo.srcCurrencySymbol
                            val value = rmb.toDouble()
                            val type = System.currentTimeMillis()
                            PayResultEventData(result = false,
                                    productName = que,
                                    srcCurrencySymbol = currency,
                                    srcAmount = value,
                                    time = type,
                                    orderId = "111").let { showPayResult(it) }
                            Looper.myQueue().addIdleHandler {
                                payDialog?.dismiss()
                                false
                            }
                            DatingLogger.info(TAG, "onFail code=$code, failReason =$failReason")
                            context?.let { ctx ->
                                PayResultHelper.showPayError(ctx, code, payWay)
                            }
                            HiidoEventReporter.reportIntIntIntIntLongA(payFrom, payPosition, 2, roomTypeCode, roomSid)
                            //回传返点充值失败
                            if (it.payBackRose != null) {
                                HiidoEventReporter.reportPayBackD(PriceFormatter.getReportId(it.productInfo), 2, 1)
                            }
                        }
                    }
                    // 调用SDK支付
                    payDialog = PayResultHelper.showWaitingPayDialog(activity!!, payWay)
                    viewModel?.payWithProductInfo(activity, payWay.payType, it.productInfo, payCallBack)
                }


            }
        }
    }

    /**
     * 展示支付结果页
     * @param data
     */
    private fun showPayResult(data: PayResultEventData) {
        // The result page opens only while the fragment still has an activity.
        val activity = activity
        activity?.let { PayResultFragment.launch(it, data) }
    }

    /**
     * 上报champion
     */
    private fun reportProductIds(productInfoList: java.util.ArrayList<ProductPayBackRose>?) {
        // Joins the report id of each product that has a pay-back, each followed by "_". For
        // example, ids a and b give "a_b_". Nothing is reported when no product has a pay-back.
        productInfoList?.let {
            var champion = ""
            it.forEach { product ->
                if (product.payBackRose != null) {
                    champion += "${PriceFormatter.getReportId(product.productInfo)}_"
                }
            }
            if (!champion.isNullOrEmpty()) {
                HiidoEventReporter.reportIntPayBackB(1, champion)
            }
        }
    }

    /**
     * 上报返点信息
     */
    private fun reportPayBackRoseShown(it: ProductPayBackRose) {
        // Impressions are reported only for products that carry a pay-back.
        if (it.payBackRose != null) {
            HiidoEventReporter.reportIntPayBackC(1, PriceFormatter.getReportId(it.productInfo))
        }
    }


    /**
     * Builds the dialog with the BottomGiftDialog style, pinned to the bottom, full width and
     * content height. Both activity!! and window!! must be non-null here.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(activity!!, R.style.BottomGiftDialog)
        // 去掉标题栏
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // 点击外部可取消
        dialog.setCanceledOnTouchOutside(true)
        // 设置窗口位置及大小
        val window = dialog.window
        val layoutParams = window!!.attributes
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
        return dialog
    }

    /**
     * 统计用：场景为10002时返回房间类型序号+1，否则为0
     */
    private val roomTypeCode: Int
        get() {
            // Example: a first-ordinal room type gives 0+1=1. A missing service or room type also
            // gives 1, so the two cases cannot be told apart.
            if (getSceneType() == 10002) {
                val roomInfoMgr = tv.athena.core.axis.AxisCenter.getService(ILiveRoomInfoMgr::class.java)
                val roomType = roomInfoMgr?.roomType?.value
                return (roomType?.ordinal ?: 0) + 1
            }
            return 0
        }

    /**
     * 0 outside scene 10002, and also when the room info service is unavailable.
     */
    private val roomSid: Long
        get() {
            return if (getSceneType() == 10002) {
                tv.athena.core.axis.AxisCenter.getService(ILiveRoomInfoMgr::class.java)?.currentRoomSid
                        ?: 0
            } else {
                0
            }
        }
}
