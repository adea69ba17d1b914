// Stand-in for the Umeng push SDK (not served by any registry): a local push channel with only the members the app calls.
package com.umeng.commonsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Keeps the SDK settings; the app key comes from init or the manifest's UMENG_APPKEY. */
public final class UMConfigure {
    private static String appKey;
    private static boolean logEnabled;
    private static boolean encryptEnabled = true;

    private UMConfigure() {}

    public static void init(Context context, int deviceType, String pushSecret) {
        init(context, null, null, deviceType, pushSecret);
    }

    public static void init(Context context, String key, String channel, int deviceType, String pushSecret) {
        appKey = key != null ? key : metaData(context, "UMENG_APPKEY");
    }

    public static String getAppKey(Context context) { return appKey; }

    /**
     * These flags are only stored and nothing here reads them, while the SDK acts on both.
     */
    public static void setLogEnabled(boolean enabled) { logEnabled = enabled; }

    public static void setEncryptEnabled(boolean enabled) { encryptEnabled = enabled; }

    private static String metaData(Context context, String name) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData == null ? null : ai.metaData.getString(name);
        } catch (Exception e) {
            return null;
        }
    }
}
