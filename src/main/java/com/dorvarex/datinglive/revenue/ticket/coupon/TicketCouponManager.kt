/*
 * Tracks whether the user holds a valid on-mic ticket coupon. A query fetches the coupon store,
 * and a success caches it and recomputes validity from the first coupon of srcType 12 against
 * server time. Any change in validity is pushed to the registered listeners. getLeftTime reads the
 * same cached result, so it returns 0 until a query has succeeded.
 */
package com.dorvarex.datinglive.revenue.ticket.coupon

import androidx.lifecycle.ViewModel
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.reven.OnMicTicketChangedListener
import com.dorvarex.datinglive.revenue.util.CouponUtil
import com.yy.mobile.framework.revenuesdk.gift.IGiftRequestCallback
import com.yy.mobile.framework.revenuesdk.gift.IGiftService
import com.yy.mobile.framework.revenuesdk.gift.bean.CouponStore
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.QueryCouponStoreResult
import com.yy.mobile.framework.revenuesdk.gift.requestparam.QueryCouponStoreParam
import tv.athena.auth.api.AuthApi
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter
import tv.athena.revenue.api.IRevenueService

class TicketCouponManager : ViewModel() {

    companion object {
        private val TAG = TicketCouponManager::class.java.simpleName
    }

    /**
     * Resolved on the first query and cached. If the revenue service is unavailable it stays null,
     * the query is skipped, and the next query tries again.
     */
    private var giftService: IGiftService? = null
    /**
     * Holds the last successful result; a failed query keeps the previous one.
     */
    private var couponStoreResult: QueryCouponStoreResult? = null
    private var validTicket = false

    private val listeners = ArrayList<OnMicTicketChangedListener>()

    private fun ensureGiftService() {
        if (giftService == null) {
            val revenueService = AxisCenter.getService(IRevenueService::class.java)
            giftService = revenueService?.getRevenue(32)?.getGiftService()
        }
    }

    private fun queryCouponStore() {
        ensureGiftService()
        // Token and uid are read per query, so each query uses the current login.
        val param = QueryCouponStoreParam(AuthApi.getOtp(), AuthModelHolder.getUid(), 32)
        giftService?.queryUserCouponStore(param, object : IGiftRequestCallback<QueryCouponStoreResult> {
            override fun onSuccess(result: QueryCouponStoreResult?) {
                DatingLogger.debug(TAG, "queryCouponData onSuccess " +
                        "resultTime = ${result?.serverCurrentTime}," +
                        "list = ${result?.userCouponList}"
                )
                // A null result leaves the cached store and validity untouched.
                result?.let {
                    couponStoreResult = it
                    updateOnMicTicket()
                }
            }

            override fun onFail(errorCode: Int, failReason: String?) {
                DatingLogger.debug(TAG, "queryCouponData onFail code = $errorCode,reason = $failReason")
            }
        })
    }

    fun refresh() {
        queryCouponStore()
    }

    fun reload() {
        queryCouponStore()
    }

    private fun updateOnMicTicket() {
        // Validity uses the server's clock from the result, not the device clock.
        couponStoreResult?.let { result ->
            var find = false
            result.userCouponList?.forEach {
                // srcType 12 为上麦券
                if (it.getSrcType() == 12) {
                    find = true
                    DatingLogger.debug(TAG, "onCouponDataChanged ON_MIC_TICKET = ticket ," +
                            "${it.getStatus()}, ${it.getValidEndTime()}")
                    updateValidState(it, result.serverCurrentTime)
                    // Leaves the let block at the first match, so later coupons of that type are
                    // ignored and the not-found branch is skipped.
                    return@let
                }
            }
            // A null or empty coupon list also lands here and clears validity.
            if (!find) setValidTicket(false)
        }
    }


    private fun updateValidState(couponStore: CouponStore?, currentTime: Long) {
        setValidTicket(isCouponValid(couponStore, currentTime))
    }

    private fun isCouponValid(
        couponStore: CouponStore?,
        currentTime: Long
    ): Boolean {
        return couponStore?.let {
            // Both bounds are inclusive: with start 100, end 200 and status 1, time 200 is valid
            // and 201 is not.
            it.getStatus() == 1 && it.getValidStartTime() <= currentTime && it.getValidEndTime() >= currentTime
        } ?: false
    }

    fun getValidTicket(): Boolean {
        return validTicket
    }

    fun getLeftTime(): Int {
        if (couponStoreResult == null) {
            return 0
        }
        val coupon = findCouponBySrcType(12)
        return CouponUtil.getRemainingDays(coupon, couponStoreResult!!.serverCurrentTime)
    }

    private fun setValidTicket(valid: Boolean) {
        val old = validTicket
        validTicket = valid
        // Listeners fire only on a change, so repeated identical results stay silent.
        if (old != validTicket) {
            // Walks a copy of the list, so a listener removed during the callback does not
            // disturb the loop.
            for (listener in ArrayList(listeners)) {
                listener.onChanged(validTicket)
            }
        }
    }

    fun addListener(listener: OnMicTicketChangedListener) {
        // Called before the duplicate check, so re-adding a registered listener still gets the
        // current state once.
        listener.onChanged(getValidTicket())
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }

    }

    fun removeListener(listener: OnMicTicketChangedListener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    /**
     * 返回指定 srcType 的第一张券
     */
    private fun findCouponBySrcType(
        srcType: Int
    ): CouponStore? {

        // Callers must have checked couponStoreResult for null first, as getLeftTime does.
        couponStoreResult!!.userCouponList?.let { couponStoreList ->
            val couponStores = couponStoreList.filter {
                it.getSrcType() == srcType
            }
            return if (couponStores.isNotEmpty()) couponStores[0] else null
        }
        return null
    }
}
