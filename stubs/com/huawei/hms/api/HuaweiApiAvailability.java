// Stand-in for the Huawei HMS push SDK (not served by any registry): a local push channel with only the members the app calls.
package com.huawei.hms.api;

import android.content.Context;

/** HMS counts as available when its core package is installed on the device. */
public class HuaweiApiAvailability {
    static final String HMS_PACKAGE = "com.huawei.hwid";
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() { return INSTANCE; }

    public int isHuaweiMobileServicesAvailable(Context context) {
        try {
            // Only checks the package is installed; HMS also checks its version.
            context.getPackageManager().getPackageInfo(HMS_PACKAGE, 0);
            return ConnectionResult.SUCCESS;
        } catch (Exception e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }
}
