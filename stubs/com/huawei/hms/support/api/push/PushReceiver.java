// Stand-in for the Huawei HMS push SDK (not served by any registry): a local push channel with only the members the app calls.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Receives the channel's token and message broadcasts and hands each on. */
public abstract class PushReceiver extends BroadcastReceiver {
    public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_MESSAGE = "com.huawei.android.push.intent.RECEIVE";
    static final String EXTRA_TOKEN = "device_token";
    static final String EXTRA_BUNDLE = "extra_bundle";
    public static final String EXTRA_MSG = "msg_data";

    public enum Event { NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN }

    public void onToken(Context context, String token, Bundle bundle) {}

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) { return false; }

    public void onPushState(Context context, boolean connected) {}

    public void onEvent(Context context, Event event, Bundle bundle) {}

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only token and message broadcasts are handled; onPushState and onEvent never fire here,
        // though HMS calls them.
        Bundle extra = intent.getBundleExtra(EXTRA_BUNDLE);
        if (ACTION_TOKEN.equals(intent.getAction())) {
            onToken(context, intent.getStringExtra(EXTRA_TOKEN), extra);
        } else if (ACTION_MESSAGE.equals(intent.getAction())) {
            onPushMsg(context, intent.getByteArrayExtra(EXTRA_MSG), extra);
        }
    }
}
