/*
 * Popup picker whose body is a date-time wheel layout inflated from a resource. The setters only
 * store fields, and initView later pushes style, mode, range, selection, formatters and labels
 * into the wheel layout, so configuration takes effect only when set before initView runs. On
 * confirm, the selected year, month and day, plus the time parts when a time listener is present,
 * are read back from the wheel layout and handed to the listeners.
 */
package com.dorvarex.datinglive.framework.widget.picker;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.dorvarex.datinglive.framework.R;
import com.dorvarex.datinglive.wheelpicker.impl.DefaultDateFormatter;
import com.dorvarex.datinglive.wheelpicker.impl.DefaultTimeFormatter;
import com.dorvarex.datinglive.wheelpicker.popup.AbstractConfirmPopup;
import com.dorvarex.datinglive.wheelpicker.wheelview.entity.DateTimeEntity;
import com.dorvarex.datinglive.wheelpicker.wheelview.contract.DateFormatter;
import com.dorvarex.datinglive.wheelpicker.wheelview.contract.OnDateSelectedListener;
import com.dorvarex.datinglive.wheelpicker.wheelview.contract.OnTimeSelectedListener;
import com.dorvarex.datinglive.wheelpicker.wheelview.contract.TimeFormatter;
import com.dorvarex.datinglive.wheelpicker.wheelview.widget.DateTimeWheelLayout;

public class DatingDateTimePicker extends AbstractConfirmPopup {

    @Override
    @NonNull
    protected View createBodyView(Context context) {
        // The body is the same view createWheelLayout stores in wheelLayout, which initView and
        // onConfirmClick depend on being non-null.
        return createWheelLayout(context);
    }

    private int styleRes = R.style.WheelDateTime;
    private DateFormatter dateFormatter = new DefaultDateFormatter();
    private TimeFormatter timeFormatter = new DefaultTimeFormatter();
    private DateTimeEntity selectedDate;
    private DateTimeEntity minDate;
    private DateTimeEntity maxDate;
    private OnDateSelectedListener dateListener;
    private OnTimeSelectedListener timeListener;

    private CharSequence yearLabel, monthLabel, dayLabel;
    private CharSequence hourLabel, minuteLabel, secondLabel;

    /**
     * Stored by the constructor and handed unchanged to the wheel layout's setMode in initView.
     */
    private int defaultYear;
    private int defaultMonth;

    private DateTimeWheelLayout wheelLayout;

    public DatingDateTimePicker(FragmentActivity activity, int defaultYear, int defaultMonth) {
        super(activity);
        this.defaultYear = defaultYear;
        this.defaultMonth = defaultMonth;
    }

    public DatingDateTimePicker(FragmentActivity activity) {
        // Delegates with 0 and -1 as the mode values, then sets a range from 1 January 1900 to the
        // current moment and preselects 10 October 1992.
        this(activity, 0, -1);
        DateTimeEntity currentDate = new DateTimeEntity(1992, 10, 10, 0, 0, 0);
        // 设置可选择的日期范围
        setDateRange(new DateTimeEntity(1900, 1, 1, 0, 0, 0), DateTimeEntity.now());
        // 设置默认选中的日期
        setSelectedDate(currentDate);
        // Replaces the default date formatter so each number gets a unit character appended, for
        // example formatYear(1992) returns "1992" followed by the year character.
        setDateFormatter(new DateFormatter() {
            @Override
            public String formatYear(int year) {
                return (year) + "年";
            }

            @Override
            public String formatMonth(int month) {
                return (month) + "月";
            }

            @Override
            public String formatDay(int day) {
                return (day) + "日";
            }
        });
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutProvider(new DatingPickerLayout());
    }

    public <T extends DateTimeEntity> void setDateRange(T min, T max) {
        // Both bounds are applied only when initView runs.
        this.minDate = min;
        this.maxDate = max;
    }

    public <T extends DateTimeEntity> void setMaxDate(T max) {
        // Changes only the upper bound, leaving any previously set minimum in place.
        this.maxDate = max;
    }

    public <T extends DateTimeEntity> void setSelectedDate(T date) {
        this.selectedDate = date;
    }

    public void setDateFormatter(DateFormatter formatter) {
        this.dateFormatter = formatter;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener){
        dateListener = listener;
    }

    @NonNull
    protected DateTimeWheelLayout createWheelLayout(Context context) {
        // Inflates the whole popup date-time layout but returns only its wheel layout child, which
        // becomes the popup body.
        View v = View.inflate(context, R.layout.wheelpicker_popup_wheel_date_time, null);
        wheelLayout = v.findViewById(R.id.date_time_wheel_layout);
        return wheelLayout;
    }

    @Override
    public void initView(@NonNull final View rootView) {
        super.initView(rootView);
        wheelLayout.setStyle(styleRes);
        wheelLayout.setMode(defaultYear, defaultMonth);
        // Fallback bounds when none were set: the minimum becomes the current moment and the
        // maximum the library default end, so a picker built with the three-argument constructor
        // starts its range at now.
        if (minDate == null) {
            minDate = DateTimeEntity.now();
        }
        if (maxDate == null) {
            maxDate = DateTimeEntity.defaultEnd();
        }
        // selectedDate may still be null here if setSelectedDate was never called; it is passed
        // through as is.
        wheelLayout.setRange(minDate, maxDate, selectedDate);
        wheelLayout.setDateFormatter(dateFormatter);
        wheelLayout.setTimeFormatter(timeFormatter);
        wheelLayout.setDateLabel(yearLabel, monthLabel, dayLabel);
        wheelLayout.setTimeLabel(hourLabel, minuteLabel, secondLabel);
        wheelLayout.setCyclic(false);
        wheelLayout.setIndicator(false);
        // Tapping the root view dismisses the popup, as in the other pickers of this package.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatingDateTimePicker.this.dismiss();
            }
        });
    }

    @Override
    protected void onConfirmClick() {
        // The base confirm handling runs first, then the current wheel values are read; each
        // listener is called only when set, date before time.
        super.onConfirmClick();
        if (dateListener != null){
            int year = wheelLayout.getSelectedYear();
            int month = wheelLayout.getSelectedMonth();
            int day = wheelLayout.getSelectedDay();
            dateListener.onItemSelected(year, month, day);
        }
        if (timeListener != null){
            int hour = wheelLayout.getSelectedHour();
            int minute = wheelLayout.getSelectedMinute();
            int second = wheelLayout.getSelectedSecond();
            timeListener.onItemSelected(hour, minute, second);
        }
    }
}
