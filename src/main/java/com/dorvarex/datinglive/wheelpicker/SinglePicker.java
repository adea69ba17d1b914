// The wheel picker's single-column picker (missing from the tree, written from its callers): a
// confirm popup over a wheel of the items; confirm hands the selected item to the listener.
package com.dorvarex.datinglive.wheelpicker;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvarex.datinglive.wheelpicker.popup.AbstractConfirmPopup;
import com.dorvarex.datinglive.wheelpicker.wheelview.contract.OnItemSelectedListener;
import com.dorvarex.datinglive.wheelpicker.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class SinglePicker<T> extends AbstractConfirmPopup {
    /**
     * setData copies into this list, so later changes to the caller's list do not reach the
     * picker.
     */
    private final List<T> data = new ArrayList<>();
    private int defaultPosition;
    private OnItemSelectedListener<T> listener;
    private WheelView<T> wheelView;

    public SinglePicker(Activity activity) {
        super(activity);
    }

    public void setData(List<T> items) {
        data.clear();
        data.addAll(items);
    }

    public void setItems(List<T> items) {
        setData(items);
    }

    public void setDefaultPosition(int position) {
        defaultPosition = position;
    }

    public void setSelectedIndex(int position) {
        setDefaultPosition(position);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    public TextView getTitleTextView() {
        return getTitleView();
    }

    public WheelView<T> getWheelView() {
        return wheelView;
    }

    @NonNull
    @Override
    protected View createBodyView(Context context) {
        return createWheelView(context);
    }

    @NonNull
    protected WheelView<T> createWheelView(Context context) {
        wheelView = new WheelView<>(context);
        // data and defaultPosition are read once, here. Calling setData or setDefaultPosition
        // after the body is built leaves the wheel as it is.
        wheelView.setData(data, defaultPosition);
        return wheelView;
    }

    /** Hands the selected item, if any, to the listener and closes the picker. */
    @Override
    protected void onConfirmClick() {
        // With no selected item, as with empty data, the listener is not called, but the picker
        // still closes.
        if (listener != null && wheelView != null && wheelView.getCurrentItem() != null) {
            listener.onItemSelected(wheelView.getCurrentPosition(), wheelView.getCurrentItem());
        }
        super.onConfirmClick();
    }
}
