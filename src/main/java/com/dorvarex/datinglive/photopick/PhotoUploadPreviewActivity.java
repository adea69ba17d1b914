/*
 * Previews a list of image paths in a pager with a checkbox per image and returns the paths still
 * chosen. Every passed path starts chosen unless saved state holds an earlier choice list, and
 * toggling the checkbox adds or removes the current path in choicePaths. Back, a tap on the image
 * or the back nav hands choicePaths to the caller as result_preview_photos with RESULT_OK.
 * onImageChange keeps the checkbox in step with the pager.
 */
package com.dorvarex.datinglive.photopick;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dorvarex.datinglive.framework.platform.BaseActivity;

import java.util.ArrayList;

public class PhotoUploadPreviewActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, GalleryImageDetailFragment.OnImageClickListener, ImagePagerFragment.OnImageChangeListener {

    private ArrayList<String> photoPaths;
    private ArrayList<String> choicePaths;
    private ImagePagerFragment pagerFragment;
    private CheckBox selectCheckBox;
    private View backNavView;
    private int currentPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_upload_preview);
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        selectCheckBox = (CheckBox) findViewById(R.id.photo_pick_preview_check);
        backNavView = findViewById(R.id.sub_nav_back);
        // The back nav shows only when the caller asks for it; its visibility is saved and read
        // back as the same flag.
        backNavView.setVisibility(savedInstanceState.getBoolean("params_with_back_nav", false) ? View.VISIBLE : View.GONE);
        backNavView.setOnClickListener(this);
        photoPaths = savedInstanceState.getStringArrayList("params_preview_photos");
        ArrayList<String> savedChoices = savedInstanceState.getStringArrayList("state_preview_choices");
        // Saved choices win after a restore; otherwise every path starts chosen. The copy keeps
        // toggles from changing photoPaths.
        if (savedChoices != null) {
            choicePaths = new ArrayList<>(savedChoices);
        } else if (photoPaths == null || photoPaths.isEmpty()) {
            choicePaths = new ArrayList<>();
        } else {
            choicePaths = new ArrayList<>(photoPaths);
        }
        currentPosition = savedInstanceState.getInt("params_preview_position", 0);
        // Needs a non-empty photoPaths and an in-range position (default 0). This runs before the
        // listener is attached, so the start state is not counted as a toggle.
        selectCheckBox.setChecked(choicePaths.contains(photoPaths.get(currentPosition)));
        selectCheckBox.setOnCheckedChangeListener(this);
        showGallery();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("params_with_back_nav", backNavView.getVisibility() == View.VISIBLE);
        outState.putStringArrayList("params_preview_photos", photoPaths);
        outState.putInt("params_preview_position", currentPosition);
        outState.putStringArrayList("state_preview_choices", choicePaths);
    }

    private void showGallery() {
        pagerFragment = ImagePagerFragment.newInstance(photoPaths, currentPosition);
        pagerFragment.setOnImageChangeListener(this);
        pagerFragment.setOnImageClickListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.photo_pick_preview_gallery, pagerFragment).commit();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking appends the path; unchecking removes only its first equal entry.
        String image = photoPaths.get(currentPosition);
        if (isChecked) {
            choicePaths.add(image);
        } else {
            choicePaths.remove(image);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back nav returns the choice, the preview back id cancels with no data, and finish
        // returns the choice as returnResult does.
        if (id == R.id.sub_nav_back) {
            returnResult();
        } else if (id == R.id.photo_pick_preview_back) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.photo_pick_preview_finish) {
            Intent previewIntent = new Intent();
            previewIntent.putStringArrayListExtra("result_preview_photos", choicePaths);
            setResult(RESULT_OK, previewIntent);
            finish();
        }
    }

    @Override
    public void onPrevRequest() {
    }

    @Override
    public void onNextRequest() {
    }

    @Override
    public void onImageChange(int oldPosition, int newPosition, String newImage) {
        // The listener is detached so that showing the page's state does not add or remove a path;
        // oldPosition becomes the current index.
        selectCheckBox.setOnCheckedChangeListener(null);
        selectCheckBox.setChecked(choicePaths.contains(photoPaths.get(oldPosition)));
        selectCheckBox.setOnCheckedChangeListener(this);
        currentPosition = oldPosition;
    }

    @Override
    public void onImageClick() {
        returnResult();
    }

    @Override
    public void onImageLongClick() {
    }

    @Override
    public void onBackPressed() {
        returnResult();
    }

    private void returnResult() {
        // Always RESULT_OK with the current choice list, even when it is empty.
        Intent resultIntent = new Intent();
        resultIntent.putStringArrayListExtra("result_preview_photos", choicePaths);
        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
