// The wheel picker's city (missing from the tree, written from its callers' needs): a name and
// code, shown by its name.
package com.dorvarex.datinglive.wheelpicker.entity;

import com.dorvarex.datinglive.wheelpicker.wheelview.contract.TextProvider;

public class CityEntity implements TextProvider {
    public String code;
    public String name;

    @Override
    public String provideItemText() {
        // Only name is shown on the wheel; code never is.
        return name;
    }
}
