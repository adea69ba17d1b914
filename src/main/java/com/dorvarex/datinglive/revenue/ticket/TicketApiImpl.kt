/*
 * Exposes the on-mic ticket API by lazily creating one TicketCouponManager and forwarding each
 * call to it; every method creates the manager first, so the non-null assertions below find one.
 */
package com.dorvarex.datinglive.revenue.ticket

import com.dorvarex.datinglive.reven.OnMicTicketChangedListener
import com.dorvarex.datinglive.reven.TicketApi
import com.dorvarex.datinglive.revenue.ticket.coupon.TicketCouponManager
import tv.athena.annotation.ServiceRegister

@ServiceRegister(serviceInterface = TicketApi::class)
class TicketApiImpl : TicketApi {

    private var couponManager: TicketCouponManager? = null

    /**
     * Init and update trigger the same coupon query.
     */
    override fun initTicketBalance() {
        ensureManager()
        couponManager?.refresh()
    }

    override fun updateTicketBalance() {
        ensureManager()
        couponManager?.reload()
    }

    override fun hasValidOnMicTicket(): Boolean {
        ensureManager()
        // Returns the cached state, which stays false until an asynchronous query has succeeded.
        return couponManager!!.getValidTicket()
    }

    override fun getValidOnMicTicketLeftTime(): Int {
        ensureManager()
        return couponManager!!.getLeftTime()
    }

    override fun registerOnMicTicketChangedListener(listener: OnMicTicketChangedListener) {
        ensureManager()
        // Registration also triggers an immediate callback with the current state.
        couponManager?.addListener(listener)
    }

    override fun unRegisterOnMicTicketChangedListener(listener: OnMicTicketChangedListener) {
        ensureManager()
        couponManager?.removeListener(listener)
    }

    private fun ensureManager() {
        if (couponManager == null) couponManager = TicketCouponManager()
    }
}
