// The wheel picker's linked-wheels picker (missing from the tree, written from its callers): the
// body is a LinkageWheelLayout that subclasses fill through its data provider.
package com.dorvarex.datinglive.wheelpicker;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.dorvarex.datinglive.wheelpicker.popup.AbstractConfirmPopup;
import com.dorvarex.datinglive.wheelpicker.wheelview.widget.LinkageWheelLayout;

public class LinkagePicker<F, S, T> extends AbstractConfirmPopup {
    private LinkageWheelLayout<F, S, T> wheelLayout;

    public LinkagePicker(Activity activity) {
        super(activity);
    }

    @NonNull
    @Override
    protected View createBodyView(Context context) {
        wheelLayout = new LinkageWheelLayout<>(context);
        return wheelLayout;
    }

    /**
     * This is null until createBodyView has run; AddressPicker.onDataLoadSuccess depends on that
     * having happened.
     */
    public LinkageWheelLayout<F, S, T> getWheelLayout() {
        return wheelLayout;
    }
}
