/*
 * Customises the address picker once its province data arrives: after the base class handles the
 * list, the wheels are made non-cyclic without indicator, the title text is set, and tapping the
 * content view dismisses the popup.
 */
package com.dorvarex.datinglive.framework.widget.picker;

import android.view.View;

import com.dorvarex.datinglive.wheelpicker.AddressPicker;
import com.dorvarex.datinglive.wheelpicker.entity.ProvinceEntity;

import java.util.List;

public class DatingAddressPicker extends AddressPicker {
    @Override
    public void onDataLoadSuccess(List<ProvinceEntity> list) {
        super.onDataLoadSuccess(list);
        getWheelLayout().setCyclic(false);
        getWheelLayout().setIndicator(false);
        getTitleView().setText("选择区域");
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
