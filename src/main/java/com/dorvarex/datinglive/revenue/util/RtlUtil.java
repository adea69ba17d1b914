/*
 * Reports right-to-left layout only when the default locale is RTL and the app declares RTL
 * support, reading that flag from the package manager once and caching it.
 */
package com.dorvarex.datinglive.revenue.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.text.TextUtilsCompat;

import java.util.Locale;

import tv.athena.util.AppContext;

public class RtlUtil {

    /**
     * Null until the first lookup, then holds the result for the rest of the process.
     */
    private static Boolean cachedRtlFlag;

    /**
     * 检查应用是否声明支持RTL
     */
    private static boolean checkFlagSupportsRtl() {
        if (cachedRtlFlag != null) {
            return cachedRtlFlag.booleanValue();
        } else {
            try {
                String srcStr = AppContext.getContext().getPackageName();
                PackageManager pkgManager = AppContext.getContext().getPackageManager();
                PackageInfo pkgInfo = pkgManager.getPackageInfo(srcStr,0);
                if ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SUPPORTS_RTL) != 0) {
                    cachedRtlFlag = true;
                } else {
                    cachedRtlFlag = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any lookup failure is cached as no RTL support, so it is not retried.
                cachedRtlFlag = false;
            }
            return cachedRtlFlag.booleanValue();
        }
    }


    /**
     * 是否从右到左排版
     */
    public static boolean isRtlLayout() {
        int direction = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
        // The flag lookup runs only for RTL locales, since && stops at a false first operand.
        return direction == View.LAYOUT_DIRECTION_RTL && checkFlagSupportsRtl();
    }
}
