// Stand-in for the Meizu push SDK (not served by any registry): a local push channel with only the members the app calls.
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import java.io.Serializable;
import java.util.UUID;

/** Registration broadcasts a push id to the app's receiver; {@link #deliver} is the server side. */
public final class PushManager {
    static final String ACTION = "com.meizu.flyme.push.intent.MESSAGE";
    static final String EXTRA_EVENT = "mz_event";
    static final String EXTRA_DATA = "mz_data";
    private static boolean cacheRequest = true;

    private PushManager() {}

    public static void enableCacheRequest(Context context, boolean enable) { cacheRequest = enable; }

    public static void register(Context context, String appId, String appKey) {
        RegisterStatus status = appId == null || appId.isEmpty() || appKey == null || appKey.isEmpty()
                ? new RegisterStatus("110000", "invalid app id or key", null)
                : new RegisterStatus(BasicPushStatus.SUCCESS_CODE, "", UUID.nameUUIDFromBytes((appId + context.getPackageName()).getBytes()).toString());
        send(context, "register", status);
    }

    /** Sends a message to this app as the push server would; event is "message", "arrived" or "clicked". */
    public static void deliver(Context context, String event, String content) {
        send(context, event, "message".equals(event) ? content : new MzPushMessage("", "", content));
    }

    private static void send(Context context, String event, Serializable data) {
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName()).putExtra(EXTRA_EVENT, event).putExtra(EXTRA_DATA, data));
    }
}
