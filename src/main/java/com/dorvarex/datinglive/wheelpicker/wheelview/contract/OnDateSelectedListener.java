package com.dorvarex.datinglive.wheelpicker.wheelview.contract;

/** Told the date a picker was confirmed with. */
public interface OnDateSelectedListener {
    /**
     * month counts from 1, matching the values the date wheel holds.
     */
    void onItemSelected(int year, int month, int day);
}
