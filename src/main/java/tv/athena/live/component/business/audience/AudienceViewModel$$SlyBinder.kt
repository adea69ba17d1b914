/*
 * Links AudienceViewModel to the SlyBridge message bus. messages() asks for GroupMessage2, and
 * handlerMessage passes each such object to onBroadcastGroupEvent.
 */
package tv.athena.live.component.business.audience

import android.os.Message
import tv.athena.core.sly.SlyBridge
import tv.athena.service.api.message.GroupMessage2
import java.lang.ref.WeakReference

/**
 * Hands the service channel's group broadcasts to AudienceViewModel; holds it weakly.
 */
class `AudienceViewModel$$SlyBinder`(model: AudienceViewModel, private val messageDispatcher: SlyBridge?) : SlyBridge.IMessageHandler {
    /**
     * The weak reference lets the view model be collected while this binder stays registered.
     * After that, messages are dropped.
     */
    private val target = WeakReference(model)

    override fun messages(): ArrayList<SlyBridge.SubscriptionInfo> =
            arrayListOf(SlyBridge.SubscriptionInfo(GroupMessage2::class.java, true, false, 0))

    override fun handlerMessage(message: Message) {
        val t = target.get() ?: return
        if (message.obj is GroupMessage2) {
            t.onBroadcastGroupEvent(message.obj as GroupMessage2)
        }
    }
}
