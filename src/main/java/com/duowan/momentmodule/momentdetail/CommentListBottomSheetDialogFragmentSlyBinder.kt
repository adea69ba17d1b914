/*
 * Routes Sly messages to a CommentListBottomSheetDialogFragment. messages() subscribes to
 * CommentDeleteEvent and CommentPostEvent, and handlerMessage checks each payload's type and calls
 * the matching onMessageEvent overload. The fragment is held only weakly, so this binder does not
 * keep it alive.
 */
package com.duowan.momentmodule.momentdetail

import android.os.Message

import com.duowan.momentmodule.momentdetail.event.CommentDeleteEvent
import com.duowan.momentmodule.momentdetail.event.CommentPostEvent

import java.lang.ref.WeakReference

import tv.athena.core.sly.SlyBridge

//<editor-fold defaultstate="collapsed" desc="Generate: SlyBinder">
class `CommentListBottomSheetDialogFragment$$SlyBinder` constructor(target: CommentListBottomSheetDialogFragment, private val messageDispatcher:SlyBridge):SlyBridge.IMessageHandler {

      private val target: WeakReference<CommentListBottomSheetDialogFragment> = WeakReference(target)

      override fun messages(): ArrayList<SlyBridge.SubscriptionInfo> {
            val list = ArrayList<SlyBridge.SubscriptionInfo>()
            list.add(SlyBridge.SubscriptionInfo(CommentDeleteEvent::class.java, true, false, 0))
            list.add(SlyBridge.SubscriptionInfo(CommentPostEvent::class.java, true, false, 0))

            return list
      }

      override fun handlerMessage(message: Message) {
            // Once the fragment has been collected, incoming messages are dropped.
            val fragment = target.get()?:return
            when (message.obj) {
                  is CommentDeleteEvent -> fragment.onMessageEvent(message.obj as CommentDeleteEvent)
            }
            when (message.obj) {
                  is CommentPostEvent -> fragment.onMessageEvent(message.obj as CommentPostEvent)
            }
      }
}
//</editor-fold>
