/*
 * Contract for detectors that take raw touch events and report gestures to a listener.
 */
package tv.athena.widget.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);

}
