// The wheel picker's date and time value (missing from the tree, written from its callers).
package com.dorvarex.datinglive.wheelpicker.wheelview.entity;

import java.util.Calendar;

public class DateTimeEntity {
    /**
     * The fields are final, so a value can be passed around but never changed.
     */
    public final int year, month, day, hour, minute, second;

    /** month counts from 1. */
    public DateTimeEntity(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public static DateTimeEntity now() {
        Calendar c = Calendar.getInstance();
        // Calendar counts months from 0, hence the +1: January gives 1.
        return new DateTimeEntity(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
    }

    /** The end of a range that names none: ten years from now. */
    public static DateTimeEntity defaultEnd() {
        DateTimeEntity now = now();
        // Only the year moves; year Y becomes Y + 10, and every other field is taken from now.
        return new DateTimeEntity(now.year + 10, now.month, now.day, now.hour, now.minute, now.second);
    }
}
