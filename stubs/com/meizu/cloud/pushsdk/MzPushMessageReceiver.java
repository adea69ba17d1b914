// Stand-in for the Meizu push SDK (not served by any registry): a local push channel with only the members the app calls.
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/** Receives the channel's broadcasts and hands each to the callback its event names. */
public abstract class MzPushMessageReceiver extends BroadcastReceiver {
    public void onMessage(Context context, String message) {}

    public void onRegister(Context context, String pushId) {}

    public void onUnRegister(Context context, boolean status) {}

    public void onRegisterStatus(Context context, RegisterStatus status) {}

    public void onUnRegisterStatus(Context context, UnRegisterStatus status) {}

    public void onPushStatus(Context context, PushSwitchStatus status) {}

    public void onSubTagsStatus(Context context, SubTagsStatus status) {}

    public void onSubAliasStatus(Context context, SubAliasStatus status) {}

    public void onNotificationArrived(Context context, MzPushMessage message) {}

    public void onNotificationClicked(Context context, MzPushMessage message) {}

    public void onNotificationDeleted(Context context, MzPushMessage message) {}

    public void onUpdateNotificationBuilder(PushNotificationBuilder builder) {}

    @Override
    public void onReceive(Context context, Intent intent) {
        String event = intent.getStringExtra(PushManager.EXTRA_EVENT);
        Object data = intent.getSerializableExtra(PushManager.EXTRA_DATA);
        if ("register".equals(event)) {
            RegisterStatus s = (RegisterStatus) data;
            onRegisterStatus(context, s);
            if (s.getPushId() != null) onRegister(context, s.getPushId());
        } else if ("message".equals(event)) {
            onMessage(context, (String) data);
        } else if ("arrived".equals(event)) {
            onNotificationArrived(context, (MzPushMessage) data);
        } else if ("clicked".equals(event)) {
            onNotificationClicked(context, (MzPushMessage) data);
        }
    }
}
