/*
 * Two-wheel popup for picking an age range: initView fills both wheels with the ages 18 to 75 as
 * strings, and on confirm the two current items are ordered and passed to the listener stored by
 * setOnSelectedListener before the popup closes.
 */
package com.dorvarex.datinglive.framework.widget.picker;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.dorvarex.datinglive.wheelpicker.DoublePicker;
import com.dorvarex.datinglive.wheelpicker.wheelview.contract.DoubleSelectedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DatingAgePicker extends DoublePicker<String> {

    private DoubleSelectedListener<String> selectionListener;

    public DatingAgePicker(FragmentActivity activity) {
        super(activity);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutProvider(new DatingPickerLayout());
    }

    @Override
    public void initView(@NonNull View rootView) {
        super.initView(rootView);
        getWheelLayout().setCyclic(false);
        getWheelLayout().setIndicator(false);
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        getTitleView().setText("年龄");

        // The loop is inclusive, giving 58 entries from "18" to "75"; the %02d pattern never pads
        // here because every value already has two digits.
        List<String> items = new ArrayList<>();
        for (int i = 18; i <= 75; i++) {
            items.add(String.format(Locale.getDefault(), "%02d", i));
        }
        // both wheels share the same list
        getWheelLayout().setData(items, items);
    }

    public void setSelectedRange(int fromAge, int toAge) {
        getWheelLayout().setSelectedIndex(fromAge, toAge);
    }

    @Override
    public void setOnSelectedListener(DoubleSelectedListener<String> listener) {
        // Kept in this class instead of being passed to the base class, because the overridden
        // onConfirmClick below reads only this field.
        selectionListener = listener;
    }

    @Override
    protected void onConfirmClick() {
        if (selectionListener != null) {
            String firstItem = getWheelLayout().getFirstWheelView().getCurrentItem();
            String secondItem = getWheelLayout().getSecondWheelView().getCurrentItem();
            String minItem, maxItem;
            // The strings are parsed back to integers so the smaller age comes first: first "40"
            // and second "25" report ("25", "40"), and equal values take the else branch and
            // report the same age twice.
            if (Integer.valueOf(firstItem) < Integer.valueOf(secondItem)) {
                minItem = firstItem;
                maxItem = secondItem;
            } else {
                minItem = secondItem;
                maxItem = firstItem;
            }
            selectionListener.onItemSelected(minItem, maxItem);
        }
        // Runs whether or not a listener is set, so confirming always closes the popup.
        dismiss();
    }
}
