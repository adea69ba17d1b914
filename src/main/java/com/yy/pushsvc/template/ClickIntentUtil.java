/*
 * Builds the Intent launched when a pushed notification is clicked. A static position counter
 * makes the first four calls target NotificationClickReceiver1 to NotificationClickReceiver4 in
 * turn; later calls get an Intent with no target class until resetPosition sets the counter back
 * to 0. The Intent carries the payload JSON with the skip link merged in, plus the message id,
 * push id, channel type and notification id as extras.
 */
package com.yy.pushsvc.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.yy.pushsvc.template.jumps.NotificationClickReceiver1;
import com.yy.pushsvc.template.jumps.NotificationClickReceiver2;
import com.yy.pushsvc.template.jumps.NotificationClickReceiver3;
import com.yy.pushsvc.template.jumps.NotificationClickReceiver4;
import com.yy.pushsvc.template.jumps.NotificationClickReceiver5;
import com.yy.pushsvc.util.PushLog;

import org.json.JSONObject;

public class ClickIntentUtil {

    public final static String MSG_ID = "msgId";
    public final static String PUSHI_D = "pushId";
    public final static String CHANNEL_TYPE = "channelType";
    public final static String PAYLOAD = "payload";
    public final static String NOTIFICATION_ID = "notificationId";
    public static final String YYPUSH_SKIPLINK = "yypushskiplink";

    /**
     * getLuluboxIntent only reads indexes 0 to 3 of this array, because position 4 and above take
     * the empty-Intent branch.
     */
    private static final Class<Activity>[] clickActivitys = new Class[]{
            NotificationClickReceiver1.class,
            NotificationClickReceiver2.class,
            NotificationClickReceiver3.class,
            NotificationClickReceiver4.class,
            NotificationClickReceiver5.class
    };

    /**
     * Counts the intents built since the last resetPosition. It keeps growing past 4, and every
     * value from 4 up selects the empty Intent.
     */
    private static int position = 0;

    /**
     * 重置 Activity 的下标
     */
    public static void resetPosition() {
        position = 0;
    }

    public static Intent getLuluboxIntent(Context context, String payload, String skipLink, String pushId, int notificationId, long msgId, String channelType) {
        Intent luluboxIntent = null;
        try {
            // 前4次依次使用 NotificationClickReceiver1 - NotificationClickReceiver4，之后使用空 Intent
            if (position >= 4) {
                luluboxIntent = new Intent();
            } else {
                luluboxIntent = new Intent(context, clickActivitys[position]);
            }
            position++;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // The flags are added before the payload is parsed, so they are present even when
            // parsing fails.
            luluboxIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            luluboxIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            luluboxIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If payload is not valid JSON, the exception jumps to the catch. The Intent is still
            // returned, with its flags set but with none of the extras below.
            JSONObject object = new JSONObject(payload);
            // The key equals YYPUSH_SKIPLINK. In org.json, putting a null skipLink removes that
            // key instead of storing null.
            object.put("yypushskiplink", skipLink);
            luluboxIntent.putExtra(PAYLOAD, object.toString());
            luluboxIntent.putExtra(MSG_ID, msgId);
            luluboxIntent.putExtra(PUSHI_D, pushId);
            luluboxIntent.putExtra(CHANNEL_TYPE, channelType);
            luluboxIntent.putExtra(NOTIFICATION_ID, notificationId);
        } catch (Throwable tx) {
            PushLog.inst().log("ClickIntentUtil ,json construct failed =" + Log.getStackTraceString(tx));
        }
        return luluboxIntent;
    }
}
