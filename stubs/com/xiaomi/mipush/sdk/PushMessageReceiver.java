// Stand-in for the Xiaomi push SDK (not served by any registry): a local push channel with only the members the app calls.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives the channel's broadcasts (action {@link MiPushClient#ACTION_RECEIVE}) and hands each on. */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {}

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {}

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {}

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {}

    @Override
    public void onReceive(Context context, Intent intent) {
        Object msg = intent.getSerializableExtra(MiPushClient.EXTRA_MESSAGE);
        String kind = intent.getStringExtra(MiPushClient.EXTRA_KIND);
        if (msg instanceof MiPushCommandMessage) {
            onReceiveRegisterResult(context, (MiPushCommandMessage) msg);
        } else if (msg instanceof MiPushMessage) {
            MiPushMessage m = (MiPushMessage) msg;
            if (MiPushClient.KIND_ARRIVED.equals(kind)) onNotificationMessageArrived(context, m);
            else if (MiPushClient.KIND_CLICKED.equals(kind)) onNotificationMessageClicked(context, m);
            else onReceivePassThroughMessage(context, m);
        }
    }
}
