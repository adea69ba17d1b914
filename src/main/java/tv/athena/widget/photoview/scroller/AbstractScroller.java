/*
 * A common fling interface chosen by platform level: getScroller returns one of three subclasses,
 * and callers start with fling, then call advance on each frame and read getCurrentX and
 * getCurrentY until it is finished.
 */
package tv.athena.widget.photoview.scroller;

import android.content.Context;
import android.os.Build;

/** The fling animation of a zoomed photo, over the scroller that the platform has. */
public abstract class AbstractScroller {

    public static AbstractScroller getScroller(Context context) {
        // A new instance per call, so each fling has its own scroller.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return new LegacyScroller(context);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return new OverScrollerScroller(context);
        }
        return new IcsOverScroller(context);
    }

    public abstract boolean advance();

    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY,
                               int maxY, int overX, int overY);

    public abstract void forceFinish(boolean finished);

    public abstract boolean isFinished();

    public abstract int getCurrentX();

    public abstract int getCurrentY();
}
