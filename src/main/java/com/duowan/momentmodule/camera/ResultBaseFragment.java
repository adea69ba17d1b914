package com.duowan.momentmodule.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A shot of the camera shown for a decision: keep it (the camera returns it to its caller with
 * its type, 1 for a video) or go back and shoot again.
 */
public abstract class ResultBaseFragment extends Fragment {
    protected String filePath;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when there are no arguments or no "file_path" among them.
        filePath = getArguments() != null ? getArguments().getString("file_path") : null;
    }

    protected void finishWithResult(int type) {
        Activity activity = requireActivity();
        // The path is the one the fragment was created with, and may be null.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("type", type).putExtra("file_path", filePath));
        activity.finish();
    }

    protected void closeResult() {
        // The fragment goes away and the camera opens again. A host other than CameraActivity only
        // loses the fragment.
        requireFragmentManager().beginTransaction().remove(this).commit();
        if (getActivity() instanceof CameraActivity) ((CameraActivity) getActivity()).shoot();
    }
}
