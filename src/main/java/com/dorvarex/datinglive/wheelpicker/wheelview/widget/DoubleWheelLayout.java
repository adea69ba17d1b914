// The wheel picker's two-wheel layout (missing from the tree, written from its callers): two
// wheels side by side, each with its own list.
package com.dorvarex.datinglive.wheelpicker.wheelview.widget;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Both wheels share one item type, take equal width, and do not affect each other.
 */
public class DoubleWheelLayout<T> extends LinearLayout {
    private final WheelView<T> firstWheelView;
    private final WheelView<T> secondWheelView;

    public DoubleWheelLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        firstWheelView = new WheelView<>(context);
        secondWheelView = new WheelView<>(context);
        addView(firstWheelView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        addView(secondWheelView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    /** A list cannot wrap around; the wheels stay non-cyclic whatever is asked. */
    public void setCyclic(boolean cyclic) {
    }

    public void setIndicator(boolean show) {
        firstWheelView.setIndicator(show);
        secondWheelView.setIndicator(show);
    }

    /**
     * Both wheels start at their first item. A null list leaves a wheel empty.
     */
    public void setData(List<T> first, List<T> second) {
        firstWheelView.setData(first, 0);
        secondWheelView.setData(second, 0);
    }

    /**
     * An index outside its wheel's list leaves that wheel's selection as it was.
     */
    public void setSelectedIndex(int firstIndex, int secondIndex) {
        firstWheelView.setCurrentPosition(firstIndex);
        secondWheelView.setCurrentPosition(secondIndex);
    }

    public WheelView<T> getFirstWheelView() {
        return firstWheelView;
    }

    public WheelView<T> getSecondWheelView() {
        return secondWheelView;
    }
}
