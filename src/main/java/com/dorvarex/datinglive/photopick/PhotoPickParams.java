/*
 * Collects picker options under fixed string keys in a Bundle. toBundle hands out a copy, so later
 * setter calls do not change bundles already returned.
 */
package com.dorvarex.datinglive.photopick;

import android.os.Bundle;

import java.util.ArrayList;

public class PhotoPickParams {

    private Bundle params = new Bundle();

    public void setPictureAmount(int pictureAmount) {
        params.putInt("params_picture_amount", pictureAmount);
    }

    public void setMaxPictureSize(int maxPictureSize) {
        params.putInt("params_picture_max_size", maxPictureSize);
    }

    public void setCompleteButtonText(String completeButtonText) {
        params.putString("params_complete_button_text", completeButtonText);
    }

    public void setSelectedPaths(ArrayList<String> selectedPaths) {
        // The list is put into the Bundle as given and is not copied here.
        params.putStringArrayList("params_selected_paths", selectedPaths);
    }

    public void setTouchSort(boolean touchSort) {
        params.putBoolean("params_touch_sort", touchSort);
    }

    public Bundle toBundle() {
        return new Bundle(params);
    }

}
