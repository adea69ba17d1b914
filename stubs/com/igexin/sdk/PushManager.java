// Stand-in for the Getui push SDK (not served by any registry): a local push channel with only the members the app calls.
package com.igexin.sdk;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import java.util.UUID;

/**
 * Initializing starts the app's push service; registering the intent service gives the app a
 * client id through it. {@link #deliver} is the server side: it sends a payload to this app.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Class<? extends Service> pushService;
    private Class<? extends GTIntentService> intentService;
    private Class<? extends Activity> pushActivity;
    private String clientId;

    public static PushManager getInstance() { return INSTANCE; }

    void registerPushActivity(Context context, Class<? extends Activity> activity) { pushActivity = activity; }

    public void initialize(Context context, Class<? extends Service> service) {
        pushService = service;
        context.startService(new Intent(context, service));
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
        if (pushService == null) return;
        // The id comes from the package name alone, while Getui's server assigns one.
        clientId = UUID.nameUUIDFromBytes(("getui" + context.getPackageName()).getBytes()).toString().replace("-", "");
        context.startService(new Intent(context, service).putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
    }

    public String getClientid(Context context) { return clientId; }

    /** Sends a transparent message to this app's intent service; false when none is registered. */
    public boolean deliver(Context context, byte[] payload) {
        if (intentService == null || clientId == null) return false;
        context.startService(new Intent(context, intentService).putExtra(GTIntentService.EXTRA_PAYLOAD, payload));
        return true;
    }
}
