/*
 * Routes SlyBridge messages to an IMImpl. messages() subscribes to LoginSuccessMessage and
 * LogoutMessage, and handlerMessage unwraps Message.obj and calls udbLogin or udbLogout on the
 * target.
 */
package com.im.hide

import android.os.Message
import java.lang.ref.WeakReference
import tv.athena.auth.api.event.LoginSuccessMessage
import tv.athena.auth.api.event.LogoutMessage
import tv.athena.core.sly.SlyBridge

open class `IMImpl$$SlyBinder` internal constructor(impl: IMImpl, private val messageDispatcher: SlyBridge) : SlyBridge.IMessageHandler {

    /**
     * Held weakly so the binder does not keep IMImpl alive; once it is collected, handlerMessage
     * drops every message.
     */
    private val target: WeakReference<IMImpl> = WeakReference(impl)

    override fun messages(): java.util.ArrayList<SlyBridge.SubscriptionInfo> {
        return ArrayList<SlyBridge.SubscriptionInfo>().apply {
            add(SlyBridge.SubscriptionInfo(LoginSuccessMessage::class.java, true, false, 0))
            add(SlyBridge.SubscriptionInfo(LogoutMessage::class.java, true, false, 0))
        }
    }

    override fun handlerMessage(message: Message) {
        val mTarget = target.get()
        if (mTarget == null) {
            return
        }
        val thisObject = message.obj
        
        // Matches on the type of obj, and any other object is ignored.
        if (thisObject is LoginSuccessMessage) {
            mTarget.udbLogin(thisObject)
        }
        if (thisObject is LogoutMessage) {
            mTarget.udbLogout(thisObject)
        }
    }
}
