/*
 * Routes Sly bus messages to a ConfigDataProvider. messages() subscribes to ConfigRefreshMessage
 * only, and handlerMessage passes each one to onRefreshConfigEvent, which calls refresh. The
 * provider is held through a WeakReference, so once it is collected, incoming messages are dropped
 * instead of keeping it alive.
 */
package tv.athena.config.manager.data

import android.os.Message

import java.lang.ref.WeakReference
import java.util.ArrayList

import tv.athena.config.manager.event.ConfigRefreshMessage
import tv.athena.core.sly.SlyBridge

/**
 * Description ConfigDataProvider Sly 代理类
 */
class `ConfigDataProvider$$SlyBinder`(provider: ConfigDataProvider, private val messageDispatcher: SlyBridge) :
    SlyBridge.IMessageHandler {

    private val target: WeakReference<ConfigDataProvider> = WeakReference(provider)

    override fun handlerMessage(message: Message) {
        val provider: ConfigDataProvider = target.get() ?: return
        // Any other message object is ignored.
        when (val msg = message.obj) {
            is ConfigRefreshMessage -> {
                provider.onRefreshConfigEvent(msg)
            }
            else -> {

            }
        }
    }

    override fun messages(): ArrayList<SlyBridge.SubscriptionInfo> {
        return ArrayList<SlyBridge.SubscriptionInfo>().apply {
            add(SlyBridge.SubscriptionInfo(ConfigRefreshMessage::class.java, true, false, 0L))
        }
    }

}
