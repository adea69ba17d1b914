// The wheel picker's address picker (missing from the tree, written from its callers): linked
// province and city wheels in a popup over the activity in front. The loaded provinces arrive,
// once the popup is shown, through onDataLoadSuccess.
package com.dorvarex.datinglive.wheelpicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvarex.datinglive.framework.common.CurrentActivity;
import com.dorvarex.datinglive.framework.widget.picker.DatingPickerLayout;
import com.dorvarex.datinglive.wheelpicker.entity.CityEntity;
import com.dorvarex.datinglive.wheelpicker.entity.ProvinceEntity;
import com.dorvarex.datinglive.wheelpicker.wheelview.contract.LinkageDataProvider;

import java.util.List;

public class AddressPicker extends LinkagePicker<ProvinceEntity, CityEntity, CityEntity> {

    public AddressPicker() {
        // The popup belongs to the activity in front when the picker is constructed, not when it
        // is shown.
        super(CurrentActivity.INSTANCE.getCurrentActivity());
        setLayoutProvider(new DatingPickerLayout());
    }

    public void onDataLoadSuccess(final List<ProvinceEntity> list) {
        getWheelLayout().setDataProvider(new LinkageDataProvider<ProvinceEntity, CityEntity, CityEntity>() {
            @NonNull
            @Override
            public List<ProvinceEntity> provideFirstData() {
                // The list is kept by reference, not copied.
                return list;
            }

            @Nullable
            @Override
            public List<CityEntity> linkageSecondData(int firstIndex) {
                // firstIndex has to be within list. A province's cityList starts empty, not null.
                return list.get(firstIndex).cityList;
            }

            @Override
            public boolean isOnlyTwoLevel() {
                // Two levels only: the third wheel is unused, so linkageThirdData returns null.
                return true;
            }

            @Nullable
            @Override
            public List<CityEntity> linkageThirdData(int firstIndex, int secondIndex) {
                return null;
            }
        });
    }
}
