/*
 * Receives a notification click broadcast and routes it through TokenStore. It extracts the
 * message id, push id, channel type, notification id and payload from the extras, then cancels
 * that notification and collapses the status bar. Intents without a payload extra are ignored, and
 * any exception is logged and swallowed.
 */
package com.yy.pushsvc.template.jumps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yy.pushsvc.simplify.TokenStore;
import com.yy.pushsvc.util.NotificationUtil;
import com.yy.pushsvc.util.PushLog;

import org.json.JSONObject;

public class NotificationClickReceiver5 extends BroadcastReceiver {

    private static final String TAG = "NotificationClickReceiver5";

    public NotificationClickReceiver5() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Without a payload extra nothing is dispatched, cancelled or collapsed.
            if (intent.hasExtra("payload")) {
                long msgId = intent.getLongExtra("msgId", 0);
                String pushId = intent.getStringExtra("pushId");
                String channelType = intent.getStringExtra("channelType");
                int notificationId = intent.getIntExtra("notificationId", 0);
                String notification = intent.getStringExtra("payload");

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("payload", notification);
                jsonObject.put("msgid", msgId);
                // The textual pushId is converted: "31" becomes 31, while null, empty or
                // non-numeric strings like "abc" keep 0 and only log.
                long pushId_num = 0;
                if (!TextUtils.isEmpty(pushId)) {
                    try {
                        pushId_num = Long.valueOf(pushId);
                    } catch (Throwable throwable) {
                        PushLog.inst().log(TAG + ".onCreate, exception:" + throwable);
                    }
                }
                jsonObject.put("pushid", pushId_num);
                // IM clicks use the broadcast form with separate fields. Any other channelType,
                // including null, is sent as the JSON object.
                if ("IM".equals(channelType)) {
                    TokenStore.getInstance().sendBroadcast(context, "NotificationClicked", channelType, msgId, notification, pushId_num);
                } else {
                    TokenStore.getInstance().dispatchNotification(context, "NotificationClicked", channelType, jsonObject);
                }
                // These run after dispatch, so cleanup happens only once the click is forwarded.
                NotificationUtil.cancleNotification(context, notificationId);
                NotificationUtil.collapseStatusBar(context);
            }
        } catch (Throwable throwable) {
            PushLog.inst().log(TAG + ".onCreate, exception:" + throwable);
            throwable.printStackTrace();
        }
    }
}
