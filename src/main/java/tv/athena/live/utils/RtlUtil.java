/*
 * Decides whether the layout should be right-to-left. The answer is true only when the default
 * locale's layout direction is RTL and the app's manifest flags include FLAG_SUPPORTS_RTL. The
 * manifest check is cached in a static Boolean after its first run, and any failure while reading
 * package info caches false.
 */
package tv.athena.live.utils;

import android.content.pm.ApplicationInfo;
import android.view.View;

import androidx.core.text.TextUtilsCompat;

import java.util.Locale;

import tv.athena.util.AppContext;

public class RtlUtil {
    /**
     * Null until supportsRtl first runs, after which it holds the flag result for the life of the
     * process.
     */
    private static Boolean cachedSupportsRtl;

    private static boolean supportsRtl() {
        if (cachedSupportsRtl != null) {
            return cachedSupportsRtl;
        }
        try {
            int flags = AppContext.getContext().getPackageManager().getPackageInfo(AppContext.getContext().getPackageName(), 0).applicationInfo.flags;
            if ((flags & ApplicationInfo.FLAG_SUPPORTS_RTL) != 0) {
                cachedSupportsRtl = true;
            } else {
                cachedSupportsRtl = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            cachedSupportsRtl = false;
        }
        return cachedSupportsRtl;
    }

    public static boolean isRtlLayout() {
        // The && operator evaluates the locale first, so the package-manager lookup runs only for
        // RTL locales.
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL && supportsRtl();
    }
}
