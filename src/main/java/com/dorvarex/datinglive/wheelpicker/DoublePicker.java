// The wheel picker's two-wheel picker (missing from the tree, written from its callers): confirm
// hands the two selected items to the listener.
package com.dorvarex.datinglive.wheelpicker;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.dorvarex.datinglive.wheelpicker.popup.AbstractConfirmPopup;
import com.dorvarex.datinglive.wheelpicker.wheelview.contract.DoubleSelectedListener;
import com.dorvarex.datinglive.wheelpicker.wheelview.widget.DoubleWheelLayout;

/**
 * A confirm popup whose body is a two-wheel layout. On confirm, the listener, if one is set, gets
 * the current item of each wheel before the popup closes.
 */
public class DoublePicker<T> extends AbstractConfirmPopup {
    private DoubleWheelLayout<T> wheelLayout;
    private DoubleSelectedListener<T> listener;

    public DoublePicker(Activity activity) {
        super(activity);
    }

    @NonNull
    @Override
    protected View createBodyView(Context context) {
        // The layout is created only when show first builds the body, so getWheelLayout returns
        // null before the first show.
        wheelLayout = new DoubleWheelLayout<>(context);
        return wheelLayout;
    }

    public DoubleWheelLayout<T> getWheelLayout() {
        return wheelLayout;
    }

    public void setOnSelectedListener(DoubleSelectedListener<T> listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirmClick() {
        // Both items are read before super.onConfirmClick dismisses the popup.
        if (listener != null) {
            listener.onItemSelected(wheelLayout.getFirstWheelView().getCurrentItem(), wheelLayout.getSecondWheelView().getCurrentItem());
        }
        super.onConfirmClick();
    }
}
