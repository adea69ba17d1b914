/*
 * Contract for the rose wallet: opening the RMB charge dialog, loading and refreshing the rose
 * balance, checking whether a cost can be paid, formatting amounts, observing balance changes and
 * opening wallet-related screens. The pay-back config arrives as an RxJava Observable, and
 * hasAnyBalance answers through an IGiftRequestCallback rather than a return value.
 */
package com.dorvarex.datinglive.reven

import android.content.Context

import androidx.fragment.app.FragmentManager

import com.yy.mobile.framework.revenuesdk.gift.IGiftRequestCallback

/**
 * The default arguments of showRoseChargeDialog are declared here, so every implementation
 * inherits them and cannot declare its own.
 */
interface WalletApi {

    /**
     * 拉起RMB支付面板
     * @param fragmentManager 调起Activity的FragmentManager
     * @param channel 支付发起渠道
     * @param roseCount 打开时该页面选中的充值档位（0表示不额外指定）
     * @param from 打开来源
     * @param propId 道具id
     */
    fun showRoseChargeDialog(fragmentManager: FragmentManager, channel: Int = 10002, roseCount: Long = 0L, from: Int = 0, propId: Int = 0)

    /**
     * 首充玫瑰金数额
     */
    fun getPayBackConfig(): io.reactivex.Observable<PayBackConfig>

    /**
     * 初始化
     */
    fun initRoseBalance()

    /**
     *计费消耗
     */
    fun updateRoseBalanceConsume()

    /**
     * 是否够扣费
     */
    fun isRoseEnough(target: Int): Boolean

    /**
     * 是否有余额
     */
    fun hasAnyBalance(callback: IGiftRequestCallback<Boolean>)

    /**
     * Formats the given Long amount as a String for display.
     */
    fun formatLiToYuan(rmb: Long): String

    /**
     * Listeners added here receive balance updates through RoseBalanceChangedListener.onChanged.
     */
    fun registerRoseChangedListener(listener: RoseBalanceChangedListener)

    fun unRegisterRoseChangedListener(listener: RoseBalanceChangedListener)

    fun toFirstPayActivity(context: Context)

    fun toLoveGiftListActivity(act: Context)

    fun toRoseActivity(act: Context)

    fun toMyTeamActivity(context: Context)

    fun toWalletActivity(act: Context)

}
