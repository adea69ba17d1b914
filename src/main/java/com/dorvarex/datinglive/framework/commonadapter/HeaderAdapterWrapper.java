/*
 * Wraps another RecyclerView adapter and places header views before its rows, shifting every row
 * position by the header count. Headers get their own view types counting up from
 * BASE_HEADER_TYPE, are wrapped in plain holders and are never bound. Every other call goes to the
 * inner adapter with the shifted position. Once attached, it also widens headers on grid and
 * staggered-grid layouts as the flags ask.
 */
package com.dorvarex.datinglive.framework.commonadapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts header views above the rows of an inner adapter. A header takes the whole width of a grid
 * when gridFullSpan is set, and of a staggered grid when staggeredFullSpan is set.
 */
public class HeaderAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A header's view type is this base plus the header's index, so the inner adapter's types must
     * stay below 100000 or they would be taken for headers.
     */
    private static final int BASE_HEADER_TYPE = 100000;

    private final RecyclerView.Adapter mInnerAdapter;
    private final boolean mGridFullSpan;
    private final boolean mStaggeredFullSpan;
    private final List<View> mHeaderViews = new ArrayList<>();

    public HeaderAdapterWrapper(RecyclerView.Adapter adapter, boolean gridFullSpan, boolean staggeredFullSpan) {
        mInnerAdapter = adapter;
        mGridFullSpan = gridFullSpan;
        mStaggeredFullSpan = staggeredFullSpan;
        // Only a full onChanged from the inner adapter is passed on, as notifyDataSetChanged. The
        // observer's range callbacks keep their empty defaults.
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        // Adding a header does not notify the RecyclerView.
        mHeaderViews.add(view);
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    public int getHeaderCount() {
        return getHeadersCount();
    }

    private boolean isHeader(int position) {
        return position < getHeadersCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            // With two headers, positions 0 and 1 give types 100000 and 100001, and position 2
            // asks the inner adapter about its position 0.
            return BASE_HEADER_TYPE + position;
        }
        return mInnerAdapter.getItemViewType(position - getHeadersCount());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int index = viewType - BASE_HEADER_TYPE;
        if (index >= 0 && index < mHeaderViews.size()) {
            // The holder simply wraps the stored header view, which is shown as it is.
            return new RecyclerView.ViewHolder(mHeaderViews.get(index)) { };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!isHeader(position)) {
            mInnerAdapter.onBindViewHolder(holder, position - getHeadersCount());
        }
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + mInnerAdapter.getItemCount();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) lm;
            // The existing lookup is kept for rows, so the inner layout's span sizes still apply.
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isHeader(position)) {
                        return mGridFullSpan ? grid.getSpanCount() : 1;
                    }
                    // With three headers, position 5 is looked up as inner position 2.
                    return old.getSpanSize(position - getHeadersCount());
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        if (!isHeader(position)) {
            mInnerAdapter.onViewAttachedToWindow(holder);
        }
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Full span is set on header rows from the staggered flag, and the layout params of other
        // rows are left alone.
        if (isHeader(position) && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(mStaggeredFullSpan);
        }
    }
}
