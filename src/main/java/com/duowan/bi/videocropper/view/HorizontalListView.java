/*
 * Lays out every item of a ListAdapter in one horizontal LinearLayout inside a
 * HorizontalScrollView.
 */
package com.duowan.bi.videocropper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/** A row of the adapter's views, scrolled sideways. */
public class HorizontalListView extends HorizontalScrollView {
    private final LinearLayout row;
    private ListAdapter adapter;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // A HorizontalScrollView takes a single child, so the items go into this row.
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        row.removeAllViews();
        // Builds every item view once, with nothing to reuse. Adapter changes show only when
        // setAdapter runs again, and a null adapter fails at getCount.
        for (int i = 0; i < adapter.getCount(); i++) {
            row.addView(adapter.getView(i, null, row));
        }
    }

    public ListAdapter getAdapter() {
        return adapter;
    }
}
