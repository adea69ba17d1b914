/*
 * Connects SlyBridge dispatch to UserPermissionImpl: messages() registers one subscription for
 * GroupMessage2, and handlerMessage passes each GroupMessage2 found in Message.obj on to
 * onReceiveMangerUpdateEvent.
 */
package tv.athena.live.component.business.admin.core

import android.os.Message
import tv.athena.core.sly.SlyBridge
import tv.athena.service.api.message.GroupMessage2
import java.lang.ref.WeakReference

class `UserPermissionImpl$$SlyBinder`(impl : UserPermissionImpl, private val messageDispatcher: SlyBridge) : SlyBridge.IMessageHandler {
    /**
     * A weak reference, so this binder does not keep the impl alive; once it is collected,
     * incoming messages are dropped.
     */
    private val target = WeakReference<UserPermissionImpl>(impl)

    override fun messages(): ArrayList<SlyBridge.SubscriptionInfo> {
        val list = ArrayList<SlyBridge.SubscriptionInfo>()
        list.add(SlyBridge.SubscriptionInfo(
            GroupMessage2::class.java,
            true,
            false,
            0
        ))
        return list
    }

    override fun handlerMessage(message: Message) {
        val obtainTarget = target.get() ?: return
        // Objects of any other type are ignored.
        when (val type = message?.obj) {
            is GroupMessage2 -> {
                obtainTarget.onReceiveMangerUpdateEvent(type)
            }
        }
    }
}
