/*
 * Contract for the on-mic ticket balance: callers load or refresh the balance, ask whether a
 * usable ticket exists and how much time is left, and register listeners to hear about balance
 * changes.
 */
package com.dorvarex.datinglive.reven

interface TicketApi {

    /**
     * Reports the remaining time of a valid on-mic ticket as an Int.
     */
    fun getValidOnMicTicketLeftTime(): Int

    /**
     * 当前是否有至少1张可用上麦券
     */
    fun hasValidOnMicTicket(): Boolean

    /**
     * 初始化上麦券余额
     */
    fun initTicketBalance()

    /**
     * 更新上麦券余额
     */
    fun updateTicketBalance()

    /**
     * 添加上麦券余额变化监听器
     */
    fun registerOnMicTicketChangedListener(listener: OnMicTicketChangedListener)

    /**
     * 移除上麦券余额变化监听器
     */
    fun unRegisterOnMicTicketChangedListener(listener: OnMicTicketChangedListener)
}
