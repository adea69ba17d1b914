// The wheel picker's default time texts (missing from the tree, written from its callers): each
// unit in two digits.
package com.dorvarex.datinglive.wheelpicker.impl;

import com.dorvarex.datinglive.wheelpicker.wheelview.contract.TimeFormatter;

/**
 * Each unit is padded to two digits, so the wheels line up: 7 shows as "07", 23 as "23".
 */
public class DefaultTimeFormatter implements TimeFormatter {
    @Override
    public String formatHour(int hour) {
        // Only values below 10 get the leading "0".
        return hour < 10 ? "0" + hour : String.valueOf(hour);
    }

    @Override
    public String formatMinute(int minute) {
        return minute < 10 ? "0" + minute : String.valueOf(minute);
    }

    @Override
    public String formatSecond(int second) {
        return second < 10 ? "0" + second : String.valueOf(second);
    }
}
