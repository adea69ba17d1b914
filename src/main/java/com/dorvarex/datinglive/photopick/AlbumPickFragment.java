/*
 * Shows the device's photo albums in a list and turns a tap into one of two outcomes, chosen by
 * the preview-cover flag. In cover mode the album's name and bucket id go straight back to the
 * host activity. Otherwise PhotoPickActivity opens for that album with request code 2003. Albums
 * arrive through the onAlbumInfos callback after onCreateView asks PhotoPickHelper to load them,
 * and in cover mode an "all photos" entry is put first. An OK result from the picker is passed on
 * to the host, which then finishes; result code 2 merges the returned extras into the fragment
 * arguments.
 */
package com.dorvarex.datinglive.photopick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvarex.datinglive.framework.log.DatingLogger;
import com.dorvarex.datinglive.framework.platform.BaseFragment;
import com.dorvarex.datinglive.framework.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import tv.athena.util.FP;

/**
 * 相册列表界面
 */
public class AlbumPickFragment extends BaseFragment implements IPhotoPickCallback {
    private static final String TAG = "AlbumPickFragment";

    private List<PhotoFolderInfo> albums = new ArrayList<>();

    private ListView listView;
    private AlbumAdapter albumAdapter;

    public static AlbumPickFragment newInstance(Bundle args) {
        AlbumPickFragment fragment = new AlbumPickFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * True sends the tapped album back to the host and false opens the photo picker; it is read in
     * onCreateView and saved in onSaveInstanceState.
     */
    private boolean previewCover;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layout_sharp_girl_pick_albums, container, false);
        // Saved state comes first because onSaveInstanceState copies the arguments and the current
        // flag into it.
        Bundle out = savedInstanceState != null ? savedInstanceState : getArguments();
        previewCover = out.getBoolean("params_preview_cover", false);

        listView = contentView.findViewById(R.id.listview);
        listView.setOnItemClickListener(itemClickListener);
        albumAdapter = new AlbumAdapter(getActivity());
        listView.setAdapter(albumAdapter);

        // The adapter is new on each view creation, so the album list is filled again after the
        // view is rebuilt.
        PhotoPickHelper.getInstance().loadAlbums(getActivity(), this);
        return contentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copying the arguments keeps any extras merged in by a result code 2, so they outlive
        // recreation.
        outState.putAll(getArguments());
        outState.putBoolean("params_preview_cover", previewCover);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // getAlbum reads the list directly, so this check only skips a null element.
            PhotoFolderInfo info = albumAdapter.getAlbum(position);
            if (info == null) {
                return;
            }
            DatingLogger.verbose(TAG, "onItemClick info = " + info);
            if (previewCover) {
                Intent rst = new Intent();
                rst.putExtra("params_folder_name", info.folder);
                rst.putExtra("params_bucket_id", info.bucketId);

                getActivity().setResult(Activity.RESULT_OK, rst);
                getActivity().finish();
            } else {
                Intent intent = new Intent(getActivity(), PhotoPickActivity.class);
                // The picker gets the fragment's own options, plus the tapped album's bucket id,
                // which replaces any bucket id already in the arguments.
                intent.putExtras(getArguments());
                intent.putExtra("params_bucket_id", info.bucketId);
                startActivityForResult(intent, 2003);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2003) {
            if (resultCode == Activity.RESULT_OK) {
                // The picker's result intent is handed to the host unchanged, and the host
                // activity ends.
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            } else if (resultCode == 2 && data != null){
                // Result code 2 with data merges its extras into the arguments, so the next picker
                // launch and any saved state carry them.
                getArguments().putAll(data.getExtras());
            }
        }
    }

    @Override
    public void onAlbumInfos(List<PhotoFolderInfo> infos) {
        // This skips a view that is not built, a null list, or an adapter that already has rows,
        // so a repeated callback cannot duplicate albums.
        if (albumAdapter == null || infos == null || albumAdapter.getCount() != 0) {
            return;
        }
        // 将相册列表前面加上一项“全部照片”
        if (previewCover) {
            // Example: folders with counts 5, 2 and 10 give an "all photos" entry of 17, using the
            // first folder's image and thumb. An empty list fails at get(0); the error is logged
            // and the list is added without the extra entry.
            try {
                int totalCount = 0;
                for (PhotoFolderInfo photoFolderInfo : infos) {
                    totalCount += photoFolderInfo.count;
                }
                PhotoFolderInfo allPhotosInfo = new PhotoFolderInfo();
                allPhotosInfo.folder = getActivity().getString(R.string.str_photos_album_pick_all_folder);
                // A host reading the result gets this literal in place of a real bucket id when
                // the combined entry is tapped.
                allPhotosInfo.bucketId = "REQUEST_ALL_PHOTOS";
                allPhotosInfo.count = totalCount;
                allPhotosInfo.image = infos.get(0).image;
                allPhotosInfo.thumb = infos.get(0).thumb;

                // The caller's list is changed in place.
                infos.add(0, allPhotosInfo);
            } catch (Exception e) {
                DatingLogger.error(TAG, null, e);
            }
        }
        albumAdapter.addAlbums(infos);
    }

    @Override
    public void onPhotoInfos(List<PhotoInfo> infos) {

    }

    /**
     * This adapter keeps its own list, which addAlbums only appends to and never clears.
     */
    public static class AlbumAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<PhotoFolderInfo> albums = new ArrayList<>();

        public AlbumAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * A null or empty input leaves the list as it is but still refreshes the view.
         */
        public void addAlbums(List<PhotoFolderInfo> infos) {
            if (infos != null && infos.size() > 0) {
                albums.addAll(infos);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public Object getItem(int position) {
            return getAlbum(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row id is 0, so click handling looks rows up by position.
            return 0;
        }

        public PhotoFolderInfo getAlbum(int pos) {
            return albums.get(pos);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AlbumViewHolder holder;

            // New rows keep their child views in a holder set as the tag; recycled rows read it
            // back instead of searching again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_sharp_albums, parent, false);

                holder = new AlbumViewHolder();
                holder.thumbView = convertView.findViewById(R.id.thumb);
                holder.nameView = convertView.findViewById(R.id.name);
                holder.countView = convertView.findViewById(R.id.count);

                convertView.setTag(holder);
            } else {
                holder = (AlbumViewHolder) convertView.getTag();
            }
            PhotoFolderInfo albumInfo = getAlbum(position);
            if (albumInfo == null) {
                return convertView;
            }
            // Prefers thumb, using image when the FP.empty check holds on thumb.
            String path = FP.empty(albumInfo.thumb) ? albumInfo.image : albumInfo.thumb;
            GlideUtils.INSTANCE.loadIntoView(holder.thumbView.getContext(), path, holder.thumbView, R.color.game_default_color);
            holder.nameView.setText(albumInfo.folder);
            // This shows the count in parentheses, e.g. 12 becomes "(12)".
            holder.countView.setText("(" + String.valueOf(albumInfo.count) + ")");
            return convertView;
        }

        private class AlbumViewHolder {
            ImageView thumbView;
            TextView nameView;
            TextView countView;
        }
    }
}
