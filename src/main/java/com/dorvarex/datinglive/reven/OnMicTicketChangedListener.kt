package com.dorvarex.datinglive.reven

/**
 * Told when the user's right to take a seat on mic changes.
 */
interface OnMicTicketChangedListener {
    /**
     * 上座次数变化监听回调
     *
     * @param hasValidOnMicTicket 是否有上座权限
     */
    fun onChanged(hasValidOnMicTicket: Boolean)
}
