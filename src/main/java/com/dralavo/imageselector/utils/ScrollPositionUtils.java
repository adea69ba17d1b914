/*
 * Reads the first and last visible adapter positions from a RecyclerView's LinearLayoutManager.
 */
package com.dralavo.imageselector.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Visible positions of a RecyclerView with a linear or grid layout; -1 when unknown.
 */
public final class ScrollPositionUtils {
    private ScrollPositionUtils() {
    }

    public static int getFirstVisiblePosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView == null ? null : recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids work too; a null view, no layout
        // manager or another manager type gives -1, as does an empty list through
        // RecyclerView.NO_POSITION.
        return lm instanceof LinearLayoutManager ? ((LinearLayoutManager) lm).findFirstVisibleItemPosition() : -1;
    }

    public static int getLastVisiblePosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView == null ? null : recyclerView.getLayoutManager();
        return lm instanceof LinearLayoutManager ? ((LinearLayoutManager) lm).findLastVisibleItemPosition() : -1;
    }
}
