/*
 * Starts PictureTakerActivity for a result, packing the method, style, picture count and size
 * limits, video flag and any preselected paths as intent extras. When activity is null, fragment
 * must be non-null, because it supplies both the context and the caller.
 */
package com.dorvarex.datinglive.photopick.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dorvarex.datinglive.photopick.PictureTakerActivity;

import java.util.ArrayList;

public class PictureTakerLauncher {

    public static void startPictureTaker(Activity activity, Fragment fragment, int requestCode, int method,
                                         int style, ArrayList<String> selectedPaths, int paramsPictureAmount,
                                         int setParamsPictureMaxSize, boolean isContainVideo) {
        // The fragment's host activity serves as context when no activity is given.
        Activity startActivity = activity;
        if (activity == null) {
            startActivity = fragment.getActivity();
        }
        Intent intent = new Intent(startActivity, PictureTakerActivity.class);
        intent.putExtra("take_photo_method_key", method);
        intent.putExtra("act_style_key", style);
        intent.putExtra("params_picture_amount", paramsPictureAmount);
        intent.putExtra("params_picture_max_size", setParamsPictureMaxSize);
        intent.putExtra("is_contain_video", isContainVideo);
        if (selectedPaths != null) {
            intent.putStringArrayListExtra("act_extra_key_selected", selectedPaths);
        }

        // Launching through the fragment sends the result to the fragment's onActivityResult
        // rather than to the activity.
        if(activity == null){
            fragment.startActivityForResult(intent, requestCode);
        }else{
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
