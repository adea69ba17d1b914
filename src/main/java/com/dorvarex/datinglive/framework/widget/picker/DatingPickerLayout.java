/*
 * Supplies the shared popup layout resource and the ids of its cancel, title, confirm and body
 * views, which the age, height, profession, single and date-time pickers install through
 * setLayoutProvider.
 */
package com.dorvarex.datinglive.framework.widget.picker;

import com.dorvarex.datinglive.framework.R;
import com.dorvarex.datinglive.wheelpicker.popup.contract.LayoutProvider;

public class DatingPickerLayout implements LayoutProvider {

    @Override
    public int provideLayoutRes() {
        return R.layout.framework_window_picker_main;
    }

    @Override
    public int specifyCancelIdRes() {
        return R.id.picker_tv_cancel;
    }

    @Override
    public int specifyTitleIdRes() {
        return R.id.picker_tv_title;
    }

    @Override
    public int specifyConfirmIdRes() {
        return R.id.picker_tv_confirm;
    }

    @Override
    public int specifyBodyIdRes() {
        return R.id.picker_fl_body;
    }
}
