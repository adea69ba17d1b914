/*
 * OPPO push service subclass that passes each app, subscription-data and command message to the
 * SDK's default handling, then writes its content to the Android error log. The command variant
 * also logs the command and its parameters.
 */
package com.yy.pushsvc.thirdparty;

import android.content.Context;
import android.util.Log;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.SptDataMessage;

public class PushOppoMsgService extends PushService {
    private static final String TAG = "PushOppoMsgService";

    @Override
    public void processMessage(Context context, AppMessage appMessage) {
        // super runs first, so the SDK handles the message before it is logged.
        super.processMessage(context, appMessage);
        Log.e(TAG, "processMessage, AppMessage:" + appMessage.getContent());
    }

    @Override
    public void processMessage(Context context, SptDataMessage sptDataMessage) {
        super.processMessage(context, sptDataMessage);
        Log.e(TAG, "processMessage, SptDataMessage:" + sptDataMessage.getContent());
    }

    @Override
    public void processMessage(Context context, CommandMessage commandMessage) {
        super.processMessage(context, commandMessage);
        // Command messages log the command and parameters as well as the content.
        Log.e(TAG, "processMessage, CommandMessage:" + commandMessage.getContent()+", command:"+commandMessage.getCommand()+",params = "+commandMessage.getParams());
    }
}
