/*
 * Shows a swipeable full-screen preview of picker photos with a checkbox that selects or deselects
 * the photo on screen, and reports the choice back to the caller when it closes. Inputs come from
 * the saved state or, on first launch, from the intent extras. When no photo list is passed,
 * PhotoPickHelper loads one album or all photos, and onPhotoInfos builds the list before
 * setupGallery shows it in an ImagePagerFragment. Selection is kept on each PhotoInfo's selected
 * flag and, in touch-sort mode, also in the path list selectedPaths, which is what gets returned.
 * onImageChange keeps currentPosition and the checkbox in step with the pager.
 */
package com.dorvarex.datinglive.photopick;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvarex.datinglive.framework.log.DatingLogger;
import com.dorvarex.datinglive.framework.platform.BaseActivity;
import com.dorvarex.datinglive.framework.util.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.athena.util.FP;

public class PhotoPickPreviewActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, IPhotoPickCallback, ImagePagerFragment.OnImageChangeListener {

    private ArrayList<PhotoInfo> photoList;
    private ImagePagerFragment pagerFragment;
    private ImageView backView;
    private Button finishButton;
    private CheckBox checkBox;
    /**
     * -1 means no page yet; onCheckedChanged ignores a toggle while this is not a valid index into
     * photoList.
     */
    private int currentPosition = -1;
    /**
     * maxPictureSize is in bytes, compared with File.length(); initialSelectedCount is the size of
     * the path list passed in, and it counts against the limit only outside touch-sort mode.
     */
    private int maxPictureAmount, maxPictureSize, initialSelectedCount;
    /**
     * Paths of chosen photos, seeded from the caller; touch-sort mode adds and removes here and
     * hands this list back on close.
     */
    private ArrayList<String> selectedPaths;
    private boolean touchSort;


    {
        // Integer.MAX_VALUE means no size limit unless the caller supplies one.
        maxPictureSize = Integer.MAX_VALUE;
        selectedPaths = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_pick_preview);
        // With no saved state the same keys are read from the intent extras, so one of the two
        // must be non-null because it is dereferenced below.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        checkBox = (CheckBox) findViewById(R.id.photo_pick_preview_check);
        backView = (ImageView) findViewById(R.id.photo_pick_preview_back);
        finishButton = (Button) findViewById(R.id.photo_pick_preview_finish);
        touchSort = savedInstanceState.getBoolean("params_touch_sort", false);
        currentPosition = savedInstanceState.getInt("params_preview_position");
        photoList = savedInstanceState.getParcelableArrayList("params_preview_photos");
        // The checkbox shows the starting photo's flag only when the position is a valid index;
        // otherwise it keeps its layout state.
        if (null != photoList && !photoList.isEmpty() && currentPosition >= 0 && currentPosition < photoList.size()) {
            checkBox.setChecked(photoList.get(currentPosition).selected);
        }
        // The listener is attached after the initial setChecked, so setting the start state does
        // not run the selection limits.
        checkBox.setOnCheckedChangeListener(this);
        backView.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        finishButton.setEnabled(getSelectedPhotos().size() > 0);
        // With the default amount 0 every check is refused in both modes, since 0+1 > 0 and
        // initial+n >= 0.
        maxPictureAmount = savedInstanceState.getInt("params_picture_amount", 0);
        maxPictureSize = savedInstanceState.getInt("params_picture_max_size", Integer.MAX_VALUE);
        ArrayList<String> initPaths = savedInstanceState.getStringArrayList("params_selected_paths");
        if (!FP.empty(initPaths)) {
            initialSelectedCount = initPaths.size();
            selectedPaths.addAll(initPaths);
        }
        // No list was passed, so photos are fetched with this activity as callback, and
        // setupGallery runs from onPhotoInfos instead of here.
        if (null == photoList || photoList.isEmpty()) {
            String bucketId = savedInstanceState.getString("params_bucket_id");
            if (!TextUtils.isEmpty(bucketId)) {
                PhotoPickHelper.getInstance().loadPhotosInAlbum(this, bucketId, this);
            } else {
                PhotoPickHelper.getInstance().loadAllPhotos(this, this);
            }
        } else {
            setupGallery();
        }
    }


    @Override
    public void onPhotoInfos(List<PhotoInfo> photoInfos) {
        // Copies the list, then flags each photo exactly when its path is in selectedPaths, so
        // photos passed in as already chosen show as checked.
        photoList = new ArrayList<>(photoInfos);
        for (PhotoInfo info : photoList) {
            info.selected = selectedPaths.contains(info.image);
        }
        // Touch-sort enables Finish from the path list, the other mode from the flagged photos.
        if (touchSort) {
            finishButton.setEnabled(selectedPaths.size() > 0);
        } else {
            finishButton.setEnabled(getSelectedPhotos().size() > 0);
        }

        setupGallery();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("params_touch_sort", touchSort);
        outState.putInt("params_preview_position", currentPosition);
        outState.putParcelableArrayList("params_preview_photos", photoList);
        outState.putInt("params_picture_amount", maxPictureAmount);
        outState.putInt("params_picture_max_size", maxPictureSize);
        outState.putStringArrayList("params_selected_paths", selectedPaths);
        // The bucket id is read from the intent each time, so a restored instance with an empty
        // list can reload the same album.
        outState.putString("params_bucket_id", getIntent().getStringExtra("params_bucket_id"));
    }

    private void setupGallery() {
        ArrayList<String> paths = new ArrayList<>(photoList.size());
        for (PhotoInfo info : photoList) {
            paths.add(info.image);
        }
        pagerFragment = ImagePagerFragment.newInstance(paths, currentPosition);
        pagerFragment.setOnImageChangeListener(this);
        // replace rather than add, so a second call swaps the pager instead of stacking another in
        // the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.photo_pick_preview_gallery, pagerFragment).commit();
    }

    @Override
    public void onImageChange(int oldPosition, int newPosition, String newImage) {
        // The pager's oldPosition is taken as the current index. The listener is detached while
        // the checkbox takes that photo's flag, so the sync is not treated as a user toggle and
        // skips the limits.
        currentPosition = oldPosition;
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(photoList.get(oldPosition).selected);
        checkBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onAlbumInfos(List<PhotoFolderInfo> photoFolderInfos) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (photoList == null || photoList.isEmpty()) {
            return;
        }
        if (currentPosition < 0 || currentPosition >= photoList.size()) {
            DatingLogger.error("PhotoPickPreviewActivity", "onCheckedChanged "
                    + "IndexOutOfBounds size=" + photoList.size() + "mCurrentPosition=" + currentPosition);
            return;
        }
        PhotoInfo photo = photoList.get(currentPosition);
        // In touch-sort mode the selection is tracked by path in selectedPaths
        if (touchSort) {
            if (isChecked) {
                // Touch-sort limit: with maxPictureAmount 9 and 9 paths chosen, 9+1 > 9 refuses
                // the tenth. Forcing the box off calls this method again with isChecked false,
                // which finds no stored path to remove and clears the flag.
                if (selectedPaths.size() + 1 > maxPictureAmount) {
                    buttonView.setChecked(false);
                    ToastHelper.INSTANCE.showTextWithDuration(getString(R.string.str_photos_selected_limit, maxPictureAmount), Toast.LENGTH_SHORT);
                    return;
                } else if (!FP.empty(photo.image) && new File(photo.image).length() > maxPictureSize) {
                    buttonView.setChecked(false);
                    ToastHelper.INSTANCE.showTextWithDuration(getString(R.string.str_photos_selected_size_limit, android.text.format.Formatter.formatShortFileSize(this, maxPictureSize)), Toast.LENGTH_SHORT);
                    return;
                }
                selectedPaths.add(photoList.get(currentPosition).image);
            } else {
                String dele_image = null;
                // Keeps the last stored string equal to the current path; if none matches,
                // remove(null) leaves the list unchanged.
                for (String image : selectedPaths) {
                    if (image.equals(photoList.get(currentPosition).image)) {
                        dele_image = image;
                    }
                }
                selectedPaths.remove(dele_image);
            }
            photoList.get(currentPosition).selected = isChecked;
            finishButton.setEnabled(selectedPaths.size() > 0);
        } else {
            // Counts paths passed in plus photos flagged here; with max 9, 3 passed in and 6
            // flagged, 3+6 >= 9 refuses the check. The forced uncheck re-enters with isChecked
            // false and reaches the else branch, which clears the flag.
            if (isChecked && initialSelectedCount + getSelectedPhotos().size() >= maxPictureAmount) {
                buttonView.setChecked(false);
                showLimitDialog(getString(R.string.str_photos_dialog_limit_title),
                        String.format(getString(R.string.str_photos_selected_limit), maxPictureAmount), true);
            } else if (isChecked && !FP.empty(photo.image) && new File(photo.image).length() > maxPictureSize) {
                buttonView.setChecked(false);
                showLimitDialog(getString(R.string.str_photos_dialog_limit_title),
                        String.format(getString(R.string.str_photos_selected_size_limit), android.text.format.Formatter.formatShortFileSize(this, maxPictureSize)), true);
            } else {
                photoList.get(currentPosition).selected = isChecked;
            }
            // Recomputed after every toggle, including refused ones.
            finishButton.setEnabled(getSelectedPhotos().size() > 0);
        }
    }

    @Override
    public void onNextRequest() {
    }

    @Override
    public void onPrevRequest() {
    }

    /**
     * Builds a fresh list of flagged photos in list order; empty when nothing has loaded yet.
     */
    public ArrayList<PhotoInfo> getSelectedPhotos() {
        ArrayList<PhotoInfo> selectedPhotos = new ArrayList<>();
        if (photoList == null) {
            return selectedPhotos;
        }
        for (PhotoInfo info : photoList) {
            if (info.selected) {
                selectedPhotos.add(info);
            }
        }
        return selectedPhotos;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both buttons return RESULT_OK with the chosen paths attached only in touch-sort mode;
        // Finish also sets result_preview_finish_pick to true, which Back leaves unset.
        if (id == R.id.photo_pick_preview_back) {
            Intent resultIntent = new Intent();
            if (touchSort) {
                resultIntent.putStringArrayListExtra("params_preview_choice_photos", selectedPaths);
            }
            setResult(RESULT_OK, resultIntent);
            finish();
        } else if (id == R.id.photo_pick_preview_finish) {
            Intent previewIntent = new Intent();
            if (touchSort) {
                previewIntent.putStringArrayListExtra("params_preview_choice_photos", selectedPaths);
            }
            previewIntent.putExtra("result_preview_finish_pick", true);
            setResult(RESULT_OK, previewIntent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Gives the same result as the on-screen back button.
        Intent resultIntent = new Intent();
        if (touchSort) {
            resultIntent.putStringArrayListExtra("params_preview_choice_photos", selectedPaths);
        }
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    public void showLimitDialog(String message, String messageContent, boolean canCancel) {
        // The layout is set on the window after show(), replacing the default AlertDialog content.
        // message fills the title view and messageContent the body; an empty string keeps the
        // layout's own text. The OK button only dismisses.
        Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setCancelable(canCancel);
        dialog.setCanceledOnTouchOutside(canCancel);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_known_dialog_big_tip);
        TextView tv = (TextView) window.findViewById(R.id.message);
        if (!TextUtils.isEmpty(message)) {
            tv.setText(message);
        }
        TextView content = (TextView) window.findViewById(R.id.message_content);
        if (!TextUtils.isEmpty(messageContent)) {
            content.setText(messageContent);
        }
        TextView btn = (TextView) window.findViewById(R.id.btn_ok);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }
}
