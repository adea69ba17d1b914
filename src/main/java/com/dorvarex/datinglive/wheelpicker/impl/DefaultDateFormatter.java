// The wheel picker's default date texts (missing from the tree, written from its callers): the
// year as it is, month and day in two digits.
package com.dorvarex.datinglive.wheelpicker.impl;

import com.dorvarex.datinglive.wheelpicker.wheelview.contract.DateFormatter;

public class DefaultDateFormatter implements DateFormatter {
    @Override
    public String formatYear(int year) {
        return String.valueOf(year);
    }

    @Override
    public String formatMonth(int month) {
        // 3 becomes "03" and 12 stays "12". The year is never padded, so 987 stays "987".
        return month < 10 ? "0" + month : String.valueOf(month);
    }

    @Override
    public String formatDay(int day) {
        return day < 10 ? "0" + day : String.valueOf(day);
    }
}
