/*
 * The popup body is the wheel view itself, produced through the overridden createWheelView so the
 * body wheel has its indicator switched off after the base class builds it; tapping the root view
 * dismisses the popup.
 */
package com.dorvarex.datinglive.framework.widget.picker;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.dorvarex.datinglive.wheelpicker.SinglePicker;
import com.dorvarex.datinglive.wheelpicker.wheelview.widget.WheelView;

/**
 * A SinglePicker of T over the shared picker layout, with no wheel indicator.
 */
public class DatingSinglePicker<T> extends SinglePicker<T> {

    @Override
    @NonNull
    protected View createBodyView(Context context) {
        return createWheelView(context);
    }

    public DatingSinglePicker(FragmentActivity activity) {
        super(activity);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutProvider(new DatingPickerLayout());
    }

    @NonNull
    @Override
    protected WheelView<T> createWheelView(Context context) {
        // The base wheel is created first, and only its indicator flag is changed before it is
        // returned.
        WheelView<T> wheelView = super.createWheelView(context);
        wheelView.setIndicator(false);
        return wheelView;
    }

    @Override
    public void initView(@NonNull View rootView) {
        super.initView(rootView);
        // Attached after super.initView, so this dismiss listener is set once the base setup has
        // run.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
