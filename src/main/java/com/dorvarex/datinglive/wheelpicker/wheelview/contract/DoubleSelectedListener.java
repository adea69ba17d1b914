package com.dorvarex.datinglive.wheelpicker.wheelview.contract;

/** Told which items of a two-wheel picker were picked. */
public interface DoubleSelectedListener<T> {
    /**
     * Receives the picked items themselves, not their positions.
     */
    void onItemSelected(T first, T second);
}
