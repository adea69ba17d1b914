/*
 * Broadcast receiver that only writes a log line when an intent arrives. It never reads the
 * intent's contents, and any error thrown while logging is caught and logged again.
 */
package com.yy.pushsvc.template.jumps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.pushsvc.util.PushLog;

public class NotificationCancleReceiver extends BroadcastReceiver {
    public NotificationCancleReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            PushLog.inst().log("NotificationCancleReceiver");
        }catch (Throwable throwable){
            PushLog.inst().log("NotificationCancleReceiver,erro = "+throwable);
        }
    }
}
