// Stand-in for the Umeng push SDK (not served by any registry): a local push channel with only the members the app calls.
package com.umeng.message;

import android.content.Context;
import com.umeng.message.entity.UMessage;
import java.util.UUID;

/**
 * Registration gives the device a token for the app key set by UMConfigure; {@link #deliver}
 * is the server side: it hands a message to the app's handlers.
 */
public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
    private int displayNotificationNumber;
    private String registrationId;

    private PushAgent(Context context) { this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context; }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent(context);
        return instance;
    }

    public void setDisplayNotificationNumber(int n) { displayNotificationNumber = n; }

    public void setMessageHandler(UmengMessageHandler handler) { messageHandler = handler; }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) { clickHandler = handler; }

    public void register(IUmengRegisterCallback callback) {
        String appKey = com.umeng.commonsdk.UMConfigure.getAppKey(context);
        if (appKey == null || appKey.isEmpty()) {
            callback.onFailure("-1", "no app key");
            return;
        }
        // The token is derived from the key and package, the same on every run; the SDK gets one
        // from its server.
        registrationId = UUID.nameUUIDFromBytes((appKey + context.getPackageName()).getBytes()).toString();
        callback.onSuccess(registrationId);
    }

    public String getRegistrationId() { return registrationId; }

    /** custom: a pass-through message; notification: one to show; clicked: a click on one. */
    public void deliver(String kind, UMessage msg) {
        if ("custom".equals(kind)) messageHandler.dealWithCustomMessage(context, msg);
        else if ("notification".equals(kind)) messageHandler.dealWithNotificationMessage(context, msg);
        else if ("clicked".equals(kind)) clickHandler.handleMessage(context, msg);
    }
}
