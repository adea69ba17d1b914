// Stand-in for the JPush SDK (not served by any registry): only the members the app calls.
package cn.jpush.android.api;

import android.content.Context;
import java.util.UUID;

/** Initializing gives the device a registration id for the app. */
public final class JPushInterface {
    private static String registrationId;

    private JPushInterface() {}

    public static void init(Context context) {
        // Same id on every device, unlike JPush.
        registrationId = UUID.nameUUIDFromBytes(("jpush" + context.getPackageName()).getBytes()).toString();
    }

    public static String getRegistrationID(Context context) { return registrationId; }
}
