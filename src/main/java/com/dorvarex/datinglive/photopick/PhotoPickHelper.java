/*
 * Queries the device MediaStore for image albums, images and video details, and keeps the last
 * album and image lists in a process-wide singleton. Each load runs its query synchronously on the
 * calling thread through CursorLoader.loadInBackground. The image loads post their callback to the
 * main context, while loadAlbums calls back on the calling thread. loadAllPhotos and
 * loadPhotosInAlbum share the photos list, so whichever ran last decides what getPhotos returns.
 * The video helpers build string maps from the first matching row.
 */
package com.dorvarex.datinglive.photopick;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.dorvarex.datinglive.framework.log.DatingLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.athena.util.file.FileUtil;
import tv.athena.util.taskexecutor.TaskBuilder;

public class PhotoPickHelper {
    /**
     * Created lazily by getInstance, with a second null check inside a lock on the class.
     */
    private static PhotoPickHelper instance;
    /**
     * Replaced as a whole by each loadAlbums call; holds the most recent sorted album list.
     */
    private List<PhotoFolderInfo> albums = new ArrayList<PhotoFolderInfo>();
    /**
     * Shared by both image loaders; it holds the newest-first result of the last load.
     */
    private List<PhotoInfo> photos = new ArrayList<PhotoInfo>();

    private PhotoPickHelper() {
    }

    public static PhotoPickHelper getInstance() {
        if (instance == null) {
            synchronized (PhotoPickHelper.class) {
                if (instance == null) {
                    instance = new PhotoPickHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Scans every image row once and groups the rows by bucket_id. The first row of a bucket
     * supplies its display name, cover image path and image id, and later rows only increase
     * count, so three rows in one bucket give one entry with count 3. The list is then ordered
     * with Camera first, then DCIM, then Screenshots, then the rest by collation of the
     * lower-cased name.
     */
    public void loadAlbums(final Context context, final IPhotoPickCallback callback) {
        List<PhotoFolderInfo> al = new ArrayList<>();
        // Rows are grouped by bucket_id below, giving one entry per album with its image count.
        Map<String, PhotoFolderInfo> byBucket = new HashMap<>();
        String selection = null;
        String[] param = new String[]{"_id", "bucket_display_name", "bucket_id", MediaStore.Images.ImageColumns.DATA};
        CursorLoader loader;
        loader = new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                param, selection, null, null);
        // Runs the query on the current thread; if the cursor is null, an empty album list is
        // delivered.
        Cursor cur = loader.loadInBackground();
        if (cur != null) {
            while (cur.moveToNext()) {
                String bucketId = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID));
                PhotoFolderInfo existing = byBucket.get(bucketId);
                if (existing != null) {
                    existing.count++;
                    continue;
                }
                String folder = cur.getString(cur.getColumnIndexOrThrow("bucket_display_name"));
                String image = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                int imageId = cur.getInt(cur.getColumnIndexOrThrow("_id"));
                PhotoFolderInfo info = new PhotoFolderInfo();
                info.folder = folder;
                info.count = 1;
                info.image = image;
                info.bucketId = bucketId;
                info.imageId = imageId;
                byBucket.put(bucketId, info);
                al.add(info);
            }
            if (!cur.isClosed()) {
                cur.close();
            }
        }

        try {
            // Folder names are trimmed before each test. A match on the first argument is checked
            // before the second, so ties fall back on the order Camera, DCIM, Screenshots. Any
            // Throwable here, such as one from a null folder name, is logged, and the list is
            // still published in its current order.
            Collections.sort(al, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareFolders((PhotoFolderInfo) o1, (PhotoFolderInfo) o2);
                }

                public int compareFolders(PhotoFolderInfo f1, PhotoFolderInfo f2) {
                    // Each special folder matches its English name ignoring case, or exactly
                    // matches a second literal name.
                    if (f1.folder.trim().equalsIgnoreCase("Camera")
                            || f1.folder.trim().equals("相机")) {
                        return -1;
                    } else if (f2.folder.trim().equalsIgnoreCase("Camera") || f2.folder.trim().equals("相机")) {
                        return 1;
                    } else if (f1.folder.trim().equalsIgnoreCase("DCIM")) {
                        return -1;
                    } else if (f2.folder.trim().equalsIgnoreCase("DCIM")) {
                        return 1;
                    } else if (f1.folder.trim().equalsIgnoreCase("Screenshots") || f1.folder.trim().equals("截屏")) {
                        return -1;
                    } else if (f2.folder.trim().equalsIgnoreCase("Screenshots") || f2.folder.trim().equals("截屏")) {
                        return 1;
                    } else {
                        // Collator.getInstance uses the default locale, so the order of ordinary
                        // albums can differ between devices.
                        java.text.Collator collator = java.text.Collator.getInstance();
                        java.text.CollationKey key1 = collator.getCollationKey(f1.folder.trim().toLowerCase());
                        java.text.CollationKey key2 = collator.getCollationKey(f2.folder.trim().toLowerCase());
                        return key1.compareTo(key2);
                    }
                }
            });
        } catch (Throwable e) {
            DatingLogger.error("PhotoPickHelper", "", e);
        }
        // albums gets its own copy of the entries while the callback receives al itself; both hold
        // the same PhotoFolderInfo objects.
        albums.clear();
        albums.addAll(al);
        callback.onAlbumInfos(al);
    }

    /**
     * Loads every external image that still exists as a file, newest first, stores the list in
     * photos and hands it to the callback on the main context.
     */
    public void loadAllPhotos(final Context context, final IPhotoPickCallback callback) {
        List<PhotoInfo> loadedPhotos = new ArrayList<>();
        String[] param = new String[]{"_id", MediaStore.Images.ImageColumns.DATA,
                "orientation"};
        String selection = null;
        // Without a direction SQL sorts ascending, so rows arrive oldest first; the reverse below
        // makes the list newest first.
        String sortOrder = ("date_modified");
        CursorLoader loader;
        loader = new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, param, selection, null, sortOrder);

        Cursor cur = loader.loadInBackground();
        if (cur != null) {
            while (cur.moveToNext()) {
                String image = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                cur.getInt(cur.getColumnIndexOrThrow("_id"));
                PhotoInfo info = new PhotoInfo();
                info.image = image;
                // Rows whose DATA path no longer exists on disk are dropped, so the list can be
                // shorter than the cursor.
                if (FileUtil.isFileExist(info.image)) {
                    loadedPhotos.add(info);
                }
            }
            if (!cur.isClosed()) {
                cur.close();
            }
        }
        photos.clear();
        Collections.reverse(loadedPhotos);
        photos.addAll(loadedPhotos);
        // The callback is posted to the main context, so it runs after this method returns and
        // receives the same list whose contents were copied into photos.
        TaskBuilder builder = new TaskBuilder(scope -> {
            callback.onPhotoInfos(loadedPhotos);
            return null;
        });
        builder.setTaskContext(TaskBuilder.MAIN_CONTEXT).execute();
    }

    /**
     * Works like loadAllPhotos but is limited to one bucket_id through a bound selection argument;
     * each row is also logged at debug level.
     */
    public void loadPhotosInAlbum(final Context context, String bucketId, final IPhotoPickCallback callback) {
        List<PhotoInfo> loadedPhotos = new ArrayList<>();
        String[] param = new String[]{"_id", MediaStore.Images.ImageColumns.DATA, "orientation"};
        String selection = "bucket_id=?";
        String sortOrder = ("date_modified");
        String[] arg = new String[]{String.valueOf(bucketId)};
        Loader loader = new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, param, selection, arg, sortOrder);

        Cursor cur = ((CursorLoader) loader).loadInBackground();
        if (cur != null) {
            while (cur.moveToNext()) {
                String image = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                cur.getInt(cur.getColumnIndexOrThrow("_id"));
                PhotoInfo info = new PhotoInfo();
                info.image = image;
                if (FileUtil.isFileExist(info.image)) {
                    loadedPhotos.add(info);
                }
                DatingLogger.debug("PhotoPickHelper", "tester, PhotoInfo = " + info);
            }
            if (!cur.isClosed()) {
                cur.close();
            }
        }
        photos.clear();
        Collections.reverse(loadedPhotos);
        photos.addAll(loadedPhotos);
        TaskBuilder builder = new TaskBuilder(scope -> {
            callback.onPhotoInfos(loadedPhotos);
            return null;
        });
        builder.setTaskContext(TaskBuilder.MAIN_CONTEXT).execute();
    }

    /**
     * Returns the live internal list, so later loads change what the caller holds.
     */
    public List<PhotoInfo> getPhotos() {
        return photos;
    }

    /**
     * 获取视频文件信息
     */
    @SuppressWarnings("deprecation")
    public Map<String, String> getVideoInfo(String path, Context context) {
        // Looks up the first video whose DATA column equals path and fills in videoId,
        // videoDuration as mm:ss, and videoSize as text. No match gives an empty map, and an empty
        // duration becomes 00:00.
        Map<String, String> data = new HashMap<String, String>();
        String[] projection = new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};
        String selection = MediaStore.Video.Media.DATA + " = ?";
        String[] selectionArgs = new String[]{String.valueOf(path)};
        Loader loader = new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, selection, selectionArgs, null);
        Cursor cur = ((CursorLoader) loader).loadInBackground();
        if (cur != null) {
            if (cur.moveToFirst()) {
                String id = cur.getString(cur.getColumnIndex(MediaStore.Video.Media._ID));
                data.put("videoId", id);
                String duration = cur.getString(cur.getColumnIndex(MediaStore.Video.Media.DURATION));
                if (TextUtils.isEmpty(duration)) {
                    duration = "00:00";
                } else {
                    // The stored duration is millisecond text; it is parsed to a long and
                    // formatted by formatDuration.
                    duration = this.formatDuration(Long.parseLong(duration));
                }
                data.put("videoDuration", duration);
                String fileSize = cur.getString(cur.getColumnIndex(MediaStore.Video.Media.SIZE));
                data.put("videoSize", fileSize);
            }
            if (!cur.isClosed()) {
                cur.close();
            }
        }
        return data;
    }

    /**
     * 获取视频文件的缩略图路径
     */
    @SuppressWarnings("deprecation")
    public String getVideoThumbnailPath(String videoId, Context context) {
        // Returns an empty string, not null, when no thumbnail row matches the video id.
        String thumbnailPath = "";
        String[] projection = new String[]{MediaStore.Video.Thumbnails.DATA};
        String selection = MediaStore.Video.Thumbnails.VIDEO_ID + "=?";
        String[] selectionArgs = new String[]{String.valueOf(videoId)};
        Loader loader = new CursorLoader(context, MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                projection, selection, selectionArgs, null);
        Cursor cur = ((CursorLoader) loader).loadInBackground();
        if (cur != null) {
            if (cur.moveToFirst()) {
                thumbnailPath = cur.getString(cur.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
            }
            if (!cur.isClosed()) {
                cur.close();
            }
        }
        return thumbnailPath;
    }

    /**
     * 获取视频文件信息及缩略图
     */
    public Map<String, String> getVideoInfoWithThumbnail(String path, Context context) {
        Map<String, String> data = this.getVideoInfo(path, context);
        // If no video matched, videoId is null and String.valueOf turns it into the text null for
        // the thumbnail query; videoThumbnail is stored as an empty string when that finds no row.
        data.put("videoThumbnail", this.getVideoThumbnailPath(data.get("videoId"), context));
        return data;
    }

    /**
     * Splits milliseconds into whole minutes and rounded seconds and pads each value below 10 with
     * a zero: 125400 ms gives minute 2 and second round(5.4) = 5, so 02:05.
     */
    private String formatDuration(long duration) {
        String duraton = "";
        long minute = duration / 60000;
        long second = Math.round((float) (duration % 60000) / 1000);
        if (minute < 10) {
            duraton += "0";
        }
        duraton += minute + ":";
        if (second < 10) {
            duraton += "0";
        }
        duraton += second;
        return duraton;
    }

}
