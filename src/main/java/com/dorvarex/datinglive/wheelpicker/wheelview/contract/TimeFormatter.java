package com.dorvarex.datinglive.wheelpicker.wheelview.contract;

/** Gives the text a time wheel shows for its hour, minute and second. */
public interface TimeFormatter {
    /**
     * Each method gets the raw value, such as 0 to 23 for the hour.
     */
    String formatHour(int hour);

    String formatMinute(int minute);

    String formatSecond(int second);
}
