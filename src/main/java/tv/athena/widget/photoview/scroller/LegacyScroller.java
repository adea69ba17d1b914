/*
 * Adapts the plain Scroller to the scroller interface by forwarding each call to one wrapped
 * instance. Scroller has no overscroll, so fling drops overX and overY and the fling stops at the
 * given bounds.
 */
package tv.athena.widget.photoview.scroller;

import android.content.Context;
import android.widget.Scroller;

public class LegacyScroller extends AbstractScroller {

    private final Scroller scroller;

    public LegacyScroller(Context context) {
        this.scroller = new Scroller(context);
    }

    /**
     * Returns true while the fling is still moving, after updating the position that getCurrentX
     * and getCurrentY read.
     */
    @Override
    public boolean advance() {
        return scroller.computeScrollOffset();
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int
            overX, int overY) {
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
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
