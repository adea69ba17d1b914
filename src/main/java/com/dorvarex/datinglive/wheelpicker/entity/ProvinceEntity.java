// The wheel picker's province (missing from the tree, written from its callers): a name and code
// with its cities, shown by its name.
package com.dorvarex.datinglive.wheelpicker.entity;

import com.dorvarex.datinglive.wheelpicker.wheelview.contract.TextProvider;

import java.util.ArrayList;
import java.util.List;

public class ProvinceEntity implements TextProvider {
    public String code;
    public String name;
    /**
     * It starts empty, not null, so the city wheel gets a list unless cityList is reassigned.
     */
    public List<CityEntity> cityList = new ArrayList<>();

    @Override
    public String provideItemText() {
        return name;
    }
}
