package com.dorvarex.datinglive.wheelpicker.wheelview.contract;

/** Told which item of a single wheel was picked. */
public interface OnItemSelectedListener<T> {
    /**
     * position is the index in the wheel's list, and item is the element at that index.
     */
    void onItemSelected(int position, T item);
}
