package com.dorvarex.datinglive.wheelpicker.wheelview.contract;

/** Gives the text a date wheel shows for its year, month and day. */
public interface DateFormatter {
    String formatYear(int year);

    /**
     * The month arrives counting from 1, as the date wheel lists it.
     */
    String formatMonth(int month);

    String formatDay(int day);
}
