/*
 * Two-level linked picker of industries and careers. Callers add ProfessionEntity objects through
 * addProfessions; the data provider set in initView serves that list to the first wheel and the
 * career list of the chosen entry to the second, and reports that there is no third level. Confirm
 * and cancel each run the base handling first and then notify the OnProfessionSelectListener with
 * the current pair or a cancel call.
 */
package com.dorvarex.datinglive.framework.widget.picker;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dorvarex.datinglive.wheelpicker.LinkagePicker;
import com.dorvarex.datinglive.wheelpicker.wheelview.contract.LinkageDataProvider;
import com.dorvarex.datinglive.wheelpicker.wheelview.contract.LinkageTextProvider;
import com.dorvarex.datinglive.wheelpicker.wheelview.contract.TextProvider;

import java.util.ArrayList;
import java.util.List;

public class DatingProfessionPicker extends LinkagePicker<DatingProfessionPicker.ProfessionEntity, DatingProfessionPicker.CareerEntity, DatingProfessionPicker.CareerEntity> {

    private OnProfessionSelectListener professionListener;
    /**
     * Shared by reference with the data provider below, so whatever addProfessions has appended is
     * what provideFirstData returns on each call.
     */
    private List<ProfessionEntity> professions = new ArrayList<>();

    public DatingProfessionPicker(FragmentActivity activity) {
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
        getTitleView().setText("职业");

        for (int i = 0; i < 10; i++) {
            ProfessionEntity professionEntity = new ProfessionEntity();
            professionEntity.value = "行业" + i;
            List<CareerEntity> careers = new ArrayList<>();
            professionEntity.setCareerList(careers);
            for (int j = 0; j < 10; j++) {
                CareerEntity career = new CareerEntity();
                career.value = "职业" + j;
                careers.add(career);
            }
        }

        getWheelLayout().setDataProvider(new LinkageDataProvider<ProfessionEntity, CareerEntity, CareerEntity>() {
            @NonNull
            @Override
            public List<ProfessionEntity> provideFirstData() {
                return professions;
            }

            @Nullable
            @Override
            public List<CareerEntity> linkageSecondData(int firstIndex) {
                // firstIndex has to be a valid position in professions, and the returned list is
                // null for an entry whose setCareerList was never called.
                ProfessionEntity professionEntity = professions.get(firstIndex);
                return professionEntity.getCareerList();
            }

            @Override
            public boolean isOnlyTwoLevel() {
                return true;
            }

            @Nullable
            @Override
            public List<CareerEntity> linkageThirdData(int firstIndex, int secondIndex) {
                return null;
            }
        });
    }

    public void setSelectedIndex(int firstIndex, int secondIndex) {
        // The third index is fixed at 0 because the hierarchy has two levels; the two arguments
        // are positions in the first and second wheels.
        getWheelLayout().setSelectedIndex(firstIndex, secondIndex, 0);
    }

    public void addProfessions(List<ProfessionEntity> list) {
        // Appends rather than replaces, so calling it twice with the same list lists every entry
        // twice.
        professions.addAll(list);
    }

    public void setOnProfessionSelectListener(OnProfessionSelectListener listener) {
        this.professionListener = listener;
    }

    @Override
    protected void onConfirmClick() {
        super.onConfirmClick();
        if (professionListener != null) {
            // The items are the entity objects themselves, so the listener gets their code and
            // value fields as well as the displayed text.
            ProfessionEntity firstItem = getWheelLayout().getFirstWheelView().getCurrentItem();
            CareerEntity secondItem = getWheelLayout().getSecondWheelView().getCurrentItem();
            professionListener.onProfessionSelect(firstItem, secondItem);
        }
    }

    @Override
    protected void onCancelClick() {
        super.onCancelClick();
        // onCancel is raised only from this cancel handler; tapping the content view dismisses
        // without notifying the listener.
        if (professionListener != null) {
            professionListener.onCancel();
        }
    }

    /**
     * onProfessionSelect receives the chosen industry and career on confirm, and onCancel fires
     * from onCancelClick.
     */
    public interface OnProfessionSelectListener {
        void onProfessionSelect(ProfessionEntity profession, CareerEntity career);
        void onCancel();
    }

    /**
     * Industry entry for the first wheel: value is its wheel text, and careerList, returned by
     * both getCareerList and linkageData, holds its second-level entries.
     */
    @Keep
    public static class ProfessionEntity implements LinkageTextProvider {
        public int code;
        public String value;

        private List<CareerEntity> careerList;

        public List<CareerEntity> getCareerList() {
            return careerList;
        }

        public void setCareerList(List<CareerEntity> careerList) {
            this.careerList = careerList;
        }

        @Override
        public String provideItemText() {
            return value;
        }

        @Override
        public List<? extends TextProvider> linkageData() {
            return careerList;
        }
    }

    /**
     * Career entry for the second wheel; value is its wheel text and linkageData returns null
     * because it has no children.
     */
    @Keep
    public static class CareerEntity implements LinkageTextProvider {

        public int code;
        public String value;

        @Override
        public String provideItemText() {
            return value;
        }

        @Override
        public List<? extends TextProvider> linkageData() {
            return null;
        }
    }
}
