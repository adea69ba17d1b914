/*
 * Queries the device MediaStore for images, videos or both through LoaderManager cursor loaders,
 * groups the rows by parent directory and hands the folder list to a listener on the main thread.
 * The loadType bit mask decides which of the two callback objects run. Each callback clears its
 * list when a cursor arrives and scans the cursor on a single background thread, so scans run one
 * after another. After a scan, isLoadComplete checks that every enabled type is done; only then
 * does mergeFolders rebuild resultFolders and a copy get posted. loadResources must run first so
 * the callbacks have a listener, and once stopLoaders has run the executor accepts no new scans.
 */
package com.dralavo.imageselector.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.dralavo.imageselector.R;
import com.dralavo.imageselector.filter.DisplayFilter;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalResourceLoader {

    private static final String[] IMAGE_PROJECTION = new String[]{
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT
    };

    private static final String[] VIDEO_PROJECTION = new String[]{
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT
    };
    /**
     * Single-thread executor, so an image scan and a video scan never run at the same time while
     * both write the shared lists and flags.
     */
    private ExecutorService executor;
    private ImageLoaderCallbacks imageCallbacks;
    private VideoLoaderCallbacks videoCallbacks;
    private LoaderManager loaderManager;
    private Handler mainHandler;

    private ArrayList<DisplayFilter> filters;

    /**
     * Bit mask of LoadType flags; ALL turns on both the image and the video loader.
     */
    @LoadType
    private int loadType = LoadType.IMAGE;

    /**
     * Filled by scanImages: index 0 is the all-media folder, then one folder per parent directory
     * in the order first seen in the cursor.
     */
    private List<LocalResourceFolder> imageFolders = new ArrayList<>();
    private List<LocalResourceFolder> videoFolders = new ArrayList<>();
    /**
     * Rebuilt by mergeFolders on each complete load; the listener receives a copy, never this
     * list.
     */
    private List<LocalResourceFolder> resultFolders = new ArrayList<>();

    private Context context;

    /**
     * Set true only at the end of a scan and cleared when a new cursor arrives or the loader
     * resets; isLoadComplete reads both flags.
     */
    private boolean imageLoaded;
    private boolean videoLoaded;

    /**
     * filters may be null or empty, in which case every resource that exists on disk is kept. The
     * callbacks are created once here so that restarts reuse them.
     */
    public LocalResourceLoader(Context context, @NonNull LoaderManager loaderManager,
                               @LoadType int loadType,
                               ArrayList<DisplayFilter> filters) {
        this.context = context;
        this.loaderManager = loaderManager;
        this.loadType = loadType;
        imageCallbacks = new ImageLoaderCallbacks();
        videoCallbacks = new VideoLoaderCallbacks();
        mainHandler = new Handler(Looper.getMainLooper());
        this.filters = filters;
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Ids 1 and 2 keep the image and video loaders apart in loaderManager. With initLoader, an
     * existing loader of the same id is reused, and data it already holds can be delivered again.
     */
    public void loadResources(LocalMediaLoadListener listener) {
        if (isImageEnabled()) {
            imageCallbacks.setListener(listener);
            loaderManager.initLoader(1, null, imageCallbacks);
        }
        if (isVideoEnabled()) {
            videoCallbacks.setListener(listener);
            loaderManager.initLoader(2, null, videoCallbacks);
        }
    }

    /**
     * Keeps the listener set by loadResources; if loadResources never ran, scans still build
     * folders but nothing is posted because the listener is null.
     */
    public void restartLoaders() {
        if (isImageEnabled()) {
            loaderManager.restartLoader(1, null, imageCallbacks);
        }
        if (isVideoEnabled()) {
            loaderManager.restartLoader(2, null, videoCallbacks);
        }
    }

    public void stopLoaders() {
        // shutdownNow drops queued scans and interrupts a running one, and afterwards any submit
        // is refused, so this object cannot load again.
        executor.shutdownNow();
        if (isImageEnabled()) {
            loaderManager.destroyLoader(1);
        }
        if (isVideoEnabled()) {
            loaderManager.destroyLoader(2);
        }
    }

    private boolean isImageEnabled() {
        // Bit test, e.g. ALL is 3 and 3 & 1 == 1, so images are enabled.
        return (loadType & LoadType.IMAGE) == LoadType.IMAGE;
    }

    private boolean isVideoEnabled() {
        return (loadType & LoadType.VIDEO) == LoadType.VIDEO;
    }

    private boolean isLoadComplete() {
        // Matches loadType exactly; any value other than IMAGE, VIDEO or ALL returns false, so no
        // result is ever posted.
        if (loadType == LoadType.IMAGE) {
            return imageLoaded;
        } else if (loadType == LoadType.VIDEO) {
            return videoLoaded;
        } else if (loadType == LoadType.ALL) {
            return imageLoaded && videoLoaded;
        }
        return false;
    }

    /**
     * Rebuilds resultFolders from the latest per-type lists. With both types on, a video folder
     * that is equal to an image folder is merged with it into a new folder and re-sorted; others
     * are appended at the end. For example, images {All, A} and videos {All, A, B} give {All, A,
     * B}, where All and A hold both kinds.
     */
    private void mergeFolders() {
        if (isImageEnabled() && isVideoEnabled()) {
            resultFolders.clear();
            if (videoFolders.size() <= 0) {
                resultFolders.addAll(imageFolders);
                return;
            }
            if (imageFolders.size() <= 0) {
                resultFolders.addAll(videoFolders);
                return;
            }
            // Image folders go in first, so a merged folder takes the index its image folder had
            // and image order is kept.
            resultFolders.addAll(imageFolders);
            int size = videoFolders.size();
            for (int i = 0; i < size; i++) {
                LocalResourceFolder folder = videoFolders.get(i);
                // indexOf relies on LocalResourceFolder.equals to find the image folder that
                // matches this video folder.
                int index = resultFolders.indexOf(folder);
                if (index >= 0) {
                    // Merged into a new folder, so the folders imageFolders owns keep only images.
                    LocalResourceFolder resultFolder = new LocalResourceFolder();
                    resultFolder.setName(folder.getName());
                    resultFolder.setPath(folder.getPath());
                    // Images are added first and videos second; the sort then orders the combined
                    // list by LocalResource's natural ordering.
                    resultFolder.addResourceList(resultFolders.get(index).getResourceList());
                    resultFolders.set(index, resultFolder);
                    resultFolder.addResourceList(folder.getResourceList());
                    Collections.sort(resultFolder.resourceList);
                } else {
                    // Video-only folders are appended in the order of the video list.
                    resultFolders.add(folder);
                }
            }

        } else if (isImageEnabled()) {
            resultFolders.clear();
            resultFolders.addAll(imageFolders);
        } else if (isVideoEnabled()) {
            resultFolders.clear();
            resultFolders.addAll(videoFolders);
        }
    }

    /**
     * Raw LoaderCallbacks type, so onLoadFinished takes Object and casts it to Cursor.
     */
    private class VideoLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        private LocalMediaLoadListener listener;
        /**
         * Last cursor handed to scanVideos; closed in onLoaderReset.
         */
        private Cursor videoCursor;

        public void setListener(LocalMediaLoadListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // No selection, so every video under the external content URI is queried, newest
            // DATE_TAKEN first.
            return new CursorLoader(context,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    VIDEO_PROJECTION, null, null,
                    MediaStore.Video.Media.DATE_TAKEN + " DESC");
        }

        @Override
        public void onLoadFinished(@NonNull Loader loader, Object data) {
            onCursorLoaded((Loader<Cursor>) loader, (Cursor) data);
        }

        @Override
        public void onLoaderReset(@NonNull Loader loader) {
            // Marks videos as not loaded, so with ALL no merge happens until a new video scan
            // finishes.
            videoLoaded = false;
            if (videoCursor != null && !videoCursor.isClosed()) {
                videoCursor.close();
            }
        }

        /**
         * Clears the old results at once and scans off the main thread; the cursor stays owned by
         * the loader.
         */
        public void onCursorLoaded(@NonNull final Loader<Cursor> loader, final Cursor cursor) {
            // Runs on the calling thread before the scan is queued; with videoLoaded false, an
            // image scan that finishes in the meantime does not merge stale video folders.
            videoFolders.clear();
            videoLoaded = false;
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    scanVideos(loader, cursor);
                }
            });
        }

        /**
         * Keeps a row only if its duration is above 1, its file exists and every filter accepts
         * it, then adds it to its parent directory's folder and to the all-media list, both in
         * cursor order, newest first.
         */
        private void scanVideos(Loader<Cursor> loader, Cursor cursor) {
            List<LocalResourceFolder> tempVideoFolder = new ArrayList<>();
            List<LocalResource> tempVideoList = new ArrayList<>();
            if (cursor != null) {
                out:
                while (cursor.moveToNext()) {
                    String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    long datetaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));
                    long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                    long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
                    int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
                    int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));

                    // Rows with a DURATION of 1 or less, including 0, are skipped.
                    if (duration <= 1) {
                        continue;
                    }

                    File videoFile = new File(videoPath);
                    // A row whose DATA path is no longer on disk is dropped.
                    if (!videoFile.exists()) {
                        continue;
                    }
                    //获取文件的父文件夹
                    LocalResourceFolder localMediaFolder = new LocalResourceFolder();
                    // Name is the directory's last segment and path its absolute path.
                    localMediaFolder.setName(videoFile.getParentFile().getName());
                    localMediaFolder.setPath(videoFile.getParentFile().getAbsolutePath());

                    LocalResource localMedia = new LocalResource(2, videoPath, size, datetaken, duration,
                            mimeType, width, height);
                    if (filters != null && filters.size() > 0) {

                        // skip the resource as soon as one filter rejects it
                        boolean result = true;
                        for (DisplayFilter filter : filters) {
                            if (!filter.display(localMedia)) {
                                result = false;
                                break;
                            }
                        }

                        if (!result) {
                            continue out;
                        }
                    }

                    // The first kept video of a directory creates the folder and its list; later
                    // ones are appended to the folder equals() matches.
                    if (!tempVideoFolder.contains(localMediaFolder)) {
                        ArrayList<LocalResource> localMedias = new ArrayList<>();
                        localMedias.add(localMedia);
                        localMediaFolder.resourceList = localMedias;
                        tempVideoFolder.add(localMediaFolder);
                    } else {
                        LocalResourceFolder folders = tempVideoFolder.get(tempVideoFolder.indexOf(localMediaFolder));
                        folders.resourceList.add(localMedia);
                    }

                    tempVideoList.add(localMedia);
                }
                // Rewinds to before the first row so a later pass over the same cursor, such as a
                // repeat delivery of loader data, starts from the beginning.
                cursor.moveToPosition(-1);
            }

            // All-media folder holding every kept video; the fixed path is not a directory and is
            // the same one scanImages uses.
            LocalResourceFolder folder = new LocalResourceFolder();
            folder.setName(context.getString(R.string.rs_folder_all_media));
            folder.setPath("com.media.all");
            folder.addResourceList(tempVideoList);

            // Cleared again just before filling, with the all-media folder at index 0 and the
            // directory folders after it.
            videoFolders.clear();
            videoFolders.add(0, folder);
            videoFolders.addAll(tempVideoFolder);

            // Set only after videoFolders is fully built, so isLoadComplete never sees a
            // half-filled list.
            videoLoaded = true;
            // Kept so onLoaderReset can close it.
            videoCursor = cursor;

            // With ALL, only the scan that finishes second sees both flags true, merges and posts;
            // for example, images done first leave videoLoaded false and post nothing, then the
            // video scan merges and posts.
            if (isLoadComplete()) {
                mergeFolders();

                if (null != listener) {
                    final List<LocalResourceFolder> result = new ArrayList<>(resultFolders);
                    // Posted through the main-looper handler, so loadComplete runs on the main
                    // thread, not the executor thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Hands over a copy of resultFolders, which a later merge clears
                            // and refills.
                            listener.loadComplete(result);
                        }
                    });
                }
            }
        }
    }

    /**
     * Same flow as VideoLoaderCallbacks for images, with no duration check and a duration of 0 for
     * each resource.
     */
    private class ImageLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        /**
         * Last cursor handed to scanImages; closed in onLoaderReset.
         */
        private Cursor imageCursor;
        private LocalMediaLoadListener listener;

        public void setListener(LocalMediaLoadListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // No selection, so every image under the external content URI is queried, newest
            // DATE_TAKEN first.
            return new CursorLoader(context,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_PROJECTION, null, null,
                    MediaStore.Images.Media.DATE_TAKEN + " DESC");
        }

        @Override
        public void onLoadFinished(@NonNull Loader loader, Object data) {
            onCursorLoaded((Loader<Cursor>) loader, (Cursor) data);
        }

        @Override
        public void onLoaderReset(@NonNull Loader loader) {
            // Marks images as not loaded, so with ALL no merge happens until a new image scan
            // finishes.
            imageLoaded = false;
            if (imageCursor != null && !imageCursor.isClosed()) {
                imageCursor.close();
            }
        }

        public void onCursorLoaded(@NonNull final Loader<Cursor> loader, final Cursor cursor) {
            // Cleared on the calling thread and flagged not loaded before the scan is queued, so a
            // video scan finishing meanwhile does not merge old image folders.
            imageFolders.clear();
            imageLoaded = false;
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    scanImages(loader, cursor);
                }
            });
        }

        /**
         * Keeps a row only if its file exists and every filter accepts it, then adds it to its
         * parent directory's folder and to the all-media list, in cursor order.
         */
        private void scanImages(@NonNull Loader<Cursor> loader, Cursor cursor) {
            List<LocalResourceFolder> tempImageFolder = new ArrayList<>();
            List<LocalResource> tempImageList = new ArrayList<>();
            if (cursor != null) {
                out:
                while (cursor.moveToNext()) {
                    String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    long datetaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                    long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                    String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
                    int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
                    int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));

                    File imageFile = new File(imagePath);
                    if (!imageFile.exists()) {
                        continue;
                    }
                    // Parent directory gives the folder name (last segment) and path (absolute).
                    File parentFile = imageFile.getParentFile();

                    LocalResourceFolder localMediaFolder = new LocalResourceFolder();
                    localMediaFolder.setName(parentFile.getName());
                    localMediaFolder.setPath(parentFile.getAbsolutePath());

                    LocalResource localMedia = new LocalResource(1, imagePath, size, datetaken, 0,
                            mimeType, width, height);
                    if (filters != null && filters.size() > 0) {

                        // skip the resource as soon as one filter rejects it
                        boolean result = true;
                        // The first filter that rejects the image ends the check and the row is
                        // skipped.
                        for (DisplayFilter filter : filters) {
                            if (!filter.display(localMedia)) {
                                result = false;
                                break;
                            }
                        }

                        if (!result) {
                            continue out;
                        }
                    }

                    // The first kept image of a directory creates the folder and its list; later
                    // ones are appended to the folder equals() matches.
                    if (!tempImageFolder.contains(localMediaFolder)) {
                        ArrayList<LocalResource> localMedias = new ArrayList<>();
                        localMedias.add(localMedia);
                        localMediaFolder.resourceList = localMedias;
                        tempImageFolder.add(localMediaFolder);
                    } else {
                        LocalResourceFolder folders = tempImageFolder.get(tempImageFolder.indexOf(localMediaFolder));
                        folders.resourceList.add(localMedia);

                    }

                    tempImageList.add(localMedia);
                }
                // Rewinds to before the first row so a later pass over the same cursor starts from
                // the beginning.
                cursor.moveToPosition(-1);
            }

            // All-media folder with every kept image; uses the same fixed path as the video scan's
            // all-media folder.
            LocalResourceFolder folder = new LocalResourceFolder();
            folder.setName(context.getString(R.string.rs_folder_all_media));
            folder.setPath("com.media.all");
            folder.addResourceList(tempImageList);

            // Cleared again just before filling, with the all-media folder at index 0 and the
            // directory folders after it.
            imageFolders.clear();
            imageFolders.add(0, folder);
            imageFolders.addAll(tempImageFolder);

            // Flag set only after imageFolders is built; the cursor is kept so onLoaderReset can
            // close it.
            imageLoaded = true;
            imageCursor = cursor;

            // Merges and posts only when every enabled type has finished, e.g. with IMAGE alone
            // this is true right after this scan.
            if (isLoadComplete()) {
                mergeFolders();

                if (null != listener) {
                    // Copied before posting, since a later merge clears and refills resultFolders.
                    final List<LocalResourceFolder> result = new ArrayList<>(resultFolders);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.loadComplete(result);
                        }
                    });
                }
            }
        }
    }

    /**
     * Source-only int constants used as bit flags on loadType parameters and fields.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadType {
        int IMAGE = 0x01;
        int VIDEO = 0x02;
        /**
         * ALL is IMAGE | VIDEO, which is 3, so both bit tests pass.
         */
        int ALL = IMAGE | VIDEO;
    }

    /**
     * Receives the merged folder list on the main thread, once for each complete load.
     */
    public interface LocalMediaLoadListener {

        void loadComplete(final List<LocalResourceFolder> folders);
    }
}
