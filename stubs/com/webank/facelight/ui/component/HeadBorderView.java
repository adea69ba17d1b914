// A stand-in for the face SDK's head outline (vendor SDK, not served): the outline is a centred
// box of half the screen's width, in the upper half; its rectangle is given in the camera's
// focus-area coordinates (-1000..1000 both ways).
package com.webank.facelight.ui.component;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public class HeadBorderView {
    public static Rect getBorderRect(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        int left = w / 4;
        int top = h / 2 - w / 2;
        return new Rect(toArea(left, w), toArea(Math.max(top, 0), h), toArea(left + w / 2, w), toArea(h / 2, h));
    }

    private static int toArea(int px, int size) {
        return px * 2000 / size - 1000;
    }
}
