/*
 * Connects the Sly bus to a ConversationFragment: messages() declares a single subscription for
 * TabIndexEvent, and handlerMessage passes each delivered Message whose obj is a TabIndexEvent to
 * the fragment's onMainTabClick.
 */
package com.im.hide.conversation;

import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import com.dorvarex.datinglive.commonbusiness.events.TabIndexEvent;

import tv.athena.core.sly.SlyBridge;

public class ConversationFragment$$SlyBinder
  implements tv.athena.core.sly.SlyBridge.IMessageHandler
{
  /**
   * Held weakly so the binder does not keep the fragment alive; once it is cleared, handlerMessage
   * drops every message.
   */
  private WeakReference<ConversationFragment> target;
  private tv.athena.core.sly.SlyBridge messageDispatcher;

  ConversationFragment$$SlyBinder(ConversationFragment fragment, SlyBridge slyBridge) {
    target = new WeakReference(fragment);
    messageDispatcher = slyBridge;
  }

  public ArrayList<SlyBridge.SubscriptionInfo> messages() {
    ArrayList subscriptions = new ArrayList();

    subscriptions.add(new SlyBridge.SubscriptionInfo(TabIndexEvent.class, true, false, 0L));

    return subscriptions;
  }

  public void handlerMessage(Message msg) {
    ConversationFragment target = this.target.get();
    if (target == null) {
      return;
    }

    if ((msg.obj instanceof TabIndexEvent)) {
      target.onMainTabClick((TabIndexEvent)msg.obj);
    }
  }
}
