/*
 * Routes sly bridge messages to a ChannelServiceImpl. It declares one subscription, for
 * ServiceMessage, and passes each ServiceMessage it receives to registerUnicast. The service is
 * held through a weak reference, so once the service has been collected, incoming messages are
 * dropped silently.
 */
package tv.athena.live.component.business.channel

import android.os.Message
import tv.athena.core.sly.SlyBridge
import tv.athena.service.api.message.ServiceMessage
import java.lang.ref.WeakReference

class `ChannelServiceImpl$$SlyBinder`(impl: ChannelServiceImpl, messageDispatcher: SlyBridge?) : SlyBridge.IMessageHandler {
    private var target: WeakReference<ChannelServiceImpl>? = null
    private var messageDispatcher: SlyBridge? = null

    init {
        target = WeakReference(impl)
        this.messageDispatcher = messageDispatcher
    }

    override fun messages(): ArrayList<SlyBridge.SubscriptionInfo> {
        val subscriptionInfoList = ArrayList<SlyBridge.SubscriptionInfo>()
        subscriptionInfoList.add(SlyBridge.SubscriptionInfo(ServiceMessage::class.java,
                true, false, 0))
        return subscriptionInfoList
    }

    override fun handlerMessage(message: Message) {
        // The target is always set in init, so the non-null assertion holds. A collected service
        // ends handling here.
        val t = target!!.get() ?: return
        if (message.obj is ServiceMessage) {
            t.registerUnicast(message.obj as ServiceMessage)
        }
    }
}
