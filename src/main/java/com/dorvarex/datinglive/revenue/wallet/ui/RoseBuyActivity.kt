/*
 * Runs a rose purchase screen whose RecyclerView rows come from RoseBuyViewModel LiveData and
 * whose dialogs open in response to RxBus events. onCreate builds the adapter first, then
 * subscribes to bus events, then observes the view models, so every LiveData observer finds the
 * adapter already in place and edits its datas list in place. The balance and payback observers
 * patch single rows of that list rather than rebuilding it. Pay results, product selections and a
 * not-enough-roses signal arrive over RxBus and open fragments or scroll the list.
 */
package com.dorvarex.datinglive.revenue.wallet.ui

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.commonbusiness.bean.SelectableItem
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.util.CommonBusinessDialogUtil
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.platform.BaseActivity
import com.dorvarex.datinglive.framework.platform.StatusBarUtils
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.liveroom.ILiveRoomService
import com.dorvarex.datinglive.reven.ProductPayBackRose
import com.dorvarex.datinglive.revenue.R
import com.dorvarex.datinglive.revenue.event.PurchaseMedalNoEnoughRoseEvent
import com.dorvarex.datinglive.revenue.util.PriceFormatter
import com.dorvarex.datinglive.revenue.wallet.adapter.RoseBuyAdapter
import com.dorvarex.datinglive.revenue.wallet.adapter.RoseBuyItem
import com.dorvarex.datinglive.revenue.wallet.data.CouponMedalPackage
import com.dorvarex.datinglive.revenue.wallet.decoration.ItemSpacingDecoration
import com.dorvarex.datinglive.revenue.wallet.event.PayResultEventData
import com.dorvarex.datinglive.revenue.wallet.event.RoseBuyEvent
import com.dorvarex.datinglive.revenue.wallet.viewmodel.RoseBuyViewModel
import com.dorvarex.datinglive.revenue.wallet.viewmodel.CurrencyRecordViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class RoseBuyActivity : BaseActivity() {

    companion object {
        private val TAG: String = RoseBuyActivity::class.java.simpleName
    }

    /**
     * Created in initRecyclerView, and every later use goes through safe calls, so updates that
     * arrive while it is null are ignored.
     */
    private var adapter: RoseBuyAdapter? = null
    /**
     * Assigned only after all four observers are registered, and read once to pass
     * CurrencyRecordViewModel into initialize.
     */
    private var viewModel: RoseBuyViewModel? = null

    /**
     * Error handler for the RoseBuyEvent subscription; it only logs, and in RxJava an error ends
     * that subscription, so later events are not received.
     */
    object ProductInfoErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            logProductInfoError(t)
        }

        private fun logProductInfoError(throwable: Throwable) {
            DatingLogger.error(TAG, "accept ProductInfo event error: $throwable")
        }
    }

    /**
     * Error handler for the PurchaseMedalNoEnoughRoseEvent subscription; it only logs, and the
     * subscription ends after the error.
     */
    object NoEnoughRoseErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            logNoEnoughRoseError(t)
        }

        private fun logNoEnoughRoseError(throwable: Throwable) {
            DatingLogger.error(TAG, "accept PurchaseMedalNoEnoughRoseEvent event error: $throwable")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        DatingLogger.info(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarTextBlack(this)
        setContentViewWithTitleRes(R.layout.activity_rose_buy, R.string.expenses_record)
        // Must run before observeViewModels, because the observers write into adapter.datas.
        initRecyclerView()
        subscribeRxEvents()
        observeViewModels()
    }

    /**
     * Replaces the title text and colour with the expenses record label and makes the title open
     * CurrencyRecordFragment when tapped.
     */
    override fun onTitleViewReady(view: TextView?) {
        super.onTitleViewReady(view)
        view?.text = getString(R.string.expenses_record)
        view?.setTextColor(Color.parseColor("#FF846A"))
        view?.setOnClickListener {
            CurrencyRecordFragment.launch(this, getString(R.string.expenses_record), 52)
        }
    }

    private fun subscribeRxEvents() {
        // Each subscription's Disposable is handed to addDisposable from BaseActivity.
        RxBus.getDefault().register(PayResultEventData::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    showPayResult(it)
                }.let {
                    addDisposable(it)
                }

        // With debounce, a burst of RoseBuyEvents opens only one dialog, for the last event: with
        // events at 0 ms and 400 ms, a single dialog opens about 1400 ms after the first.
        RxBus.getDefault().register(RoseBuyEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .debounce(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    DatingLogger.debug(TAG, "accept ProductInfo event: $it")
                    showRosePurchaseDialog(it.productPayBackRose)
                }, ProductInfoErrorConsumer)
                .let {
                    addDisposable(it)
                }

        RxBus.getDefault().register(PurchaseMedalNoEnoughRoseEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    DatingLogger.debug(TAG, "accept PurchaseMedalNoEnoughRoseEvent event: $it")
                    // Only scrolls the list and does not buy anything.
                    scrollListToTop()
                }, NoEnoughRoseErrorConsumer)
                .let {
                    addDisposable(it)
                }
    }

    private fun observeViewModels() {
        ViewModelProviders.of(this).get(RoseBuyViewModel::class.java).let {
            // A null list is skipped; otherwise the adapter's contents are fully replaced, redrawn
            // and then reported.
            it.itemListLiveData.observe(this, Observer<List<RoseBuyItem>> { list ->
                if (list == null) return@Observer
                adapter?.datas?.clear()
                adapter?.datas?.addAll(list.toMutableList())
                adapter?.notifyDataSetChanged()
                reportPricingItems(list)
            })
            it.medalPackageLiveData.observe(this, Observer<CouponMedalPackage> { couponMedalPackage ->
                if (couponMedalPackage == null) return@Observer
                showToLiveRoomIfNeedDialog(couponMedalPackage)
            })
            // Updates only the first row of type itemTypeHead; with a balance of 120, its headText
            // becomes the format string filled with "120". If the list is empty or has no head
            // row, nothing changes.
            it.roseBalanceLiveData.observe(this, Observer<Long> { roseBalance ->
                if (roseBalance == null) return@Observer
                adapter?.let { adapter ->
                    if (adapter.datas.isEmpty()) return@Observer
                    val pos = adapter.datas.indexOfFirst { it.itemType == "itemTypeHead" }
                    if (pos >= 0 && adapter.datas.size > pos) {
                        adapter.datas[pos].headText = getString(R.string.rose_buy_current_rose_count_format, roseBalance.toString())
                        adapter.notifyItemChanged(pos)
                    }
                }
            })
            // Finds the first itemTypeRoseBuyPricing row, then the entry in its pricing list whose
            // productInfo.cid matches the emitted product. If either is missing, nothing changes.
            it.productPaybackLiveData.observe(this, Observer<ProductPayBackRose> { productPayBackRose ->
                if (productPayBackRose == null) return@Observer
                adapter?.let { adapter ->
                    if (adapter.datas.isEmpty()) return@Observer
                    val pos = adapter.datas.indexOfFirst {
                        it.itemType == "itemTypeRoseBuyPricing"
                    }
                    if (pos >= 0 && adapter.datas.size > pos) {
                        adapter.datas[pos].roseBuyPricingList?.let { list ->
                            val selectablePos = list.indexOfFirst {
                                it.t.productInfo.cid == productPayBackRose.productInfo.cid
                            }
                            if (selectablePos >= 0 && list.size > selectablePos) {
                                // The matching product is marked selected and loses its payback rose
                                val selectableItem = SelectableItem(true, ProductPayBackRose(productPayBackRose.productInfo, null))
                                // The list is changed in place, so the whole pricing row is
                                // redrawn through notifyItemChanged on pos, not on selectablePos.
                                list[selectablePos] = selectableItem
                                adapter.notifyItemChanged(pos)
                            }
                        }
                    }
                }
            })
            viewModel = it
        }
        // Both view models come from the same ViewModelProviders scope. The viewModel field is
        // already set at this point, so initialize is reached.
        ViewModelProviders.of(this).get(CurrencyRecordViewModel::class.java).let {
            viewModel?.initialize(it)
        }
    }

    private fun initRecyclerView() {
        // Starts with an empty mutable list that the observers later clear and refill.
        adapter = RoseBuyAdapter(this, ArrayList())
        findViewById<RecyclerView>(R.id.activity_rose_rcv).apply {
            adapter = this@RoseBuyActivity.adapter
            layoutManager = LinearLayoutManager(this@RoseBuyActivity)
            addItemDecoration(ItemSpacingDecoration())
        }
    }

    private fun showPayResult(payResult: PayResultEventData) {
        PayResultFragment.launch(this, payResult)
    }

    private fun showRosePurchaseDialog(productPayBackRose: ProductPayBackRose) {
        val title = getString(R.string.rose_buy)
        RosePayFragment.launch(this, productPayBackRose, title)
    }

    private fun showToLiveRoomIfNeedDialog(couponMedalPackage: CouponMedalPackage) {
        // The dialog text is built from the package's timeTip and ticketTip, and the confirm
        // action calls assignRoomIfAny.
        val msg = getString(R.string.purchase_medal_to_live_room_dialog_tip,
                couponMedalPackage.timeTip, couponMedalPackage.ticketTip)
        CommonBusinessDialogUtil.createCommonDialog(this, CommonBusinessDialogUtil.DialogType.OnlyTitle, msg,
                getString(R.string.cancel), getString(R.string.purchase_medal_to_live_room_dialog_confirm_text), "",
                { assignRoomIfAny() }, cancelEnabled = true).show()
    }

    private fun assignRoomIfAny() {
        // The dialog callback can run later, so it returns early if this activity no longer
        // exists.
        if (!StatusBarUtils.isActivityExist(this)) {
           return
        }
        // If AxisCenter returns no ILiveRoomService, the call is skipped and the user gets no
        // feedback.
        tv.athena.core.axis.AxisCenter.getService(ILiveRoomService::class.java)?.assignRoom(this, AssignRoomCallback(), 6)
    }

    /**
     * A nested class, not an inner one, so it holds no reference to the activity. Success is only
     * logged; failure is logged and shown as a network error toast.
     */
    class AssignRoomCallback : IMessageCallback3<Long> {

        override fun onMessageSuccess(response: Long?, code: Int, msg: String) {
            onAssignRoomSuccess(response, code, msg)
        }

        private fun onAssignRoomSuccess(response: Long?, code: Int, msg: String) {
            DatingLogger.debug(TAG, "assignRoomIfAny#onMessageSuccess: response = $response, code = $code, msg = $msg")
        }

        override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
            DatingLogger.error(TAG, "assignRoomIfAny#onMessageFail: errorCode = $errorCode, ex = $ex")
            ToastHelper.showResText(R.string.commonresource_network_error_try_later)
        }
    }

    /**
     * Joins the formatted prices of products that carry a payBackRose, each followed by "_". Two
     * such products priced A and B give "A_B_". Only the first pricing row is read.
     */
    private fun reportPricingItems(list: List<RoseBuyItem>) {
        var priceValues = ""
        val item = list.firstOrNull { it.itemType == "itemTypeRoseBuyPricing" }
        item?.roseBuyPricingList?.forEach {
            if (it.t.payBackRose != null) {
                priceValues += PriceFormatter.formatProductPrice(it.t.productInfo) + "_"
            }
        }
        // Nothing is reported when no product has a payBackRose or no pricing row exists.
        if (!TextUtils.isEmpty(priceValues)) {
            HiidoEventReporter.reportIntPayBackB(2, priceValues)
        }
    }

    private fun scrollListToTop() {
        findViewById<RecyclerView>(R.id.activity_rose_rcv)?.adapter?.let {
            // Returns when the adapter is not a RoseBuyAdapter (the cast gives null, and null !=
            // false) or when its list is empty.
            if ((it as? RoseBuyAdapter)?.datas?.isEmpty() != false) {
                return
            }
            findViewById<RecyclerView>(R.id.activity_rose_rcv)?.scrollToPosition(0)
        }
    }
}
