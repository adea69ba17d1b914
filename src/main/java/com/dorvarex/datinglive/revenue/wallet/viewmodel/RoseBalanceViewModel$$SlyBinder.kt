/*
 * Routes SlyBridge messages to a RoseBalanceViewModel. messages() declares one subscription, for
 * CurrencyChargeMessage, and handlerMessage forwards each matching message to
 * onCurrencyChargeMessage. The view model is held through a WeakReference, so the binder does not
 * keep it alive. Messages that arrive after it has been collected are dropped.
 */
package com.dorvarex.datinglive.revenue.wallet.viewmodel

import android.os.Message
import java.lang.ref.WeakReference
import tv.athena.core.sly.SlyBridge
import tv.athena.revenue.api.event.CurrencyChargeMessage

class `RoseBalanceViewModel$$SlyBinder` internal constructor(
    target: RoseBalanceViewModel,
    messageDispatcher: SlyBridge
) : SlyBridge.IMessageHandler {
    private var messageDispatcher: SlyBridge? = null
    private var target: WeakReference<RoseBalanceViewModel>
    override fun messages(): ArrayList<SlyBridge.SubscriptionInfo> {
        val list = ArrayList<SlyBridge.SubscriptionInfo>()
        list.add(SlyBridge.SubscriptionInfo(CurrencyChargeMessage::class.java, true, false, 0))
        return list
    }

    override fun handlerMessage(msg: Message) {
        val target: RoseBalanceViewModel = this.target.get() ?: return
        // Messages whose obj has any other type are ignored.
        if (msg.obj is CurrencyChargeMessage) {
            target.onCurrencyChargeMessage(msg.obj as CurrencyChargeMessage)
        }
    }

    init {
        this.target = WeakReference<RoseBalanceViewModel>(target)
        this.messageDispatcher = messageDispatcher
    }
}
