package com.yy.pushsvc.template;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.core.app.NotificationManagerCompat;

import com.yy.pushsvc.IImgFailCallback;
import com.yy.pushsvc.R;
import com.yy.pushsvc.util.PushLog;

import org.json.JSONObject;

/**
 * Builds the custom view of a templated push notification: the title and text of the template's
 * data (or of the payload), and a click that goes through one of the NotificationClickReceivers
 * with the payload. Images are not fetched; the notification is posted as built.
 */
public class YYPushCustomViewUtil {
    /**
     * init and setLarge must run before parsePushCustomContent, which reads these fields.
     */
    private String pushStatics = "";
    private long pushId;
    private String msgType;
    private int notificationId;
    private boolean large;

    public void init(String pushStatics, long pushId, String msgType, int notificationId) {
        this.pushStatics = pushStatics;
        this.pushId = pushId;
        this.msgType = msgType;
        this.notificationId = notificationId;
    }

    public void setLarge(boolean large) {
        this.large = large;
    }

    /** Null when the template or its data cannot be read, so the caller shows the plain notification. */
    public RemoteViews parsePushCustomContent(Context context, JSONObject payload, String modleJson, JSONObject data) {
        try {
            // The template string is only checked for being non-empty; its content is not
            // otherwise read.
            if (modleJson == null || modleJson.isEmpty() || data == null) {
                return null;
            }
            RemoteViews views = new RemoteViews(context.getPackageName(),
                    large ? R.layout.yypush_notification_large : R.layout.yypush_notification);
            // The template data's title wins. The payload's title is the fallback, and "" is used
            // when neither has one.
            views.setTextViewText(R.id.yypush_title, data.optString("title", payload.optString("title")));
            views.setTextViewText(R.id.yypush_desc, data.optString("desc", payload.optString("desc")));
            Intent click = ClickIntentUtil.getLuluboxIntent(context, payload.toString(),
                    TemplateManager.getInstance().getSkipLink(payload), pushStatics, notificationId, pushId, msgType);
            // The request code is notificationId * 10, plus 1 for the large layout. For example,
            // id 7 gives 70 and 71, so FLAG_UPDATE_CURRENT never swaps one layout's click for the
            // other's.
            views.setOnClickPendingIntent(R.id.yypush_root, PendingIntent.getBroadcast(context, notificationId * 10 + (large ? 1 : 0),
                    click, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            return views;
        } catch (Throwable e) {
            PushLog.inst().log("YYPushCustomViewUtil.parsePushCustomContent " + e);
            return null;
        }
    }

    /**
     * Posts at once under the notificationId argument, not the field. The callback is never
     * called.
     */
    public void handlePushImages(Context context, Notification notification, int notificationId, IImgFailCallback callback) {
        NotificationManagerCompat.from(context).notify(notificationId, notification);
    }
}
