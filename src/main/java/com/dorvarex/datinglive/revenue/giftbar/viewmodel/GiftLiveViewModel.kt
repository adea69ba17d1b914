/*
 * Joins a revenue broadcast group for one sid and leaves it again when the ViewModel is cleared.
 * It also registers itself with SlyFacade so that its annotated handlers receive gift broadcast
 * and combo-finish events. subscribeBroadcast must run first. onCleared then calls
 * unSubscribeBroadcast, which leaves the group only when the subscribed flag and a positive sid
 * show that a join happened. Those two fields are the state that both paths share.
 */
package com.dorvarex.datinglive.revenue.giftbar.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.reven.IRevenueConstantHelper
import tv.athena.annotation.MessageBinding
import tv.athena.core.axis.AxisCenter
import tv.athena.core.sly.SlyFacade
import tv.athena.revenue.api.IRevenueService
import tv.athena.revenue.api.event.GiftBroadcastEvent
import tv.athena.revenue.api.event.GiftComboFinishInfoEvent

/**
 * <p> 礼物直播房的组件viewmodel，负责订阅和取消订阅礼物广播
 *
 */
class GiftLiveViewModel(application: Application) : AndroidViewModel(application) {
    private var subscribed: Boolean = false
    /**
     * Zero means no group was joined. Only positive values lead to a join or a leave.
     */
    private var sid: Long = 0

    companion object {
        private val TAG: String = GiftLiveViewModel::class.java.simpleName
    }

    fun subscribeBroadcast(sid: Long) {
        SlyFacade.subscribe(this)
        // Stored only while no group is joined, so that unSubscribeBroadcast later leaves the same
        // group and sid that were joined.
        if (!subscribed) this.sid = sid
        DatingLogger.debug(TAG, "subscribeBroadcast,sid:${this.sid},hasSubscribe:${subscribed}")
        // A sid of 0 or less still registers with SlyFacade but joins no group. For example,
        // subscribeBroadcast(0) leaves subscribed false, so the later leave is skipped too.
        if (sid > 0 && !subscribed) {
            val service: IRevenueService? = AxisCenter.getService(IRevenueService::class.java)
            // The group comes from IRevenueConstantHelper when that service exists, and otherwise
            // from the fixed fallback value. The leave call uses the same expression, so both
            // calls name the same group.
            service?.subscribeBroadcast(
                AxisCenter.getService(IRevenueConstantHelper::class.java)?.revenueBroadCastGroup
                    ?: 0x80000009L, sid
            )
            // Set only in this branch, so a second call with a new sid keeps the first
            // subscription and its sid.
            this.subscribed = true
        }
    }

    override fun onCleared() {
        super.onCleared()
        DatingLogger.debug(TAG, "onCleared")
        unSubscribeBroadcast()
    }

    private fun unSubscribeBroadcast() {
        SlyFacade.unsubscribe(this)
        DatingLogger.debug(TAG, "unSubscribeBroadcast,sid:${sid},hasSubscribe:${subscribed}")
        if (sid > 0 && subscribed) {
            val service: IRevenueService? = AxisCenter.getService(IRevenueService::class.java)
            service?.unSubscribeBroadcast(
                AxisCenter.getService(IRevenueConstantHelper::class.java)?.revenueBroadCastGroup
                    ?: 0x80000009L, sid
            )
            this.subscribed = false
        }
    }

    /**
     * Both handlers only log. They are reached through the binder's handlerMessage.
     */
    @MessageBinding
    fun giftBroadcastInfo(event: GiftBroadcastEvent) {
        DatingLogger.debug(TAG, "giftBroadcastInfo")
    }

    @MessageBinding
    fun giftComboFinishInfoEvent(giftComboFinishInfoEvent: GiftComboFinishInfoEvent?) {
        DatingLogger.debug(TAG, "giftComboFinishInfoEvent")
    }

}
