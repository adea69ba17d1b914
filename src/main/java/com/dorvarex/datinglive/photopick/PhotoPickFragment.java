/*
 * Shows the device's photos as a ListView of rows, each holding up to three or six cells, lets the
 * user pick photos, and hands the choice back to the hosting activity as an activity result.
 * Settings come from the fragment arguments, or from saved state that holds a copy of them.
 * PhotoPickHelper delivers photo lists through the IPhotoPickCallback methods into the nested
 * PhotoPickAdapter. The adapter keeps selection state in each PhotoInfo.selected flag and in its
 * path lists, and reports every change through DataChangedListener, which refreshes the "n/limit"
 * counter and the complete button. There are three modes: multi-select, single choice
 * (previewCover, whose first cell is a capture entry) and qrcode (a tap returns that photo at
 * once).
 */
package com.dorvarex.datinglive.photopick;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dorvarex.datinglive.framework.log.DatingLogger;
import com.dorvarex.datinglive.framework.platform.BaseFragment;
import com.dorvarex.datinglive.framework.util.GlideUtils;
import com.dorvarex.datinglive.framework.util.ToastHelper;

import java.io.File;

import tv.athena.util.file.FileUtil;
import java.util.ArrayList;
import java.util.List;

import tv.athena.util.FP;
import tv.athena.util.common.ScreenUtils;
import com.dorvarex.datinglive.framework.util.DisplayUtil;
import tv.athena.widget.titlebar.SimpleTitleBar;

public class PhotoPickFragment extends BaseFragment implements IPhotoPickCallback {
    private View albumsView;
    private ListView photoListView;

    /**
     * When true the adapter runs in single choice mode, a blank PhotoInfo is put at the front of
     * each loaded list to become the capture cell, and the confirm bar is hidden.
     */
    private boolean previewCover;
    private String folderName;
    private TextView countText;
    private TextView completeView;
    /**
     * When true the adapter records paths in the order they were checked (sortedPaths), and that
     * ordered list is what gets returned.
     */
    private boolean touchSort;
    /**
     * Album to load on creation; when FP.empty reports it empty, photos are loaded only in
     * previewCover or qrcode mode.
     */
    private String bucketId;
    private RelativeLayout confirmLayout;
    private boolean qrcodeScan;
    private List<PhotoInfo> photoInfos = new ArrayList<>();
    private PhotoPickAdapter adapter;
    private int checkboxStyle = 0;
    /**
     * Selection limit and the denominator of the counter text; onCreateView defaults it to 9.
     */
    private int pictureAmount = 0;
    private SparseArray<String> pathMap = new SparseArray<>();
    /**
     * Chooses six columns per row when true and three otherwise.
     */
    private boolean requestLandscape;
    /**
     * Static so that the static nested PhotoPickAdapter can read it in its click handler; it is
     * shared by every instance, so the last fragment to run onCreateView sets the value.
     */
    private static String qrcodePicPath;

    /**
     * The bundle becomes the fragment arguments, which onCreateView reads and onSaveInstanceState
     * copies into the saved state.
     */
    public static PhotoPickFragment newInstance(Bundle arguments) {
        PhotoPickFragment fragment = new PhotoPickFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so configuration must
     * travel in the arguments rather than constructor parameters.
     */
    public PhotoPickFragment() {

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_sharp_girl_pick_photos, container, false);
        // Saved state is preferred when present; onSaveInstanceState copies every argument into
        // it, so the same keys can be read either way.
        Bundle bundle = savedInstanceState == null ? getArguments() : savedInstanceState;

        // A checkbox style of 0 keeps the layout's own button drawable, because the adapter
        // applies the style only when it is non-zero.
        pictureAmount = bundle.getInt("params_picture_amount", 9);
        checkboxStyle = bundle.getInt("params_item_checkbox_style", 0);
        bucketId = bundle.getString("params_bucket_id");
        previewCover = bundle.getBoolean("params_preview_cover", false);
        qrcodeScan = bundle.getBoolean("params_qrcode_scan", false);
        touchSort = bundle.getBoolean("params_touch_sort", false);
        // The default cap is 20971520 bytes, which is 20 × 1024 × 1024, i.e. 20 MiB per file.
        int maxSize = bundle.getInt("params_picture_max_size", 20971520);

        // Paths that should start out checked; this may be null, which the adapter constructor and
        // the counter below both allow for.
        ArrayList<String> selected = bundle.getStringArrayList("params_selected_paths");
        requestLandscape = bundle.getBoolean("params_request_landscape", false);

        qrcodePicPath = bundle.getString("params_qrcode_pic_path", "");

        photoListView = (ListView) view.findViewById(R.id.listview);
        confirmLayout = (RelativeLayout) view.findViewById(R.id.albums_confirm);

        // The adapter gets this fragment so it can reach the activity and string resources. The
        // listener has to be set before any replacePhotos call, because replacePhotos calls it
        // directly.
        adapter = new PhotoPickAdapter(this, pictureAmount, checkboxStyle, bucketId, selected, touchSort, maxSize);
        adapter.setDataChangedListener(dataChangedListener);
        adapter.setSingleChoice(previewCover);
        adapter.setQrcodeMode(qrcodeScan);
        // getView always builds six cells per row and hides cells four to six when the column
        // count is below six.
        adapter.setColumnCount(requestLandscape?6:3);
        photoListView.setAdapter(adapter);
        // addPhotos ignores an empty or null list, so this changes nothing until photos actually
        // arrive.
        adapter.addPhotos(photoInfos);

        albumsView = view.findViewById(R.id.albums);
        countText = (TextView) view.findViewById(R.id.count);
        completeView = (TextView) view.findViewById(R.id.complete);

        // In single choice and qrcode modes a tap either finishes the activity or hands off to it,
        // so there is nothing for the confirm bar to confirm.
        if (previewCover || qrcodeScan) {
            confirmLayout.setVisibility(View.GONE);
        }

        // For example, two preselected paths with a limit of 9 show "2/9".
        int selectedCount = selected == null ? 0 : selected.size();
        StringBuilder sb = new StringBuilder();
        sb.append(selectedCount).append("/").append(pictureAmount);
        countText.setText(sb.toString());
        // Tapping the albums view finishes with result code 2 and the current selection rather
        // than RESULT_OK.
        albumsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithPaths();
            }
        });
        // Styling for the complete button is always read from the arguments; a value of -1 or an
        // empty text keeps what the layout defines.
        Bundle arg = getArguments();
        int bgResid = arg.getInt("params_complete_button_background_res_id",-1);
        int textColorResId = arg.getInt("params_complete_button_text_res_id",-1);
        String text = arg.getString("params_complete_button_text");
        if (!TextUtils.isEmpty(text)) {
            completeView.setText(text);
        }
        if (textColorResId != -1) {
            completeView.setTextColor(getResources().getColorStateList(textColorResId));
        }
        if (bgResid != -1) {
            completeView.setBackgroundResource(bgResid);
        }
        // A tap on complete ends in releaseDisposables, which returns RESULT_OK with the
        // selection.
        completeView.setOnClickListener(v -> onCompleteClick(v));
        // The button starts enabled only if something was preselected; dataChanged keeps it
        // updated after that.
        completeView.setEnabled(selectedCount > 0);

        // Loading runs asynchronously; the photos come back through onPhotoInfos.
        if (!FP.empty(bucketId)) {
            PhotoPickHelper.getInstance().loadPhotosInAlbum(getActivity(), bucketId, this);
        } else if (previewCover || qrcodeScan) {
            PhotoPickHelper.getInstance().loadAllPhotos(getActivity(), this);
        }

        return view;
    }

    private void onCompleteClick(View v) {
        releaseDisposables();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 如果已经加载过,直接从缓存拿
        List<PhotoInfo> photos = PhotoPickHelper.getInstance().getPhotos();
        // Reuses the helper's already loaded list only while the adapter is still empty, so it
        // doesn't duplicate photos that onPhotoInfos has already placed.
        if (adapter != null && adapter.getCount() == 0 && photos != null && photos.size() > 0) {
            if (previewCover) {
                // The blank PhotoInfo at index 0 is what getView draws as the capture cell in
                // single choice mode.
                photos.add(0, new PhotoInfo());
            }
            adapter.addPhotos(photos);
        }
    }

    public void onResume() {
        super.onResume();
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the original arguments are stored, so after recreation the selection that
        // onCreateView reads is the one first passed in.
        outState.putAll(getArguments());
    }


    @Override
    public void onPhotoInfos(List<PhotoInfo> eachPhotos) {
        if (adapter != null && eachPhotos != null) {
            if (adapter.getCount() == 0) {
                if (previewCover) {
                    eachPhotos.add(0, new PhotoInfo());
                }
                adapter.replacePhotos(eachPhotos);
            }
        }
    }

    @Override
    public void onAlbumInfos(List<PhotoFolderInfo> eachAlbumPhotos) {

    }

    /**
     * Handles three request codes: 1001 is the preview screen launched from a photo tap, 0 is a
     * camera capture and 1 is an album choice. Any other combination, including a non-OK result
     * for these codes, finishes the activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent arguments) {
        DatingLogger.info("PhotoPickFragment", "onActivityResult requestCode = " + requestCode + "resultCode = " + resultCode);
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            if (touchSort) {
                // The outer class can touch the nested adapter's private list directly. With
                // touchSort the preview's ordered choice replaces the current selection before the
                // photos are re-marked.
                adapter.selectedPaths.clear();
                if (arguments.getStringArrayListExtra("params_preview_choice_photos") != null) {
                    adapter.selectedPaths.addAll(arguments.getStringArrayListExtra("params_preview_choice_photos"));
                }
            }
            // replacePhotos keeps the current photos and only re-marks them when this list is null
            // or empty.
            adapter.replacePhotos(arguments.<PhotoInfo>getParcelableArrayListExtra("result_preview_photos"));
            boolean send = arguments.getBooleanExtra("result_preview_finish_pick", false);
            if (send) {
                // If the preview asked to finish, this follows the same route as a tap on the
                // complete button.
                completeView.performClick();
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            // The captured file's location comes from the hosting PhotoPickActivity, so this
            // branch requires that activity type.
            File file = FileUtil.getTempFile(getActivity(), ((PhotoPickActivity) getActivity()).getTakePhotoFilePath());
            DatingLogger.info("PhotoPickFragment", "onActivityResult, file = " + file);
            // isImageFile checks that the file decodes to positive dimensions, not just that it
            // exists.
            if (isImageFile(file)) {
                ((PhotoPickActivity) getActivity()).handleFileResult(file.getPath(), true);
            } else {
                DatingLogger.error("PhotoPickFragment", "onActivityResult fail! file is not image.");
                ((PhotoPickActivity) getActivity()).setPreviewCoverVisible(false);
                ToastHelper.INSTANCE.showText("");
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1 && arguments != null) {
            // The album screen returns the chosen bucket id, or the literal "REQUEST_ALL_PHOTOS"
            // for every photo.
            String newBucketId = arguments.getStringExtra("params_bucket_id");
            if (!FP.empty(newBucketId)) {
                // Emptying the adapter first is needed because onPhotoInfos only accepts a list
                // while the adapter has no rows.
                adapter.clearPhotos();
                if ("REQUEST_ALL_PHOTOS".equals(newBucketId)) {
                    adapter.clearPhotos();
                    PhotoPickHelper.getInstance().loadAllPhotos(getActivity(), this);
                } else {
                    PhotoPickHelper.getInstance().loadPhotosInAlbum(getActivity(), newBucketId, this);
                }
                folderName = arguments.getStringExtra("params_folder_name");
                // The title bar shows the folder name only in preview-cover mode and only when a
                // name was returned.
                if (previewCover && folderName != null && folderName.length() > 0) {
                    ((SimpleTitleBar) getActivity().findViewById(R.id.title_photo_pick)).setTitlte(folderName);
                }
            }
        }else {
            DatingLogger.error("PhotoPickFragment", "onActivityResult unknown fail!");
            // The activity still finishes with RESULT_OK but with no data intent.
            getActivity().setResult(Activity.RESULT_OK, null);
            getActivity().finish();
        }
    }

    /**
     * Builds the result from the launching intent's extras plus the selection. The same path list
     * goes under both path keys, together with the selected PhotoInfo objects, and the result is
     * returned with RESULT_OK.
     */
    public void releaseDisposables() {
        ArrayList<String> paths = getSelectedPaths();
        ArrayList<PhotoInfo> photos = adapter.getSelectedPhotos();
        // With touchSort the check order from sortedPaths replaces the loaded-first order that
        // getSelectedPaths produces.
        if (touchSort) {
            paths = adapter.getSortedPaths();
        }
        Bundle bundle = getActivity().getIntent().getExtras();
        bundle.putStringArrayList("params_selected_paths", paths);
        bundle.putStringArrayList("result_params_selected_paths", paths);
        bundle.putParcelableArrayList("result_params_photos", photos);
        Intent result = new Intent();
        result.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK, result);
        getActivity().finish();
    }

    /**
     * Returns result code 2 with only the path list, with no PhotoInfo objects, and leaves the
     * rest of the launching extras unchanged.
     */
    public void finishWithPaths() {
        Bundle bundle = getActivity().getIntent().getExtras();
        ArrayList<String> selected = touchSort ? adapter.getSortedPaths() : getSelectedPaths();
        bundle.putStringArrayList("params_selected_paths", selected);
        Intent result = new Intent();
        result.putExtras(bundle);
        getActivity().setResult(2, result);
        getActivity().finish();
    }

    /**
     * Pending paths come first, followed by the images of checked loaded photos in list order.
     * Example: preselected [a, b], with only a loaded and c checked after it, gives pending [b]
     * and the result [b, a, c].
     */
    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> paths = new ArrayList<>();
        paths.addAll(adapter.getPendingPaths());
        for (PhotoInfo info : adapter.getSelectedPhotos()) {
            paths.add(info.image);
        }
        return paths;
    }

    /**
     * A null file is rejected before any decoding is attempted.
     */
    public static boolean isImageFile(File file) {
        if (file == null) {
            return false;
        }
        return isImagePath(file.getPath());
    }

    /**
     * With inJustDecodeBounds set, BitmapFactory reads only the header to fill in outWidth and
     * outHeight and allocates no pixels. Both must be positive, so an empty path, an undecodable
     * file or a thrown error all give false.
     */
    public static boolean isImagePath(String filePath) {
        if (filePath == null || filePath.equals("")) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outHeight = 0;
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeFile(filePath, options);
            if (options.outWidth > 0 && options.outHeight > 0) {
                return true;
            }
        } catch (Throwable e) {
            DatingLogger.verbose("YYImageUtils", "%d isn't image file", filePath);
            return false;
        }

        return false;
    }

    // data change callback 选择图片时需要调用
    public interface DataChangedListener {
        public void dataChanged();

        public void itemSelected(String picPath);

        public void capturePicSelectted();
    }


    /**
     * Adapter whose items are rows rather than photos. Row p shows photos p × columnCount onward,
     * and its click and check listeners keep the flags and path lists in step.
     */
    public static class PhotoPickAdapter extends BaseAdapter {
        private Fragment fragment;
        /**
         * Backing list of every displayed photo, including the blank capture entry in single
         * choice mode.
         */
        private ArrayList<PhotoInfo> photos = new ArrayList<PhotoInfo>();
        private int buttonDrawable;
        private int selectionLimit = 0;
        private int maxFileSize = Integer.MAX_VALUE;
        /**
         * Paths the user has chosen, in the order added. It is seeded from the caller and sent to
         * the preview screen.
         */
        private ArrayList<String> selectedPaths = new ArrayList<String>();
        /**
         * Entries of selectedPaths that matched no photo in the last list passed to markSelected;
         * they still count toward the limit.
         */
        private ArrayList<String> pendingPaths = new ArrayList<String>();
        private boolean touchSort = false;
        /**
         * Created only when touchSort is on, so it is null otherwise; it holds paths in the order
         * they were checked.
         */
        private ArrayList<String> sortedPaths;
        private String bucketId;
        private boolean singleChoice = false;
        private boolean qrcodeMode = false;
        private int columnCount = 3;
        private LayoutInflater inflater;


        private DataChangedListener dataListener;

        // initialization
        public PhotoPickAdapter(Fragment fragment, int photoNumberLimit, int checkboxStyleResId, String bucketId, ArrayList<String> selected, boolean sort, int maxSize) {
            this.fragment = fragment;
            inflater = LayoutInflater.from(fragment.getActivity());
            selectionLimit = photoNumberLimit; // 最多能选择多少图
            maxFileSize = maxSize;
            buttonDrawable = checkboxStyleResId;
            this.bucketId = bucketId;

            if (selected != null && !selected.isEmpty()) {
                selectedPaths.addAll(selected);
            }
            touchSort = sort;
            if (touchSort) {
                sortedPaths = new ArrayList<>();
            }
        }


        /**
         * Marks the incoming photos against the current selection before appending them, so each
         * new cell binds with the right checked state.
         */
        public void addPhotos(List<PhotoInfo> eachPhotos) {
            if (eachPhotos != null && eachPhotos.size() > 0) {
                markSelected(selectedPaths, eachPhotos);
                photos.addAll(eachPhotos);
                notifyDataSetChanged();
            }
        }

        /**
         * The selection lists are left intact, so photos loaded again afterwards are re-marked as
         * checked.
         */
        public void clearPhotos() {
            if (photos != null && photos.size() > 0) {
                photos.clear();
                notifyDataSetChanged();
            }
        }

        public void setSingleChoice(boolean singleChoice) {
            this.singleChoice = singleChoice;
        }

        public void setQrcodeMode(boolean mode){
            this.qrcodeMode = mode;
        }

        public void setColumnCount(int count) {
            columnCount = count;
        }

        // 刷新图片
        public void replacePhotos(List<PhotoInfo> eachPhotos) {
            if (eachPhotos != null && eachPhotos.size() > 0) {
                photos.clear();
                markSelected(selectedPaths, eachPhotos);
                photos.addAll(eachPhotos);
            } else {
                markSelected(selectedPaths, photos);
            }
            dataListener.dataChanged();  //  显示总共选择了几个图片
            notifyDataSetChanged();
        }

        /**
         * In touchSort mode sortedPaths is reset to pathList's order and every flag is recomputed.
         * In the other mode pendingPaths starts as pathList and loses each entry a photo matches.
         * Example: pathList [a, b, c] against photos a and c leaves pendingPaths [b]. Flags are
         * only ever set to true in that mode.
         */
        private void markSelected(List<String> pathList, List<PhotoInfo> infoList) {
            if (touchSort) {
                sortedPaths.clear();
                sortedPaths.addAll(pathList);
                for (PhotoInfo info : infoList) {
                    info.selected = false;
                    for (String select : pathList) {
                        if (select.equals(info.image)) {
                            info.selected = true;
                        }
                    }
                }
            } else {
                pendingPaths.clear();
                pendingPaths.addAll(pathList);
                for (PhotoInfo photo : infoList) {
                    for (String select : pathList) {
                        if (select.equals(photo.image)) {
                            photo.selected = true;
                            pendingPaths.remove(select);
                        }
                    }
                }
            }
        }

        @Override
        public int getCount() {
            // Counts rows by rounding up. For example, 10 photos in 3 columns give 10 % 3 = 1, so
            // 3 + 1 = 4 rows, while 12 photos give exactly 4. A result of 0 therefore means there
            // are no photos.
            return photos.size() % columnCount == 0 ? photos.size() / columnCount : photos.size() / columnCount + 1;
        }

        @Override
        public Object getItem(int position) {
            return getPhotoAt(position);
        }

        public PhotoInfo getPhotoAt(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reads the flags in list order, so the result follows display order, not the order photos
         * were checked.
         */
        public ArrayList<PhotoInfo> getSelectedPhotos() {
            ArrayList<PhotoInfo> res = new ArrayList<>();
            for (PhotoInfo info : photos) {
                if (info.selected) {
                    res.add(info);
                }
            }
            return res;
        }

        /**
         * Returns the adapter's own list, not a copy, so callers see later changes to it.
         */
        public ArrayList<String> getPendingPaths() {
            return this.pendingPaths;
        }

        public ArrayList<String> getSortedPaths() {
            return this.sortedPaths;
        }


        // 点击item时的回调
        private View.OnClickListener onItemClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PhotoInfo info = (PhotoInfo) view.getTag();
                // The blank capture entry has an empty image, so its flag is set back and the
                // capture callback runs instead of itemSelected.
                if (singleChoice) {
                    if (info != null) {
                        try {
                            info.selected = true;
                            if (dataListener != null) {
                                dataListener.dataChanged();

                                if (info.image != null && !info.image.equals("")) {
                                    dataListener.itemSelected(info.image);
                                } else {
                                    info.selected = false;
                                    dataListener.capturePicSelectted();
                                }
                            }
                        } catch (Exception e) {
                            DatingLogger.verbose("PhotoPickFragment", "devuser, exception occurs, e = ", e);
                        }
                    }
                } else if(qrcodeMode){
                    Intent intent = new Intent();
                    // The extra key is qrcodePicPath when that is non-empty and the literal
                    // "params_qrcode_pic_path" otherwise. The value is the image path, or "" when
                    // it is null.
                    intent.putExtra((qrcodePicPath!=null && !qrcodePicPath.equals(""))?qrcodePicPath:"params_qrcode_pic_path",info.image==null?"":info.image);
                    fragment.getActivity().setResult(Activity.RESULT_OK, intent);
                    fragment.getActivity().finish();
                } else {
                    // Passes the selection, limit, size cap and the tapped photo's index in the
                    // full list to the preview screen.
                    Intent intent = new Intent(view.getContext(), PhotoPickPreviewActivity.class);
                    intent.putExtra("params_bucket_id", bucketId);
                    intent.putStringArrayListExtra("params_selected_paths", selectedPaths);
                    if (touchSort) {
                        // Puts the ordered list under the same key, which replaces the plain
                        // selection passed just above.
                        intent.putStringArrayListExtra("params_selected_paths", sortedPaths);
                        intent.putExtra("params_touch_sort", touchSort);
                    }
                    intent.putExtra("params_picture_amount", selectionLimit);
                    intent.putExtra("params_picture_max_size", maxFileSize);
                    intent.putExtra("params_preview_position", photos.indexOf(info));
                    // 图片预览界面的activity
                    fragment.getActivity().startActivityForResult(intent, 1001);
                }
            }
        };

        /**
         * Sets the flag first, then reverts it if the file exceeds the size cap or if the checked
         * count plus pending paths would pass the limit. For example, with a limit of 9, 8 checked
         * photos and 1 pending, one more check gives 10 > 9 and is undone. getView's setChecked
         * also runs this listener whenever a reused box changes state.
         */
        private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    PhotoInfo info = (PhotoInfo) buttonView.getTag();
                    if (info != null) {
                        info.selected = isChecked;
                        if (dataListener != null) {
                            dataListener.dataChanged();  // 重新刷新选择界面
                        }
                        fragment.getActivity();
                        // File.length returns 0 for a missing file, so a path with no file on disk
                        // passes the size test.
                        if (isChecked && !FP.empty(info.image) && new File(info.image).length() > maxFileSize) {
                            // setChecked(false) runs this listener again with isChecked false;
                            // that pass takes the last branch and removes the path again.
                            buttonView.setChecked(false);
                            selectedPaths.remove(info.image);   // 选择的图片路径
                            info.selected = false;
                            if (dataListener != null) {
                                dataListener.dataChanged();  // 重新刷新选择界面
                            }
                            ToastHelper.INSTANCE.showTextWithDuration(fragment.getString(R.string.str_photos_selected_size_limit, android.text.format.Formatter.formatShortFileSize(fragment.getActivity(), maxFileSize)), Toast.LENGTH_SHORT);
                        } else if (isChecked && getSelectedPhotos().size() + getPendingPaths().size() > selectionLimit) { //大于最大值
                            buttonView.setChecked(false);
                            selectedPaths.remove(info.image);
                            info.selected = false;
                            if (dataListener != null) {
                                dataListener.dataChanged();
                            }
                            ToastHelper.INSTANCE.showTextWithDuration(fragment.getString(R.string.str_photos_selected_limit, selectionLimit), Toast.LENGTH_SHORT);
                        } else {
                            if (info.selected) {
                                selectedPaths.add(info.image);
                            } else {
                                selectedPaths.remove(info.image);  // 去掉
                            }
                            // 刷新界面,显示数字
                            if (dataListener != null) {
                                dataListener.dataChanged();
                            }
                        }
                    }
                }catch (Exception e) {
                    DatingLogger.verbose("PhotoPickFragment", "devuser, exception occurs, e = ", e);
                }
            }
        };

        /**
         * Keeps sortedPaths in check order. A path already in the list returns early, skipping
         * dataChanged. The size cap and the limit are tested before appending, and unchecking
         * removes the matching entry.
         */
        private CompoundButton.OnCheckedChangeListener touchCheckListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    PhotoInfo info = (PhotoInfo) buttonView.getTag();
                    if (info != null) {
                        fragment.getActivity();
                        if (isChecked && sortedPaths.size() <= selectionLimit) {
                            for (String path : sortedPaths) {
                                if (path.equals(info.image)) {
                                    return;
                                }
                            }
                            if (!FP.empty(info.image) && new File(info.image).length() > maxFileSize) {
                                buttonView.setChecked(false);
                                info.selected = !isChecked;
                                selectedPaths.remove(info.image);
                                if (dataListener != null) {
                                    dataListener.dataChanged();  // 重新刷新选择界面
                                }
                                ToastHelper.INSTANCE.showTextWithDuration(String.format(fragment.getString(R.string.str_photos_selected_size_limit), android.text.format.Formatter.formatShortFileSize(fragment.getActivity(), maxFileSize)), Toast.LENGTH_SHORT);
                            } else if (sortedPaths.size() + 1 > selectionLimit) {
                                buttonView.setChecked(false);
                                info.selected = !isChecked;
                                selectedPaths.remove(info.image);
                                ToastHelper.INSTANCE.showTextWithDuration(String.format(fragment.getString(R.string.str_photos_selected_limit), selectionLimit), Toast.LENGTH_SHORT);
                            } else {
                                info.selected = isChecked;
                                sortedPaths.add(info.image);
                            }
                        } else if (!isChecked) {
                            info.selected = false;
                            String exist = null;
                            // If no entry matches, exist stays null and ArrayList.remove(null)
                            // leaves the list unchanged.
                            for (String sorted : sortedPaths) {
                                if (sorted.equals(info.image)) {
                                    exist = sorted;
                                }
                            }
                            sortedPaths.remove(exist);
                        }
                    }
                    if (dataListener != null) {
                        dataListener.dataChanged();
                    }
                }catch (Exception e) {
                    DatingLogger.verbose("PhotoPickFragment", "devuser, exception occurs, e = ", e);
                }
            }
        };


        @Override
        public View getView(final int position, View view, final ViewGroup parent) {
            ItemHolder holder = null;

            if (view == null) {
                view = inflater.inflate(R.layout.item_photo_pick, parent, false);
                holder = new ItemHolder();

                holder.itemContainer1 = view.findViewById(R.id.container1);
                holder.itemContainer1.setOnClickListener(onItemClick);
                holder.itemCheck1 = (CheckBox) holder.itemContainer1.findViewById(R.id.selected);
                holder.itemCheck1.setOnCheckedChangeListener(checkListener);
                holder.itemThumb1 = (ImageView) view.findViewById(R.id.thumb1);

                holder.itemContainer2 = view.findViewById(R.id.container2);
                holder.itemContainer2.setOnClickListener(onItemClick);
                holder.itemCheck2 = (CheckBox) holder.itemContainer2.findViewById(R.id.selected);
                holder.itemCheck2.setOnCheckedChangeListener(checkListener);
                holder.itemThumb2 = (ImageView) view.findViewById(R.id.thumb2);

                holder.itemContainer3 = view.findViewById(R.id.container3);
                holder.itemContainer3.setOnClickListener(onItemClick);
                holder.itemCheck3 = (CheckBox) holder.itemContainer3.findViewById(R.id.selected);
                holder.itemCheck3.setOnCheckedChangeListener(checkListener);
                holder.itemThumb3 = (ImageView) view.findViewById(R.id.thumb3);

                holder.itemContainer4 = view.findViewById(R.id.container4);
                holder.itemContainer4.setOnClickListener(onItemClick);
                holder.itemCheck4 = (CheckBox) holder.itemContainer4.findViewById(R.id.selected);
                holder.itemCheck4.setOnCheckedChangeListener(checkListener);
                holder.itemThumb4 = (ImageView) view.findViewById(R.id.thumb4);


                holder.itemContainer5 = view.findViewById(R.id.container5);
                holder.itemContainer5.setOnClickListener(onItemClick);
                holder.itemCheck5 = (CheckBox) holder.itemContainer5.findViewById(R.id.selected);
                holder.itemCheck5.setOnCheckedChangeListener(checkListener);
                holder.itemThumb5 = (ImageView) view.findViewById(R.id.thumb5);


                holder.itemContainer6 = view.findViewById(R.id.container6);
                holder.itemContainer6.setOnClickListener(onItemClick);
                holder.itemCheck6 = (CheckBox) holder.itemContainer6.findViewById(R.id.selected);
                holder.itemCheck6.setOnCheckedChangeListener(checkListener);
                holder.itemThumb6 = (ImageView) view.findViewById(R.id.thumb6);

                // Single choice and qrcode cells have no visible checkbox and no check listener.
                if (singleChoice||qrcodeMode) {
                    holder.itemCheck1.setVisibility(View.GONE);
                    holder.itemCheck2.setVisibility(View.GONE);
                    holder.itemCheck3.setVisibility(View.GONE);
                    holder.itemCheck4.setVisibility(View.GONE);
                    holder.itemCheck5.setVisibility(View.GONE);
                    holder.itemCheck6.setVisibility(View.GONE);

                    holder.itemCheck1.setOnCheckedChangeListener(null);
                    holder.itemCheck2.setOnCheckedChangeListener(null);
                    holder.itemCheck3.setOnCheckedChangeListener(null);
                    holder.itemCheck4.setOnCheckedChangeListener(null);
                    holder.itemCheck5.setOnCheckedChangeListener(null);
                    holder.itemCheck6.setOnCheckedChangeListener(null);

                }
                // Cells are square: the height is the screen width minus 10dp, divided by the
                // column count. For example, at 1080px and density 3 this is (1080 − 30) / 3 =
                // 350px.
                float windowWidth = ScreenUtils.getScreenWidth(fragment.getActivity()) - DisplayUtil.INSTANCE.dip2px(fragment.getActivity(), 10.0F);
                int height = (int)( windowWidth / columnCount);
                holder.itemThumb1.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,height));
                holder.itemThumb2.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,height));
                holder.itemThumb3.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,height));
                holder.itemThumb4.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,height));
                holder.itemThumb5.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,height));
                holder.itemThumb6.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,height));

                // This runs after the null assignment above, so with touchSort on the touch
                // listener is attached whatever the mode.
                if (touchSort) {
                    holder.itemCheck1.setOnCheckedChangeListener(touchCheckListener);
                    holder.itemCheck2.setOnCheckedChangeListener(touchCheckListener);
                    holder.itemCheck3.setOnCheckedChangeListener(touchCheckListener);
                    holder.itemCheck4.setOnCheckedChangeListener(touchCheckListener);
                    holder.itemCheck5.setOnCheckedChangeListener(touchCheckListener);
                    holder.itemCheck6.setOnCheckedChangeListener(touchCheckListener);
                }
                if (buttonDrawable != 0) {
                    holder.itemCheck1.setButtonDrawable(buttonDrawable);
                    holder.itemCheck2.setButtonDrawable(buttonDrawable);
                    holder.itemCheck3.setButtonDrawable(buttonDrawable);
                    holder.itemCheck4.setButtonDrawable(buttonDrawable);
                    holder.itemCheck5.setButtonDrawable(buttonDrawable);
                    holder.itemCheck6.setButtonDrawable(buttonDrawable);
                }
                view.setTag(holder);
            } else {
                holder = (ItemHolder) view.getTag();
            }

            // Example: row 2 in three columns starts at photo 6 and covers photos 6, 7 and 8.
            final int index1 = position * columnCount;
            // 第一个用来拍照
            if (singleChoice && index1 == 0) {
                holder.itemContainer1.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                ImageView imgView = new ImageView(fragment.getActivity());
                imgView.setImageResource(R.drawable.bg_mobilelive_cover_image);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                imgView.setLayoutParams(params);
                imgView.setId(0);
                ((RelativeLayout)holder.itemContainer1).addView(imgView);
                holder.itemContainer1.setBackgroundResource(R.drawable.bg_mobilelive_cover_take_pic);
                holder.itemThumb1.setVisibility(View.INVISIBLE);
                PhotoInfo info = photos.get(index1);
                holder.itemContainer1.setTag(info);  // 设置这个参数用来进行点击回调
            } else if (index1 < photos.size()) {
                // 复用时移除拍照入口残留的图标
                int offset = ((RelativeLayout)holder.itemContainer1 ).getChildCount();
                for (int i = 0;  i<offset; i++) {
                    if (((RelativeLayout)holder.itemContainer1 ).getChildAt(i) !=null && ((RelativeLayout)holder.itemContainer1 ).getChildAt(i).getId() == 0) {
                        ((RelativeLayout)holder.itemContainer1).removeViewAt(i);
                    }
                }
                if (holder.itemThumb1.getVisibility() == View.INVISIBLE) {
                    holder.itemThumb1.setVisibility(View.VISIBLE);
                }
                holder.itemContainer1.setVisibility(View.VISIBLE);
                PhotoInfo info = photos.get(index1);
                holder.itemContainer1.setTag(info);
                holder.itemCheck1.setTag(info);
                holder.itemCheck1.setChecked(info.selected);
                // Uses the thumbnail path when there is one and falls back to the full image.
                String originPath = FP.empty(info.thumb) ? info.image : info.thumb;
                // 加载缩略图
                GlideUtils.INSTANCE.loadIntoView(holder.itemThumb1.getContext(), originPath, holder.itemThumb1, R.color.game_default_color);
            }else {
                holder.itemContainer1.setVisibility(View.INVISIBLE);
            }

            final int index2 = index1 + 1;
            if (index2 < photos.size()) {
                holder.itemContainer2.setVisibility(View.VISIBLE);
                PhotoInfo info2 = photos.get(index2);
                holder.itemContainer2.setTag(info2);
                holder.itemCheck2.setTag(info2);
                holder.itemCheck2.setChecked(info2.selected);
                String originPath = FP.empty(info2.thumb) ? info2.image : info2.thumb;
                // 加载缩略图
                GlideUtils.INSTANCE.loadIntoView(holder.itemThumb2.getContext(), originPath, holder.itemThumb2, R.color.game_default_color);
            }else {
                holder.itemContainer2.setVisibility(View.INVISIBLE);
            }

            final int index3 = index1 + 2;
            if (index3 < photos.size()) {
                holder.itemContainer3.setVisibility(View.VISIBLE);
                PhotoInfo info3 = photos.get(index3);
                holder.itemContainer3.setTag(info3);
                holder.itemCheck3.setTag(info3);
                holder.itemCheck3.setChecked(info3.selected);
                String originPath = FP.empty(info3.thumb) ? info3.image : info3.thumb;
                // 加载缩略图
                GlideUtils.INSTANCE.loadIntoView(holder.itemThumb3.getContext(), originPath, holder.itemThumb3, R.color.game_default_color);
            }else {
                holder.itemContainer3.setVisibility(View.INVISIBLE);
            }

            final int index4 = index1 + 3;
            if (index4 < photos.size()) {
                holder.itemContainer4.setVisibility(View.VISIBLE);
                PhotoInfo info4 = photos.get(index4);
                holder.itemContainer4.setTag(info4);
                holder.itemCheck4.setTag(info4);
                holder.itemCheck4.setChecked(info4.selected);
                String originPath = FP.empty(info4.thumb) ? info4.image : info4.thumb;
                // 加载缩略图
                GlideUtils.INSTANCE.loadIntoView(holder.itemThumb4.getContext(), originPath, holder.itemThumb4, R.color.game_default_color);
            }else {
                holder.itemContainer4.setVisibility(View.INVISIBLE);
            }

            final int index5 = index1 + 4;
            if (index5 < photos.size()) {
                holder.itemContainer5.setVisibility(View.VISIBLE);
                PhotoInfo info5 = photos.get(index5);
                holder.itemContainer5.setTag(info5);
                holder.itemCheck5.setTag(info5);
                holder.itemCheck5.setChecked(info5.selected);
                String originPath = FP.empty(info5.thumb) ? info5.image : info5.thumb;
                // 加载缩略图
                GlideUtils.INSTANCE.loadIntoView(holder.itemThumb5.getContext(), originPath, holder.itemThumb5, R.color.game_default_color);
            }else {
                holder.itemContainer5.setVisibility(View.INVISIBLE);
            }

            final int index6 = index1 + 5;
            if (index6 < photos.size()) {
                holder.itemContainer6.setVisibility(View.VISIBLE);
                PhotoInfo info6 = photos.get(index6);
                holder.itemContainer6.setTag(info6);
                holder.itemCheck6.setTag(info6);
                holder.itemCheck6.setChecked(info6.selected);
                String originPath = FP.empty(info6.thumb) ? info6.image : info6.thumb;
                // 加载缩略图
                GlideUtils.INSTANCE.loadIntoView(holder.itemThumb6.getContext(), originPath, holder.itemThumb6, R.color.game_default_color);
            }else {
                holder.itemContainer6.setVisibility(View.INVISIBLE);
            }

            // Cells four to six were bound to the next row's photos; hiding them here keeps a
            // three-column row showing only its own three.
            if (columnCount <6){
                holder.itemContainer4.setVisibility(View.GONE);
                holder.itemContainer5.setVisibility(View.GONE);
                holder.itemContainer6.setVisibility(View.GONE);
            }

            return view;
        }

        /**
         * Holds the six container, thumbnail and checkbox triples of one row view.
         */
        private class ItemHolder {
            public View itemContainer1;
            public ImageView itemThumb1;
            public CheckBox itemCheck1;
            public View itemContainer2;
            public ImageView itemThumb2;
            public CheckBox itemCheck2;
            public View itemContainer3;
            public ImageView itemThumb3;
            public CheckBox itemCheck3;
            public View itemContainer4;
            public ImageView itemThumb4;
            public CheckBox itemCheck4;
            public View itemContainer5;
            public ImageView itemThumb5;
            public CheckBox itemCheck5;
            public View itemContainer6;
            public ImageView itemThumb6;
            public CheckBox itemCheck6;
        }

        public void setDataChangedListener(DataChangedListener listener) {
            dataListener = listener;
        }
    }


    /**
     * Counts loaded checked photos plus pending paths, or sortedPaths alone with touchSort, and
     * shows for example "3/9". The complete button is enabled only when the count is above 0.
     */
    public DataChangedListener dataChangedListener = new DataChangedListener() {
        public void dataChanged() {
            int amount = adapter.getSelectedPhotos().size() + adapter.getPendingPaths().size();
            if (touchSort) {
                amount = adapter.getSortedPaths().size();
            }
            DatingLogger.verbose("PhotoPickFragment",""+amount);

            StringBuilder sb = new StringBuilder();
            sb.append(amount).append("/").append(pictureAmount);
            countText.setText(sb.toString());
            completeView.setEnabled(amount > 0);
        }

        // The path is passed with false, while a camera capture in onActivityResult passes true.
        public void itemSelected(String picPath) {
            // 显示单张图片
            ((PhotoPickActivity) getActivity()).handleFileResult(picPath, false);
        }

        // Tapping the blank capture cell only notifies the activity; no path is returned here.
        public void capturePicSelectted() {
            ((PhotoPickActivity) getActivity()).notifyPhotoChanged();
        }
    };
}
