package com.duowan.bi.videocropper;

import android.content.Context;
import android.os.StatFs;

public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds a positive result to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // which becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    /** Free space, in MB, of the app's files folder (where the crop output goes). */
    public static long getAvailableStorage(Context context) {
        StatFs stat = new StatFs(context.getFilesDir().getAbsolutePath());
        // Whole MB, rounded down, so 1.9 MB free gives 1.
        return stat.getAvailableBytes() / (1024 * 1024);
    }
}
