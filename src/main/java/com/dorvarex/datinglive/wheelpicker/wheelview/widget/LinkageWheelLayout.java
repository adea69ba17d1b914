// The wheel picker's linked-wheels layout (missing from the tree, written from its callers): the
// second wheel lists what the provider links to the first wheel's item; only two levels are shown.
package com.dorvarex.datinglive.wheelpicker.wheelview.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.dorvarex.datinglive.wheelpicker.wheelview.contract.LinkageDataProvider;

import java.util.List;

public class LinkageWheelLayout<F, S, T> extends LinearLayout {
    private final WheelView<F> firstWheelView;
    private final WheelView<S> secondWheelView;
    private LinkageDataProvider<F, S, T> dataProvider;

    public LinkageWheelLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        firstWheelView = new WheelView<>(context);
        secondWheelView = new WheelView<>(context);
        addView(firstWheelView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        addView(secondWheelView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        // Tapping a first item relists the second wheel and puts it at its first item.
        firstWheelView.setOnItemPickedListener((position, item) -> linkSecond(position, 0));
    }

    /** A list cannot wrap around; the wheels stay non-cyclic whatever is asked. */
    public void setCyclic(boolean cyclic) {
    }

    public void setIndicator(boolean show) {
        firstWheelView.setIndicator(show);
        secondWheelView.setIndicator(show);
    }

    /**
     * The provider must be non-null. Setting it selects index 0 on both wheels.
     */
    public void setDataProvider(LinkageDataProvider<F, S, T> provider) {
        dataProvider = provider;
        List<F> first = provider.provideFirstData();
        firstWheelView.setData(first, 0);
        linkSecond(0, 0);
    }

    /**
     * The second list is rebuilt for firstIndex before secondIndex is applied, so secondIndex
     * refers to that new list.
     */
    public void setSelectedIndex(int firstIndex, int secondIndex, int thirdIndex) {
        firstWheelView.setCurrentPosition(firstIndex);
        linkSecond(firstIndex, secondIndex);
    }

    private void linkSecond(int firstIndex, int secondIndex) {
        // The first list is fetched again only to bound-check the index. With no provider, or an
        // index outside that list, the second wheel is emptied.
        List<F> first = dataProvider == null ? null : dataProvider.provideFirstData();
        boolean linked = first != null && firstIndex >= 0 && firstIndex < first.size();
        secondWheelView.setData(linked ? dataProvider.linkageSecondData(firstIndex) : null, secondIndex);
    }

    public WheelView<F> getFirstWheelView() {
        return firstWheelView;
    }

    public WheelView<S> getSecondWheelView() {
        return secondWheelView;
    }
}
