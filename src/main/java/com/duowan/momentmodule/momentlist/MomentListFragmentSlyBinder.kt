/*
 * Connects MomentListFragment to the sly message bus. It declares the five event classes the
 * fragment takes and sends each incoming message to the onMessageEvent overload that matches the
 * type of its object.
 */
package com.duowan.momentmodule.momentlist

import android.os.Message

import com.duowan.momentmodule.common.event.EBCommentSuccess
import com.duowan.momentmodule.common.event.EBLikeOperateSuccess
import com.duowan.momentmodule.common.event.EBMomentDeleteSuccess
import com.duowan.momentmodule.common.event.EBMomentPostSuccess
import com.duowan.momentmodule.common.event.EBNotifyMsgRead

import java.lang.ref.WeakReference
import java.util.ArrayList

import tv.athena.core.sly.SlyBridge

class `MomentListFragment$$SlyBinder` internal constructor(fragment: MomentListFragment, messageDispatcher: SlyBridge) : SlyBridge.IMessageHandler {
    /**
     * Held weakly so the binder does not keep the fragment alive; once the fragment is collected,
     * handlerMessage drops every message.
     */
    private var target: WeakReference<MomentListFragment>
    private var messageDispatcher: SlyBridge

    override fun messages(): ArrayList<SlyBridge.SubscriptionInfo> {
        // A new list is built on each call, with the same flags for every event class.
        val list = ArrayList<SlyBridge.SubscriptionInfo>()
        list.add(SlyBridge.SubscriptionInfo(EBLikeOperateSuccess::class.java, true, false, 0))
        list.add(SlyBridge.SubscriptionInfo(EBMomentPostSuccess::class.java, true, false, 0))
        list.add(SlyBridge.SubscriptionInfo(EBNotifyMsgRead::class.java, true, false, 0))
        list.add(SlyBridge.SubscriptionInfo(EBCommentSuccess::class.java, true, false, 0))
        list.add(SlyBridge.SubscriptionInfo(EBMomentDeleteSuccess::class.java, true, false, 0))
        return list
    }

    override fun handlerMessage(message: Message) {
        val    target: MomentListFragment = target.get() ?: return;
        // A message whose obj is none of these five types reaches no handler.
        if (message.obj is EBLikeOperateSuccess) {
            target.onMessageEvent( message.obj as EBLikeOperateSuccess)
        }
        if (message.obj is EBMomentPostSuccess) {
            target.onMessageEvent( message.obj as EBMomentPostSuccess)
        }
        if (message.obj is EBNotifyMsgRead) {
            target.onMessageEvent( message.obj as EBNotifyMsgRead)
        }
        if (message.obj is EBCommentSuccess) {
            target.onMessageEvent( message.obj as EBCommentSuccess)
        }
        if (message.obj is EBMomentDeleteSuccess) {
            target.onMessageEvent( message.obj as EBMomentDeleteSuccess)
        }
    }

    init {
        this.target = WeakReference(fragment)
        this.messageDispatcher = messageDispatcher
    }
}
