/*
 * Adapts OverScroller to the scroller interface, so a fling can pass its bounds by up to overX and
 * overY. Each call forwards to one wrapped instance, which subclasses reach through the protected
 * field.
 */
package tv.athena.widget.photoview.scroller;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

@TargetApi(9)
public class OverScrollerScroller extends AbstractScroller {

    protected final OverScroller scroller;
    /**
     * When true, the next advance first runs one throwaway step and then clears the flag.
     */
    private boolean needsRestart = false;

    public OverScrollerScroller(Context context) {
        scroller = new OverScroller(context);
    }

    @Override
    public boolean advance() {
        if (needsRestart) {
            // Run one extra computation pass before reading the current state
            scroller.computeScrollOffset();
            needsRestart = false;
        }

        // True while the animation runs; read the new position afterwards through getCurrentX and
        // getCurrentY.
        return scroller.computeScrollOffset();
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int
            overX, int overY) {
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
    }

    @Override
    public void forceFinish(boolean finished) {
        scroller.forceFinished(finished);
    }

    @Override
    public boolean isFinished() {
        return scroller.isFinished();
    }

    @Override
    public int getCurrentX() {
        return scroller.getCurrX();
    }

    @Override
    public int getCurrentY() {
        return scroller.getCurrY();
    }
}
