// Stand-in for the Meizu push SDK (not served by any registry): a local push channel with only the members the app calls.
package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.os.Build;

public final class MzSystemUtils {
    private MzSystemUtils() {}

    public static boolean isMeizu(Context context) {
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER) || "meizu".equalsIgnoreCase(Build.BRAND);
    }
}
