/*
 * Connects IMBlindGlobalProcessor to a message bridge. messages() declares the four event classes
 * to subscribe to, and handlerMessage() routes each delivered Message to the matching handler on
 * the target, chosen by the runtime type of its obj. The target is held only weakly, so the binder
 * does not keep it alive.
 */
package com.im.hide

import android.os.Message

import com.dorvarex.datinglive.commonbusiness.events.IMInviteDatingPushEvent
import com.dorvarex.datinglive.commonbusiness.events.ImInviteDatingUnicastPushEvent
import com.dorvarex.datinglive.framework.event.AppStateChangeEvent

import java.lang.ref.WeakReference

import tv.athena.core.sly.SlyBridge
import tv.athena.service.api.message.ServiceMessage

class `IMBlindGlobalProcessor$$SlyBinder`(
    target: IMBlindGlobalProcessor,
    private val slyBridge: SlyBridge
) : SlyBridge.IMessageHandler {

    /**
     * Once this reference is cleared, every later message is dropped at the null check in
     * handlerMessage.
     */
    private val targetWR: WeakReference<IMBlindGlobalProcessor> = WeakReference(target)

    override fun messages(): ArrayList<SlyBridge.SubscriptionInfo> {
        val subscriptionList = ArrayList<SlyBridge.SubscriptionInfo>()
        subscriptionList.add(SlyBridge.SubscriptionInfo(ServiceMessage::class.java,
                true, false, 0L))
        subscriptionList.add(SlyBridge.SubscriptionInfo(IMInviteDatingPushEvent::class.java,
                true, false, 0L))
        subscriptionList.add(SlyBridge.SubscriptionInfo(AppStateChangeEvent::class.java,
                true, false, 0L))
        subscriptionList.add(SlyBridge.SubscriptionInfo(ImInviteDatingUnicastPushEvent::class.java,
                true, false, 0L))
        return subscriptionList
    }

    /**
     * The checks are separate ifs, not else-ifs, so an obj matching several types reaches each
     * matching handler. An obj of none of the four types is ignored.
     */
    override fun handlerMessage(msg: Message) {
        val target = targetWR.get() ?: return
        val event = msg.obj
                if (event is ServiceMessage) {
                    target.onUnicastReceive(event)
                }
                if (event is IMInviteDatingPushEvent) {
                    target.onPushMessageReceive(event)
                }
                if (event is AppStateChangeEvent) {
                    target.onAppStateChange(event)
                }
                if (event is ImInviteDatingUnicastPushEvent) {
                    target.onUnicastPushMessageReceive(event)
                }
    }

}
