package com.yy.pushsvc.thirdparty;

import android.content.Context;
import android.util.Log;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.model.a;
import com.coloros.mcssdk.model.b;
import com.coloros.mcssdk.model.g;

public class PushOppoMsgService extends PushService {
    private static final String TAG = "PushOppoMsgService";

    @Override
    public void processMessage(Context context, a appMessage) {
        super.processMessage(context, appMessage);
        Log.e(TAG, "processMessage, AppMessage:" + appMessage.a());
    }

    @Override
    public void processMessage(Context context, g sptDataMessage) {
        super.processMessage(context, sptDataMessage);
        Log.e(TAG, "processMessage, SptDataMessage:" + sptDataMessage.a());
    }

    @Override
    public void processMessage(Context context, b commandMessage) {
        super.processMessage(context, commandMessage);
        Log.e(TAG, "processMessage, CommandMessage:" + commandMessage.c()+", command:"+commandMessage.a()+",params = "+commandMessage.e());
    }
}
