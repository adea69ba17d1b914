// A stand-in for the face-live SDK's utilities (vendor SDK, not served): sets the screen brightness.
package com.tencent.youtufacelive.tools;

import android.app.Activity;
import android.view.WindowManager;

public class YTUtils {
    public static void setAppBrightness(Activity activity, int brightness) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(lp);
    }
}
