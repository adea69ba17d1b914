/*
 * Turns MultiItemTypeAdapter into a one-layout adapter. It registers a single delegate that
 * accepts every item, uses the given layout, and sends binding to the subclass's convert.
 */
package com.dorvarex.datinglive.framework.commonadapter;

import android.content.Context;

import java.util.List;

/**
 * A {@link MultiItemTypeAdapter} with a single row layout; subclasses bind each row in convert.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    /**
     * Kept for subclasses, while the delegate itself uses the constructor's layoutId.
     */
    protected int mLayoutId;

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // Because every item is accepted, this delegate is picked for each position.
                return true;
            }

            @Override
            public void convert(CommonViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(CommonViewHolder holder, T t, int position);
}
