// Stand-in for the vivo push SDK (not served by any registry): a local push channel with only the members the app calls.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.vivo.push.model.UPSNotificationMessage;

/** Receives the channel's broadcasts: a reg id or a clicked notification. */
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {}

    public void onReceiveRegId(Context context, String regId) {}

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("vivo_reg_id")) {
            onReceiveRegId(context, intent.getStringExtra("vivo_reg_id"));
        } else if (intent.hasExtra("vivo_click")) {
            onNotificationMessageClicked(context, (UPSNotificationMessage) intent.getSerializableExtra("vivo_click"));
        }
    }
}
