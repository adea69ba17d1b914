/*
 * Two-wheel popup for a height range from 140 to 200, built like the age picker: initView fills
 * both wheels with the same strings, and the confirm handler reports a min-max pair to the
 * listener kept in this class. Unlike the age picker, confirming with a listener set closes the
 * popup only when the range ascends.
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

public class DatingHeightPicker extends DoublePicker<String> {

    private DoubleSelectedListener<String> selectionListener;

    public DatingHeightPicker(FragmentActivity activity) {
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
        getTitleView().setText("身高");

        // The inclusive loop yields 61 entries, "140" to "200"; the %02d width is below three
        // digits, so no value gets padding.
        List<String> items = new ArrayList<>();
        for (int i = 140; i <= 200; i++) {
            items.add(String.format(Locale.getDefault(), "%02d", i));
        }
        // both wheels share the same list
        getWheelLayout().setData(items, items);
    }

    public void setSelectedRange(int fromHeight, int toHeight) {
        getWheelLayout().setSelectedIndex(fromHeight, toHeight);
    }

    @Override
    public void setOnSelectedListener(DoubleSelectedListener<String> listener) {
        selectionListener = listener;
    }

    @Override
    protected void onConfirmClick() {
        if (selectionListener != null) {
            String firstItem = getWheelLayout().getFirstWheelView().getCurrentItem();
            String secondItem = getWheelLayout().getSecondWheelView().getCurrentItem();
            String minItem, maxItem;
            // only a strictly ascending range is accepted; otherwise the popup stays open
            if (Integer.valueOf(firstItem) < Integer.valueOf(secondItem)) {
                minItem = firstItem;
                maxItem = secondItem;
                selectionListener.onItemSelected(minItem, maxItem);
                dismiss();
            }
        } else {
            // Without a listener the selection is not checked and the popup just closes.
            dismiss();
        }
    }
}
