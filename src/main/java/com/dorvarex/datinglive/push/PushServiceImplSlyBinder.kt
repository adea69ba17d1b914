/*
 * Bridges the SlyBridge bus to PushServiceImpl. messages() declares the two subscribed event
 * types, and handlerMessage forwards a matching message object to udbLogin or onAppStateChange.
 * The target is held weakly, so the binder does not keep the service alive, and messages that
 * arrive after it is collected are dropped.
 */
package com.dorvarex.datinglive.push

import android.os.Message

import com.dorvarex.datinglive.framework.event.AppStateChangeEvent
import tv.athena.auth.api.event.LoginSuccessMessage

import java.lang.ref.WeakReference
import java.util.ArrayList

import tv.athena.core.sly.SlyBridge

class PushServiceImplSlyBinder(target: PushServiceImpl, messageDispatcher: SlyBridge) : SlyBridge.IMessageHandler {

    private val target: WeakReference<PushServiceImpl?> = WeakReference<PushServiceImpl?>(target)
    private val messageDispatcher: SlyBridge = messageDispatcher

    override fun messages(): ArrayList<SlyBridge.SubscriptionInfo> {
        val clazzList = arrayListOf<SlyBridge.SubscriptionInfo>()
        clazzList.add(SlyBridge.SubscriptionInfo(LoginSuccessMessage::class.java, true, false, 0L))
        clazzList.add(SlyBridge.SubscriptionInfo(AppStateChangeEvent::class.java, true, false, 0L))
        return clazzList
    }

    override fun handlerMessage(message: Message) {
        val target = target.get() ?: return
        val param = message.obj
        // The two type checks are independent; an object matching neither type is ignored.
        if (param != null && param is LoginSuccessMessage) {
            target.udbLogin(param)
        }
        if (param != null && param is AppStateChangeEvent) {
            target.onAppStateChange(param)
        }
    }
}
