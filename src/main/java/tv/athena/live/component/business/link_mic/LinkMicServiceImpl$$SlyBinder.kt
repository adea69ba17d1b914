/*
 * Subscribes LinkMicServiceImpl to ServiceMessage on the SlyBridge bus and passes each such object
 * to registerUnicast.
 */
package tv.athena.live.component.business.link_mic

import android.os.Message
import tv.athena.core.sly.SlyBridge
import tv.athena.service.api.message.ServiceMessage
import java.lang.ref.WeakReference

/**
 * Hands the service channel's unicasts to LinkMicServiceImpl.registerUnicast; holds it weakly.
 */
class `LinkMicServiceImpl$$SlyBinder`(impl: LinkMicServiceImpl, private val messageDispatcher: SlyBridge?) : SlyBridge.IMessageHandler {
    /**
     * The service is held weakly. Once it has been collected, handlerMessage returns without doing
     * anything.
     */
    private val target = WeakReference(impl)

    override fun messages(): ArrayList<SlyBridge.SubscriptionInfo> =
            arrayListOf(SlyBridge.SubscriptionInfo(ServiceMessage::class.java, true, false, 0))

    override fun handlerMessage(message: Message) {
        val t = target.get() ?: return
        if (message.obj is ServiceMessage) {
            t.registerUnicast(message.obj as ServiceMessage)
        }
    }
}
