/*
 * Drives a screen for buying roses and medal packages and exposes its state through four LiveData
 * fields. initialize registers for balance changes, subscribes to bus events and starts one RxJava
 * chain that builds the item list in stages: a balance header, rose pricing, a text tip, medal
 * packages fetched from the "dating_activity" service, and privilege entries. The chain then drops
 * rows that have no data. Medal purchases arrive as bus events and are debounced and
 * balance-checked before being sent to the same service. Every subscription goes into one
 * CompositeDisposable, which onCleared disposes after unregistering the balance listener.
 */
package com.dorvarex.datinglive.revenue.wallet.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig.ConfigItem
import com.dorvarex.datinglive.commonbusiness.bean.SelectableItem
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.personal.IUserInfoService
import com.dorvarex.datinglive.reven.ProductPayBackRose
import com.dorvarex.datinglive.reven.ProductPaybackRoseList
import com.dorvarex.datinglive.reven.RoseBalanceChangedListener
import com.dorvarex.datinglive.reven.WalletApi
import com.dorvarex.datinglive.revenue.R
import com.dorvarex.datinglive.revenue.event.EventPublishRevenueInfo
import com.dorvarex.datinglive.revenue.wallet.adapter.RoseBuyItem
import com.dorvarex.datinglive.revenue.wallet.data.CouponMedalPackage
import com.dorvarex.datinglive.revenue.wallet.data.RoseBuyDataProvider
import com.dorvarex.datinglive.revenue.wallet.event.PurchaseMedalItem
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import tv.athena.core.axis.AxisCenter
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse
import java.util.concurrent.TimeUnit

/**
 * Acts as its own RoseBalanceChangedListener, so while it is registered, onChanged copies the
 * wallet's balance into roseBalanceLiveData.
 */
class RoseBuyViewModel : ViewModel(), RoseBalanceChangedListener {

    companion object {
        private const val TAG = "RoseBuyViewModel"
    }

    /**
     * Holds the latest balance pushed by onChanged; fetchData reads it only once, for the header
     * text.
     */
    val roseBalanceLiveData = MutableLiveData<Long>()

    /**
     * Holds the filtered row list produced by the fetchData chain, set once per emission of that
     * chain.
     */
    val itemListLiveData = MutableLiveData<List<RoseBuyItem>>()

    /**
     * Set to the package just bought, and only after the server reports success.
     */
    val medalPackageLiveData = MutableLiveData<CouponMedalPackage>()

    /**
     * Fed from ProductPayBackRose bus events on the main thread.
     */
    val productPaybackLiveData = MutableLiveData<ProductPayBackRose>()

    /**
     * Holds the purchase, payback and fetch subscriptions so onCleared can end them together.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Looked up once at construction and used null-safely; when it is null, the balance check
     * below is false and every purchase event is refused.
     */
    private val walletApi = AxisCenter.getService(WalletApi::class.java)

    /**
     * Must run before the LiveData fields carry data. The header uses whatever roseBalanceLiveData
     * holds when fetchData subscribes, falling back to 0, and the header is not rebuilt when
     * onChanged later brings a new balance. Calling this twice adds a second set of bus
     * subscriptions and a second fetch.
     */
    fun initialize(myWalletViewModel: CurrencyRecordViewModel) {
        walletApi?.registerRoseChangedListener(this)
        walletApi?.updateRoseBalanceConsume()
        subscribeRxBus()
        fetchData(myWalletViewModel.observeProductPaybackRoses())
    }

    /**
     * Sends the package id as JSON to "purchasePrivilege". On success it refreshes the balance,
     * publishes the package and refreshes the user's own info; on failure it only logs, so no
     * LiveData changes.
     */
    private fun purchaseMedal(couponPackage: CouponMedalPackage) {
        val messageMap = hashMapOf("packageId" to couponPackage.packageId)
        val callback = object : IMessageCallback3<Any> {
            override fun onMessageSuccess(response: Any?, code: Int, msg: String) {
                DatingLogger.debug(TAG, "purchaseMedal#onMessageSuccess: code = $code, msg = $msg")
                walletApi?.updateRoseBalanceConsume()
                medalPackageLiveData.value = couponPackage
                // 勋章购买成功后更新当前用户信息
                AxisCenter.getService(IUserInfoService::class.java)?.updateSelfUserInfo()
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.error(TAG, "purchaseMedal#onMessageSuccess: errorCode = $errorCode, ex = $ex")
            }
        }
        // The map always holds packageId, so the Gson branch runs; "{}" is used only when
        // serialization throws.
        val messageJson = if (messageMap.isNotEmpty()) {
            try {
                Gson().toJson(messageMap)
            } catch (e: JsonIOException) {
                DatingLogger.error("ServiceWorker", " parse map --> $messageMap  to json string failed !!  msg --> ${e.message}")
                e.printStackTrace()
                "{}"
            }
        } else {
            "{}"
        }
        // PurchaseCallback turns the raw service reply into IMessageCallback3 calls on the
        // callback above.
        ServiceMessenger.sendMessage("dating_activity", "purchasePrivilege", messageJson,
                PurchaseCallback(callback, "dating_activity", "purchasePrivilege"), "", HashMap<String, String>())
    }

    private fun subscribeRxBus() {
        // debounce passes an event only after 2000 ms with no newer one, so rapid taps buy once:
        // events at 0 ms and 500 ms yield just the second, emitted at 2500 ms. debounce emits on
        // RxJava's computation scheduler, and nothing later in this chain switches threads.
        RxBus.default.toObservable(PurchaseMedalItem::class.java)
                .debounce(2000, TimeUnit.MILLISECONDS)
                .flatMap { event ->
                    DatingLogger.debug(TAG, "flatMap: check rose cost accept event: PurchaseMedalItem = $event")
                    val price = event.item.price
                    // Returning Observable.empty() drops only this event; the subscription stays
                    // alive for later ones.
                    if (walletApi?.isRoseEnough(price) == true) {
                        Observable.just(event)
                    } else {
                        ToastHelper.showText("玫瑰余额不足！")
                        RxBus.default.post(EventPublishRevenueInfo())
                        Observable.empty()
                    }
                }
                .subscribe({
                    DatingLogger.debug(TAG, "accept PurchaseMedalItem event: $it")
                    // event.item is the CouponMedalPackage to buy, and its price is the one
                    // checked above.
                    purchaseMedal(it.item)
                }, PurchaseErrorConsumer)
                .also {
                    compositeDisposable.add(it)
                }

        // Unlike the purchase stream, this one switches to the main thread, where setting
        // LiveData.value is allowed.
        RxBus.default.toObservable(ProductPayBackRose::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    DatingLogger.debug(TAG, "accept ProductPayBackRose event: $it")
                    productPaybackLiveData.value = it
                }, PaybackErrorConsumer)
                .also {
                    compositeDisposable.add(it)
                }
    }

    /**
     * Every stage receives and appends to the same MutableList, so operator order is display
     * order: header, rose pricing, tip, medal packages, privileges. The result lands in
     * itemListLiveData after itemFilterTransformer. A failure anywhere reaches only
     * FetchErrorConsumer and leaves the LiveData unchanged.
     */
    private fun fetchData(productPaybackRoseList: Observable<ProductPaybackRoseList>) {
        Observable.create<MutableList<RoseBuyItem>> { emitter ->
            val roseBalance = roseBalanceLiveData.value ?: 0L
            val text = AppConfig2.getAppContext().getString(R.string.rose_buy_current_rose_count_format, roseBalance.toString())
            val roseBuyItem = RoseBuyItem().apply {
                itemType = "itemTypeHead"
                headText = text
            }
            // Skips the emission when the subscriber has already been disposed, for example after
            // onCleared.
            emitter.run { if (isDisposed) return@create }
            // Emits once and never completes; the PaybackRoseMapper stage keeps listening to its
            // own source after this.
            emitter.onNext(mutableListOf(roseBuyItem))
        }.flatMap(PaybackRoseMapper(productPaybackRoseList))
                .map(NotAdultTipAppender)
                .flatMap { itemList ->
                    appendMedalItems(itemList)
                }
                .map(PrivilegeItemAppender)
                .compose(itemFilterTransformer())
                .subscribe(object : Consumer<List<RoseBuyItem>> {
                    override fun accept(list: List<RoseBuyItem>?) {
                        DatingLogger.debug(TAG, "fetchData downstream accept data = $list")
                        itemListLiveData.value = list
                    }
                }, FetchErrorConsumer)
                .also {
                    compositeDisposable.add(it)
                }
    }

    /**
     * Failures of the privilege packet request turn into an empty set, so the list still flows on
     * without a medal row instead of ending the fetch chain.
     */
    private fun appendMedalItems(list: MutableList<RoseBuyItem>): Observable<MutableList<RoseBuyItem>> {
        return Observable.create(PrivilegePacketSource())
                .onErrorReturn(EmptyPackageFallback)
                .map(MedalPackageMapper(list))
    }

    /**
     * Keeps rows of the five known types only when their payload is non-empty, in their original
     * order; a row with any other itemType is dropped because the when has no else. For example, a
     * rose pricing row built from an empty list is removed.
     */
    private fun itemFilterTransformer(): ObservableTransformer<List<RoseBuyItem>, List<RoseBuyItem>> {
        return object : ObservableTransformer<List<RoseBuyItem>, List<RoseBuyItem>> {
            override fun apply(upstream: Observable<List<RoseBuyItem>>): ObservableSource<List<RoseBuyItem>> {
                return upstream.map {
                    // 过滤掉没有实际数据的条目
                    val itemList = mutableListOf<RoseBuyItem>()
                    it.forEach mScroll@{item ->
                        when (item.itemType) {
                            "itemTypeHead" -> {
                                // return@mScroll skips only this item, like continue in a loop.
                                if (item.headText.isNullOrEmpty()) return@mScroll
                                itemList.add(item)
                            }
                            "itemTypeRoseBuyPricing" -> {
                                if (item.roseBuyPricingList.isNullOrEmpty()) return@mScroll
                                itemList.add(item)
                            }
                            "itemTypeOnlyText" -> {
                                if (item.text.isNullOrEmpty()) return@mScroll
                                itemList.add(item)
                            }
                            "itemTypePrivilege" -> {
                                if (item.privilegeList.isNullOrEmpty()) return@mScroll
                                itemList.add(item)
                            }
                            "itemTypeMedalBuyPricing" -> {
                                if (item.medalBuyPricingList.isNullOrEmpty()) return@mScroll
                                itemList.add(item)
                            }
                        }
                    }
                    itemList
                }
            }
        }
    }

    /**
     * Removes this model as balance listener, then disposes every subscription made by
     * subscribeRxBus and fetchData.
     */
    override fun onCleared() {
        AxisCenter.getService(WalletApi::class.java)
                ?.unRegisterRoseChangedListener(this)
        compositeDisposable.dispose()
    }

    /**
     * Writes with setValue, which LiveData permits only on the main thread.
     */
    override fun onChanged(roseBalance: Long) {
        roseBalanceLiveData.value = roseBalance
    }

    /**
     * Adapts the messenger's IMessageCallback2<ConfigItem> to IMessageCallback3<Any>. The reply's
     * data string is parsed by Gson into a generic value (a map for a JSON object), and code and
     * msg are passed through. A JSON syntax error still reports success, with a null result.
     */
    private class PurchaseCallback(private val callback: IMessageCallback3<Any>?,
                                   private val serverName: String,
                                   private val funcName: String): IMessageCallback2<ConfigItem> {

        override fun get() = ConfigItem()

        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            // The failure carries the service and function names so logs show which call failed;
            // its msg comes from a new ConfigItem, not from the failure.
            callback?.onMessageFail(errorCode.code, DlThrowable(errorCode.code, get().msg, serverName, funcName, e))
        }

        override fun onMessageSuccess(response: ServiceResponse<ConfigItem>) {
            val json = response.message.data
            val type = object : TypeToken<Any>() {}.type
            DatingLogger.info("ServiceWorker", "gsonConvert type R is ${Any::class.java.simpleName}")
            val resultData: Any? = try {
                Gson().fromJson<Any>(json, type)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : ${Log.getStackTraceString(e)}")
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $json")
                null
            }
            DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${response.message.data}")
            callback?.onMessageSuccess(resultData, response.message.code, response.message.msg)
        }
    }
    /**
     * Works like PurchaseCallback but parses data into a Set of CouponMedalPackage; a parse error
     * yields null, which PrivilegePacketSource turns into an error.
     */
    private class PrivilegePacketCallback(private val callback: IMessageCallback3<Set<CouponMedalPackage>>?,
                                          private val serverName: String,
                                          private val funcName: String) : IMessageCallback2<ConfigItem> {

        override fun get() = ConfigItem()

        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            callback?.onMessageFail(errorCode.code, DlThrowable(errorCode.code, get().msg, serverName, funcName, e))
        }

        override fun onMessageSuccess(response: ServiceResponse<ConfigItem>) {
            val json = response.message.data
            val type = object : TypeToken<Set<CouponMedalPackage>>() {}.type
            DatingLogger.info("ServiceWorker", "gsonConvert type R is ${Set::class.java.simpleName}")
            val resultData: Set<CouponMedalPackage>? = try {
                Gson().fromJson<Set<CouponMedalPackage>>(json, type)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : ${Log.getStackTraceString(e)}")
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $json")
                null
            }

            DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${response.message.data}")

            callback?.onMessageSuccess(resultData, response.message.code, response.message.msg)
        }
    }

    /**
     * Logs only; by RxJava rules the fetch chain has already terminated when this runs, and
     * nothing retries it.
     */
    private object FetchErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable?) {
            DatingLogger.error(TAG, "fetchData downstream occur error = $throwable")
        }
    }

    /**
     * Logs only; after an error the purchase subscription is finished, and later PurchaseMedalItem
     * events are ignored unless initialize subscribes again.
     */
    private object PurchaseErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable?) {
            DatingLogger.error(TAG, "accept occur error: $throwable")
        }
    }

    /**
     * Likewise ends the payback subscription, so productPaybackLiveData stops updating.
     */
    private object PaybackErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable?) {
            DatingLogger.error(TAG, "accept occur error: $throwable")
        }
    }

    /**
     * Runs for the header list and maps each ProductPaybackRoseList the source emits into a rose
     * pricing row appended to that same list. Only the first option starts selected: for options
     * [a, b, c], only a is selected. An empty source list gives an empty row, which the final
     * filter removes.
     */
    private class PaybackRoseMapper(private val source: Observable<ProductPaybackRoseList>) : Function<MutableList<RoseBuyItem>, Observable<MutableList<RoseBuyItem>>> {
        override fun apply(itemList: MutableList<RoseBuyItem>): Observable<MutableList<RoseBuyItem>> {
            return source.map {
                DatingLogger.debug(TAG, "productPaybackRoseList = $it")
                itemList.add(RoseBuyItem().apply {
                    itemType = "itemTypeRoseBuyPricing"
                    roseBuyTip = it.giveAwayDesc
                    roseBuyPricingList = it.list.map { r -> SelectableItem(false, r) }.toMutableList().apply {
                        if (isNotEmpty()) first().isSelected = true
                    }
                })
                itemList
            }
        }
    }

    /**
     * Used with onErrorReturn, so any error from PrivilegePacketSource becomes an empty set
     * followed by completion.
     */
    private object EmptyPackageFallback : Function<Throwable, Set<CouponMedalPackage>> {
        override fun apply(it: Throwable): Set<CouponMedalPackage> {
            return emptySet()
        }
    }

    /**
     * Adds a medal pricing row only when packages exist, preselecting the first in the set's
     * iteration order; with an empty set the list passes through unchanged.
     */
    private class MedalPackageMapper(private val list: MutableList<RoseBuyItem>) : Function<Set<CouponMedalPackage>, MutableList<RoseBuyItem>> {
        override fun apply(couponMedalPackage: Set<CouponMedalPackage>): MutableList<RoseBuyItem> {
            if (couponMedalPackage.isEmpty()) return list
            return list.apply {
                add(RoseBuyItem().apply {
                    itemType = "itemTypeMedalBuyPricing"
                    medalBuyPricingList = couponMedalPackage.map { SelectableItem(false, it) }.apply {
                        if (isNotEmpty()) first().isSelected = true
                    }
                })
            }
        }
    }

    /**
     * Always appends the tip from a string resource; the filter removes it only if that string is
     * empty.
     */
    private object NotAdultTipAppender : Function<MutableList<RoseBuyItem>, MutableList<RoseBuyItem>> {
        override fun apply(itemList: MutableList<RoseBuyItem>): MutableList<RoseBuyItem> {
            return itemList.apply {
                add(RoseBuyItem().apply {
                    itemType = "itemTypeOnlyText"
                    text = AppConfig2.getAppContext().getString(R.string.rose_buy_not_adult_tip)
                })
            }
        }
    }

    /**
     * Privilege data comes from RoseBuyDataProvider rather than the service; an empty result is
     * dropped by the filter.
     */
    private object PrivilegeItemAppender : Function<MutableList<RoseBuyItem>, MutableList<RoseBuyItem>> {
        override fun apply(itemList: MutableList<RoseBuyItem>): MutableList<RoseBuyItem> {
            return itemList.apply {
                add(RoseBuyItem().apply {
                    itemType = "itemTypePrivilege"
                    privilegeList = RoseBuyDataProvider.createRoseBuyData(AppConfig2.getAppContext())
                })
            }
        }
    }

    /**
     * Runs once per subscription and requests "getPrivilegePacket". It emits the reply set once
     * and never completes. A null set or a failed call becomes onError, which appendMedalItems
     * turns into an empty set.
     */
    private class PrivilegePacketSource : ObservableOnSubscribe<Set<CouponMedalPackage>> {
        override fun subscribe(emitter: ObservableEmitter<Set<CouponMedalPackage>>) {
            // The map is empty, so messageJson below is always "{}".
            val messageMap = emptyMap<String, String>()
            val callback = object : IMessageCallback3<Set<CouponMedalPackage>> {
                override fun onMessageSuccess(response: Set<CouponMedalPackage>?, code: Int, msg: String) {
                    DatingLogger.debug(TAG, "onMessageSuccess: code = $code, msg = $msg, response = $response")
                    // Replies that arrive after the chain was disposed are dropped; this return
                    // exits onMessageSuccess.
                    emitter.run { if (isDisposed) return }
                    if (response == null) {
                        emitter.onError(DlThrowable(code, "serverName: dating_activity, funcName: getPrivilegePacket" + "response == null"))
                        return
                    }
                    emitter.onNext(response)
                }

                override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                    DatingLogger.error(TAG, "onMessageFail: errorCode = $errorCode, ex = $ex")
                    emitter.run { if (isDisposed) return }
                    // When the failure has no throwable, a DlThrowable is built from the code, so
                    // onError always receives a non-null error.
                    emitter.run { if (ex == null) onError(DlThrowable(errorCode, "onMessageFail: errorCode = $errorCode, ex = $ex")) else onError(ex) }
                }
            }
            val messageJson = if (messageMap.isNotEmpty()) {
                try {
                    Gson().toJson(messageMap)
                } catch (e: JsonIOException) {
                    DatingLogger.error("ServiceWorker", " parse map --> $messageMap  to json string failed !!  msg --> ${e.message}")
                    e.printStackTrace()
                    "{}"
                }
            } else {
                "{}"
            }
            ServiceMessenger.sendMessage("dating_activity", "getPrivilegePacket", messageJson,
                    PrivilegePacketCallback(callback, "dating_activity", "getPrivilegePacket"), "", HashMap<String, String>())
        }
    }
}
