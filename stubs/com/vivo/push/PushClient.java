// Stand-in for the vivo push SDK (not served by any registry): a local push channel with only the members the app calls.
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import com.vivo.push.model.UPSNotificationMessage;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Turning push on gives the app a reg id and broadcasts it to the app's receiver;
 * {@link #deliverClick} is the server side: the user clicked a notification it showed.
 */
public class PushClient {
    static final String ACTION = "com.vivo.pushclient.action.RECEIVE";
    static final String EXTRA_REG_ID = "vivo_reg_id";
    static final String EXTRA_CLICK = "vivo_click";
    private static PushClient instance;
    private final Context context;
    private boolean initialized;
    private String regId;

    private PushClient(Context context) { this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context; }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) instance = new PushClient(context);
        return instance;
    }

    public boolean isSupport() { return "vivo".equalsIgnoreCase(Build.MANUFACTURER); }

    public void initialize() { initialized = true; }

    public void turnOnPush(IPushActionListener listener) {
        if (!initialized) {
            listener.onStateChanged(1002);
            return;
        }
        // Derived from the package name, the same on every call; the SDK gets the reg id from the
        // vivo server.
        regId = UUID.nameUUIDFromBytes(("vivo" + context.getPackageName()).getBytes()).toString();
        listener.onStateChanged(0);
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName()).putExtra(EXTRA_REG_ID, regId));
    }

    public String getRegId() { return regId; }

    public void deliverClick(Map<String, String> params) {
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName())
                .putExtra(EXTRA_CLICK, new UPSNotificationMessage(new HashMap<>(params))));
    }
}
