/*
 * Keeps the current user's rose balance and pushes it to registered listeners. Balance reads go
 * through the revenue gift service's getToInfo. queryBalance stores the available amount of the
 * currency-type-52 account and then notifies the listeners. hasAnyBalance answers a separate
 * yes/no question without touching the stored value. The view model subscribes to SlyFacade on
 * creation and leaves it in onCleared, and a CurrencyChargeMessage delivered in between triggers a
 * reload. fetchPayBackConfig is unrelated to the balance state and wraps BalanceSubscriber in an
 * Observable.
 */
package com.dorvarex.datinglive.revenue.wallet.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.reven.PayBackConfig
import com.dorvarex.datinglive.reven.RoseBalanceChangedListener
import com.dorvarex.datinglive.revenue.util.CurrencyUtil
import com.yy.mobile.framework.revenuesdk.gift.IGiftRequestCallback
import com.yy.mobile.framework.revenuesdk.gift.IGiftService
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.ToInfoResult
import com.yy.mobile.framework.revenuesdk.gift.requestparam.GetToInfoParam
import io.reactivex.Observable
import tv.athena.annotation.MessageBinding
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter
import tv.athena.core.sly.SlyFacade
import tv.athena.revenue.api.IRevenueService
import tv.athena.revenue.api.event.CurrencyChargeMessage

/**
 * @description : 钱包数据中心，管理余额的获取与设置，监听支付成功的价格变化事件
 *
 */
class RoseBalanceViewModel : ViewModel() {
    /**
     * Kept in registration order without duplicates; addListener and removeListener both check
     * membership first.
     */
    private val listeners = ArrayList<RoseBalanceChangedListener>()
    private var mainHandler:Handler?=null
    /**
     * Stays 0 until a query succeeds; a failed query keeps the previous value.
     */
    private var roseBalance = 0L  //自己的余额
    /**
     * Resolved lazily by initGiftService; while it is null, getToInfo calls are skipped and no
     * callback fires.
     */
    private var giftService: IGiftService? = null

    companion object{
        private val TAG: String = RoseBalanceViewModel::class.java.simpleName
    }

    init {
        // Registers with SlyFacade so CurrencyChargeMessage reaches onCurrencyChargeMessage;
        // onCleared undoes this.
        SlyFacade.subscribe(this)
    }

    override fun onCleared() {
        SlyFacade.unsubscribe(this)
        super.onCleared()
    }

    @MessageBinding
    fun onCurrencyChargeMessage(message: CurrencyChargeMessage) {
        DatingLogger.debug(TAG, "onPayProductSuccess message = $message")
        reloadBalance()
    }

    private fun initGiftService() {
        // If the revenue service lookup returns null, giftService stays null and the lookup is
        // tried again on the next call.
        if(giftService==null)
        {
            // giftService init
            giftService = AxisCenter.getService(IRevenueService::class.java)
                    ?.getRevenue(32)
                    ?.getGiftService()
        }
    }

    private fun initMainHandler(){
        if(mainHandler==null)
            mainHandler  = Handler(Looper.getMainLooper())
    }

    /**
     * 提供给外部的调用刷新余额接口
     */
    fun refreshBalance() {
        // While logged out, each run reposts itself on the main looper after 2000 ms until login
        // is seen, then queries once; each call made while logged out starts its own chain.
        if(AuthModelHolder.isLogin())//当已经登录时，直接查询余额
            queryBalance()
        else{//当还没有登录时，延迟2秒再查询余额
            initMainHandler()
            mainHandler!!.postDelayed({ refreshBalance() },2*1000)}
    }

    fun reloadBalance() {
        queryBalance()
    }

    fun hasAnyBalance(callback: IGiftRequestCallback<Boolean>) {
        initGiftService()
        val param = GetToInfoParam.GetToInfoParamBuilder.aGetToInfoParam()
                .setUid(AuthModelHolder.getUid())
                .setChannelId(10002)
                .setAppId(32)
                .build()
        giftService?.getToInfo(param, object : IGiftRequestCallback<ToInfoResult?> {
            override fun onSuccess(toInfoResult: ToInfoResult?) {
                DatingLogger.info(TAG, "hasAnyBalance success,result:$toInfoResult")
                var hasBalance = false
                // A null result calls neither onSuccess nor onFail, so the caller gets no answer.
                if (null != toInfoResult) {
                    for (index in 0 until toInfoResult.accountList.size) {
                        DatingLogger.info(TAG, "hasAnyBalance success,accountList[index]:" + toInfoResult.accountList[index])
                        // Any account in any currency with an available balance above 0 makes the
                        // answer true; an empty account list gives false.
                        if (CurrencyUtil.availableBalance(toInfoResult.accountList[index]) > 0) {
                            hasBalance = true
                            break
                        }
                    }
                    callback.onSuccess(hasBalance)
                }
            }

            override fun onFail(code: Int, failReason: String?) {
                DatingLogger.info(TAG, "hasAnyBalance fail,code:$code,failReason:$failReason,AuthModelHolder.getUid() = ${AuthModelHolder.getUid()}")
                callback.onFail(code, failReason)
            }
        })
    }

    fun addListener(listener: RoseBalanceChangedListener) {
        // The listener gets the current value at once, even if it was already registered, so it
        // need not wait for the next query.
        listener.onChanged(currentBalance())
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: RoseBalanceChangedListener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    fun hasEnoughRose(roseCount: Int): Boolean {
        // Compares against the stored value only; a balance of 5 gives true for 5 and false for 6,
        // and a balance not yet loaded counts as 0.
        return currentBalance() >= roseCount
    }

    private fun notifyListeners() {
        for (index in listeners.indices) {
            listeners[index].onChanged(currentBalance())
        }
    }

    private fun currentBalance(): Long {
        return roseBalance
    }

    private fun queryBalance() {
        initGiftService()
        val param = GetToInfoParam.GetToInfoParamBuilder.aGetToInfoParam()
                .setUid(AuthModelHolder.getUid())
                .setChannelId(10002)
                .setAppId(32)
                .build()
        giftService?.getToInfo(param, object : IGiftRequestCallback<ToInfoResult?> {
            override fun onSuccess(toInfoResult: ToInfoResult?) {
                DatingLogger.info(TAG, "queryUserBalance success,result:$toInfoResult")
                if (null != toInfoResult) {
                    //钻石币种
                    for (index in 0 until toInfoResult.accountList.size) {
                        // The first account with currency type 52 wins; later accounts of that
                        // type are ignored.
                        if (toInfoResult.accountList[index].currencyType ==
                                52) {//钻石，目前返回的数字类型为52
                            roseBalance = CurrencyUtil.availableBalance(toInfoResult.accountList[index])

                            DatingLogger.info(TAG, "queryUserBalance success,roseResult:" + roseBalance + ",accountList[index] = " + toInfoResult.accountList[index].amount + "," + toInfoResult.accountList[index].freezed)
                            notifyListeners()
                            return
                        }
                    }
                    // With no matching account the balance is reset to 0 and listeners are still
                    // notified.
                    DatingLogger.info(TAG, "queryUserBalance success,has no diamond type balance")
                    roseBalance = 0
                    notifyListeners()
                }
            }

            // A failure only logs; roseBalance and the listeners are left unchanged.
            override fun onFail(code: Int, failReason: String?) {
                DatingLogger.info(TAG, "queryUserBalance fail,code:$code,failReason:$failReason,AuthModelHolder.getUid() = ${AuthModelHolder.getUid()}")
            }
        })
    }

    fun fetchPayBackConfig():Observable<PayBackConfig>{
       // BalanceSubscriber runs once per subscriber, so each subscription sends its own
       // chargeConfig request.
       return Observable.create(BalanceSubscriber)
    }
}
