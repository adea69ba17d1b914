package com.dorvarex.datinglive.framework.commonadapter;

/**
 * One item type of a {@link MultiItemTypeAdapter}: its layout, which rows it takes, and how it
 * binds a row.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    /**
     * True when this delegate draws the given item at that position.
     */
    boolean isForViewType(T item, int position);

    void convert(CommonViewHolder holder, T t, int position);
}
