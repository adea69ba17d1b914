/*
 * Turns a touch stream into drag steps and a fling for the listener. ACTION_DOWN records the start
 * and gets a new velocity tracker; moves are ignored until they pass the touch slop, then each
 * move reports its delta. ACTION_UP reports a fling if the speed is high enough, and both up and
 * cancel recycle the tracker. getActiveX and getActiveY choose the pointer and can be overridden.
 */
package tv.athena.widget.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/** Single-pointer drag and fling detection; subclasses choose which pointer is followed. */
public class BaseGestureDetector implements GestureDetector {
    protected OnGestureListener listener;
    /**
     * Position of the last reported drag step, not of the last event, so small moves before the
     * slop add up.
     */
    float lastX;
    float lastY;
    private final float touchSlop;
    private final float minVelocity;
    private VelocityTracker velocityTracker;
    private boolean dragging;

    public BaseGestureDetector(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    @Override
    public void setOnGestureListener(OnGestureListener listener) {
        this.listener = listener;
    }

    float getActiveX(MotionEvent ev) {
        return ev.getX();
    }

    float getActiveY(MotionEvent ev) {
        return ev.getY();
    }

    @Override
    public boolean isScaling() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(ev);
                lastX = getActiveX(ev);
                lastY = getActiveY(ev);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float x = getActiveX(ev);
                float y = getActiveY(ev);
                float dx = x - lastX;
                float dy = y - lastY;
                if (!dragging) {
                    // Distance from the down point: with a slop of 8, moves of 5 and then 9 px
                    // start dragging on the second.
                    dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                }
                if (dragging && listener != null) {
                    listener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;
                }
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (dragging && velocityTracker != null && listener != null) {
                    velocityTracker.addMovement(ev);
                    // Units of 1000 give pixels per second, the unit of the minimum fling
                    // velocity.
                    velocityTracker.computeCurrentVelocity(1000);
                    float vx = velocityTracker.getXVelocity();
                    float vy = velocityTracker.getYVelocity();
                    if (Math.max(Math.abs(vx), Math.abs(vy)) >= minVelocity) {
                        // Negated because the fling drives a scroll position that grows opposite
                        // to the finger's motion.
                        listener.onFling(lastX, lastY, -vx, -vy);
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }
        // Every event is claimed, so the rest of the stream keeps arriving after ACTION_DOWN.
        return true;
    }
}
