package com.dorvarex.datinglive.wheelpicker.wheelview.contract;

/** Told the time a picker was confirmed with. */
public interface OnTimeSelectedListener {
    /**
     * hour runs from 0 to 23, as the hour wheel lists it.
     */
    void onItemSelected(int hour, int minute, int second);
}
