/*
 * Delivers bus messages to a UserMomentListFragment by payload type. messages() lists the four
 * event classes to subscribe to, all with the same extra arguments. handlerMessage() calls the
 * matching onMessageEvent overload. The fragment is held only weakly, so messages that arrive
 * after it has been collected are dropped.
 */
package com.duowan.momentmodule.user

import android.os.Message
import com.duowan.momentmodule.common.event.EBLikeOperateSuccess
import com.duowan.momentmodule.common.event.EBMomentDeleteSuccess
import com.duowan.momentmodule.common.event.EBMomentPostSuccess
import com.duowan.momentmodule.common.event.EBNotifyMsgRead
import tv.athena.core.sly.SlyBridge
import java.lang.ref.WeakReference

class `UserMomentListFragment$$SlyBinder` internal constructor(fragment: UserMomentListFragment, private val messageDispatcher: SlyBridge) : SlyBridge.IMessageHandler {


    /**
     * Weak so the binder does not keep the fragment alive; once it is cleared, handlerMessage
     * returns before looking at the message.
     */
    private val target: WeakReference<UserMomentListFragment> = WeakReference(fragment)

    /**
     * A new list is built on each call, and its order does not change how messages are dispatched.
     */
    override fun messages(): ArrayList<SlyBridge.SubscriptionInfo> {
        val result = ArrayList<SlyBridge.SubscriptionInfo>();
        result.add(SlyBridge.SubscriptionInfo(EBMomentDeleteSuccess::class.java, true, false, 0));
        result.add(SlyBridge.SubscriptionInfo(EBNotifyMsgRead::class.java, true, false, 0));
        result.add(SlyBridge.SubscriptionInfo(EBMomentPostSuccess::class.java, true, false, 0));
        result.add(SlyBridge.SubscriptionInfo(EBLikeOperateSuccess::class.java, true, false, 0));
        return result
    }

    override fun handlerMessage(message: Message) {
        val ref = target.get() ?: return;
        // The type checks are separate ifs rather than else-ifs, so an object reaches every
        // overload whose parameter type it matches.
        if (message!!.obj is EBMomentDeleteSuccess) {
            ref.onMessageEvent((message.obj as EBMomentDeleteSuccess));
        }
        if (message.obj is EBNotifyMsgRead) {
            ref.onMessageEvent((message.obj as EBNotifyMsgRead));
        }
        if (message.obj is EBMomentPostSuccess) {
            ref.onMessageEvent((message.obj as EBMomentPostSuccess));
        }
        if (message.obj is EBLikeOperateSuccess) {
            ref.onMessageEvent((message.obj as EBLikeOperateSuccess));
        }
    }
}
