/*
 * Picks a gesture detector by platform level: the base detector below Eclair, the Eclair detector
 * below Froyo, and the modern one from Froyo on. Each branch attaches the listener before
 * returning, so the caller gets a detector ready to use.
 */
package tv.athena.widget.photoview.gestures;

import android.content.Context;
import android.os.Build;

public final class GestureDetectorFactory {

    public static GestureDetector create(Context context, OnGestureListener onGestureListener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
            BaseGestureDetector gestureDetector = new BaseGestureDetector(context);
            gestureDetector.setOnGestureListener(onGestureListener);
            return gestureDetector;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            EclairGestureDetector gestureDetector = new EclairGestureDetector(context);
            gestureDetector.setOnGestureListener(onGestureListener);
            return gestureDetector;
        } else {
            ModernGestureDetector gestureDetector = new ModernGestureDetector(context);
            gestureDetector.setOnGestureListener(onGestureListener);
            return gestureDetector;
        }
    }

}
