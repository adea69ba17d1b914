// Stand-in for the Xiaomi push SDK (not served by any registry): a local push channel with only the members the app calls.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import java.util.Collections;
import java.util.UUID;

/**
 * Registration gives this device a token for the app id and broadcasts the result to the app's
 * receivers; {@link #deliver} is the server side: it sends a message to this app.
 */
public final class MiPushClient {
    public static final String ACTION_RECEIVE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_MESSAGE = "mipush_message";
    static final String EXTRA_KIND = "mipush_kind";
    public static final String KIND_PASS_THROUGH = "pass_through";
    public static final String KIND_ARRIVED = "arrived";
    public static final String KIND_CLICKED = "clicked";
    private static String regId;

    private MiPushClient() {}

    public static void registerPush(Context context, String appId, String appKey) {
        MiPushCommandMessage result;
        if (appId == null || appId.isEmpty() || appKey == null || appKey.isEmpty()) {
            result = new MiPushCommandMessage("register", null, 70000001L, "invalid app id or key");
        } else {
            // This stub makes the id locally and keeps the first one; the real SDK gets its id
            // from the push server.
            if (regId == null) regId = UUID.nameUUIDFromBytes((appId + context.getPackageName()).getBytes()).toString();
            result = new MiPushCommandMessage("register", Collections.singletonList(regId), 0L, null);
        }
        send(context, result, null);
    }

    public static String getRegId(Context context) { return regId; }

    /** Sends a message to this app as the push server would; kind is one of the KIND_ constants. */
    public static void deliver(Context context, String content, String kind) {
        send(context, new MiPushMessage(content), kind);
    }

    private static void send(Context context, java.io.Serializable msg, String kind) {
        Intent intent = new Intent(ACTION_RECEIVE).setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MESSAGE, msg).putExtra(EXTRA_KIND, kind);
        context.sendBroadcast(intent);
    }
}
