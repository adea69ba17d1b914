// The wheel picker's date and time wheels (missing from the tree, written from its callers): year,
// month and day wheels held within the range, the month and day wheels following the picked year
// and month, then hour, minute and second wheels. setMode(-1, ...) hides the date wheels and
// setMode(..., -1) the time wheels. Texts come from the formatters, each followed by its label.
package com.dorvarex.datinglive.wheelpicker.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dorvarex.datinglive.wheelpicker.impl.DefaultDateFormatter;
import com.dorvarex.datinglive.wheelpicker.impl.DefaultTimeFormatter;
import com.dorvarex.datinglive.wheelpicker.wheelview.contract.DateFormatter;
import com.dorvarex.datinglive.wheelpicker.wheelview.contract.TextProvider;
import com.dorvarex.datinglive.wheelpicker.wheelview.contract.TimeFormatter;
import com.dorvarex.datinglive.wheelpicker.wheelview.entity.DateTimeEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Six equal-width wheels in a row: year, month, day, hour, minute, second. The indices 0 to 5 also
 * serve as Unit kinds and label slots. Picking a year refills the months, and fillMonths then
 * refills the days; picking a month refills the days. setRange must run before any pick, because
 * the refills read min and max.
 */
public class DateTimeWheelLayout extends LinearLayout {
    private final List<WheelView<Unit>> wheels = new ArrayList<>();
    /**
     * One label per wheel index, appended to the value text when it is not null.
     */
    private final CharSequence[] labels = new CharSequence[6];
    private DateFormatter dateFormatter = new DefaultDateFormatter();
    private TimeFormatter timeFormatter = new DefaultTimeFormatter();
    private DateTimeEntity min;
    private DateTimeEntity max;

    public DateTimeWheelLayout(Context context) {
        this(context, null);
    }

    public DateTimeWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < 6; i++) {
            WheelView<Unit> wheel = new WheelView<>(context);
            wheels.add(wheel);
            addView(wheel, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        wheels.get(0).setOnItemPickedListener((position, item) -> fillMonths(getSelectedMonth()));
        wheels.get(1).setOnItemPickedListener((position, item) -> fillDays(getSelectedDay()));
    }

    /** The wheels are plain lists: a wheel style has nothing to set on them. */
    public void setStyle(int styleRes) {
    }

    public void setMode(int dateMode, int timeMode) {
        for (int i = 0; i < 6; i++) {
            // Wheels 0 to 2 follow dateMode and wheels 3 to 5 follow timeMode. Only -1 hides a
            // wheel; any other value shows it.
            wheels.get(i).setVisibility((i < 3 ? dateMode : timeMode) == -1 ? GONE : VISIBLE);
        }
    }

    /** A null selection selects the start of the range. */
    public void setRange(DateTimeEntity min, DateTimeEntity max, DateTimeEntity selected) {
        this.min = min;
        this.max = max;
        DateTimeEntity s = selected != null ? selected : min;
        // The year is filled first so that fillMonths reads the new year. fillMonths already
        // refills the days with the old day value, and the fillDays call after it then sets the
        // day that was asked for.
        fill(0, min.year, max.year, s.year);
        fillMonths(s.month);
        fillDays(s.day);
        fill(3, 0, 23, s.hour);
        fill(4, 0, 59, s.minute);
        fill(5, 0, 59, s.second);
    }

    private void fillMonths(int selected) {
        int year = getSelectedYear();
        // Months are cut to the range only in its end years. With a range of 2020-06-15 to
        // 2030-03-10 and month 8 selected, picking 2030 gives months 1 to 3, and index max(0,
        // min(8, 3) - 1) = 2 selects March.
        fill(1, year == min.year ? min.month : 1, year == max.year ? max.month : 12, selected);
        fillDays(getSelectedDay());
    }

    private void fillDays(int selected) {
        int year = getSelectedYear(), month = getSelectedMonth();
        // clear and then set so the calendar is exactly the first of the month; month - 1 is used
        // because Calendar months count from 0. getActualMaximum then gives, e.g., 29 for February
        // 2024.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        // With min 2020-06-15, June 2020 runs from day 15 to day 30, and other months run from day
        // 1 to their last day.
        int last = year == max.year && month == max.month ? max.day : c.getActualMaximum(Calendar.DAY_OF_MONTH);
        fill(2, year == min.year && month == min.month ? min.day : 1, last, selected);
    }

    private void fill(int kind, int from, int to, int selected) {
        List<Unit> units = new ArrayList<>();
        for (int v = from; v <= to; v++) {
            units.add(new Unit(kind, v));
        }
        // The selected value is capped at to, offset by from, and floored at 0. With from 15 and
        // to 30, selected 10 gives index 0 (day 15), and selected 31 gives index 15 (day 30).
        wheels.get(kind).setData(units, Math.max(0, Math.min(selected, to) - from));
    }

    /**
     * Units read the formatter each time their text is asked, so the formatter set at that moment
     * applies.
     */
    public void setDateFormatter(DateFormatter formatter) {
        dateFormatter = formatter;
    }

    public void setTimeFormatter(TimeFormatter formatter) {
        timeFormatter = formatter;
    }

    /**
     * Labels are read each time an item's text is asked, in the same way as the formatters.
     */
    public void setDateLabel(CharSequence year, CharSequence month, CharSequence day) {
        labels[0] = year;
        labels[1] = month;
        labels[2] = day;
    }

    public void setTimeLabel(CharSequence hour, CharSequence minute, CharSequence second) {
        labels[3] = hour;
        labels[4] = minute;
        labels[5] = second;
    }

    /** A list cannot wrap around; the wheels stay non-cyclic whatever is asked. */
    public void setCyclic(boolean cyclic) {
    }

    public void setIndicator(boolean show) {
        for (WheelView<Unit> wheel : wheels) {
            wheel.setIndicator(show);
        }
    }

    /**
     * A wheel with no current item reads as 0, e.g. before setRange has run.
     */
    private int selected(int kind) {
        Unit unit = wheels.get(kind).getCurrentItem();
        return unit == null ? 0 : unit.value;
    }

    public int getSelectedYear() {
        return selected(0);
    }

    public int getSelectedMonth() {
        return selected(1);
    }

    public int getSelectedDay() {
        return selected(2);
    }

    public int getSelectedHour() {
        return selected(3);
    }

    public int getSelectedMinute() {
        return selected(4);
    }

    public int getSelectedSecond() {
        return selected(5);
    }

    /** One value of a wheel, shown through the formatter set when it is drawn. */
    private class Unit implements TextProvider {
        /**
         * The wheel index 0 to 5; 5 and any other value use the second formatter.
         */
        final int kind;
        final int value;

        Unit(int kind, int value) {
            this.kind = kind;
            this.value = value;
        }

        @Override
        public String provideItemText() {
            String text;
            switch (kind) {
                case 0: text = dateFormatter.formatYear(value); break;
                case 1: text = dateFormatter.formatMonth(value); break;
                case 2: text = dateFormatter.formatDay(value); break;
                case 3: text = timeFormatter.formatHour(value); break;
                case 4: text = timeFormatter.formatMinute(value); break;
                default: text = timeFormatter.formatSecond(value); break;
            }
            // With the default formatter and a month label of "m", month 3 shows as "03m".
            return labels[kind] == null ? text : text + labels[kind];
        }
    }
}
