/*
 * Routes Sly bus messages to AppConfig. messages() declares ConfigChangedMessage as the only
 * subscribed type, and handlerMessage forwards each one to onRefreshConfigEvent.
 */
package tv.athena.config.manager

import android.os.Message

import java.lang.ref.WeakReference
import java.util.ArrayList

import tv.athena.config.manager.event.ConfigChangedMessage
import tv.athena.core.sly.SlyBridge

/**
 * Description Sly 代理类
 *
 */
class `AppConfig$$SlyBinder`(config: AppConfig, private val messageDispatcher: SlyBridge) :
    SlyBridge.IMessageHandler {

    private val target: WeakReference<AppConfig> = WeakReference(config)

    override fun handlerMessage(message: Message) {
        // The target is held through a WeakReference, so a message arriving after it is gone is
        // dropped.
        val config: AppConfig = target.get() ?: return
        // Any other message object is ignored.
        when (val msg = message.obj) {
            is ConfigChangedMessage -> {
                config.onRefreshConfigEvent(msg)
            }
            else -> {

            }
        }
    }

    override fun messages(): ArrayList<SlyBridge.SubscriptionInfo> {
        return ArrayList<SlyBridge.SubscriptionInfo>().apply {
            add(SlyBridge.SubscriptionInfo(ConfigChangedMessage::class.java, true, false, 0L))

        }
    }
}
