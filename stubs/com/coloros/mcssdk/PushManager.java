// Stand-in for the OPPO push SDK (not served by any registry): a local push channel with only the members the app calls.
package com.coloros.mcssdk;

import android.content.Context;
import com.coloros.mcssdk.callback.PushAdapter;
import java.util.UUID;

/** Registration answers the callback with a register id, or with an error for a missing key. */
public class PushManager {
    static final String MCS_PACKAGE = "com.coloros.mcs";
    private static final PushManager INSTANCE = new PushManager();
    private String registerId;

    public static PushManager getInstance() { return INSTANCE; }

    /** Push works where the OPPO push service is installed. */
    public static boolean isSupportPush(Context context) {
        try {
            context.getPackageManager().getPackageInfo(MCS_PACKAGE, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void register(Context context, String appKey, String appSecret, PushAdapter callback) {
        if (appKey == null || appKey.isEmpty() || appSecret == null || appSecret.isEmpty()) {
            callback.onRegister(-2, "appKey or appSecret is empty");
            return;
        }
        // Answers at once without the push service, unlike the real asynchronous registration.
        registerId = UUID.nameUUIDFromBytes(("oppo" + appKey + context.getPackageName()).getBytes()).toString();
        callback.onRegister(0, registerId);
    }

    public String getRegisterID() { return registerId; }
}
