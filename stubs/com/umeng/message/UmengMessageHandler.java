// Stand-in for the Umeng push SDK (not served by any registry): a local push channel with only the members the app calls.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import androidx.core.app.NotificationCompat;
import com.umeng.message.entity.UMessage;

/** Handles a message from the channel: a custom one goes to the app, a notification is shown. */
public class UmengMessageHandler {
    static final String CHANNEL_ID = "umeng_push";

    public void dealWithCustomMessage(Context context, UMessage msg) {}

    public void dealWithNotificationMessage(Context context, UMessage msg) {
        Notification n = getNotification(context, msg);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (n != null && nm != null) nm.notify(msg.msg_id == null ? 0 : msg.msg_id.hashCode(), n);
    }

    public Notification getNotification(Context context, UMessage msg) {
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(msg.title).setContentText(msg.text).setAutoCancel(true).build();
    }
}
