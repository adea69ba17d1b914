/*
 * OverScroller wrapper whose advance computes one scroll step directly, without the parent's
 * restart pass.
 */
package tv.athena.widget.photoview.scroller;

import android.annotation.TargetApi;
import android.content.Context;

@TargetApi(14)
public class IcsOverScroller extends OverScrollerScroller {

    public IcsOverScroller(Context context) {
        super(context);
    }

    @Override
    public boolean advance() {
        return scroller.computeScrollOffset();
    }
}
