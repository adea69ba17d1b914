/*
 * Reads a video file's width, height, rotation, duration and bitrate on a background thread and
 * hands them to a listener on the main thread. doInBackground opens the path given as the first
 * argument and passes its file descriptor to MediaMetadataRetriever. It packs either a VideoInfo
 * or the caught exception into a MetadataResult. onPostExecute passes that result to
 * deliverResult, which calls exactly one of the two listener methods.
 */
package com.duowan.bi.videocropper.task;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.duowan.bi.videocropper.extbase.io.IoUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;

public class GetVideoMetadataTask extends AsyncTask<String, Integer, GetVideoMetadataTask.MetadataResult> {

    public interface OnTaskResultListener {
        void onPostError(Exception error);
        void onPostResult(VideoInfo metadata);
    }

    private OnTaskResultListener listener;

    public GetVideoMetadataTask(@NonNull OnTaskResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected final MetadataResult doInBackground(final String... args) {
        MetadataResult result = new MetadataResult();
        FileInputStream fis = null;
        MediaMetadataRetriever retriever;
        // Any failure lands in result.error: a missing argument, an unreadable file, or a metadata
        // key the retriever returns null for, which makes the parse call throw. metadata is
        // assigned only after every value has parsed, so exactly one of the two fields ends up
        // non-null.
        try {
            String path = args[0];
            retriever = new MediaMetadataRetriever();
            fis = new FileInputStream(new File(path).getAbsolutePath());
            FileDescriptor fd = fis.getFD();
            retriever.setDataSource(fd);
            float width = Float.parseFloat(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            float height = Float.parseFloat(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            long bitrate = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            VideoInfo mediaMetadata = new VideoInfo(width, height, rotation, duration, bitrate);
            result.metadata = mediaMetadata;
        } catch (Exception e) {
            e.printStackTrace();
            result.error = e;
        } finally {
            // Closes the stream whether or not extraction succeeded.
            if(fis!=null){
                IoUtils.closeQuietly(fis);
            }
        }
        return result;
    }

    @Override
    protected final void onPostExecute(MetadataResult result) {
        deliverResult(result);
    }

    @Override
    protected final void onPreExecute() {

    }

    @Override
    protected final void onProgressUpdate(Integer... values) {
        reportProgress(values);
    }

    protected final void reportProgress(Integer... values) {

    }

    /**
     * Runs on the main thread by way of onPostExecute. An error takes precedence, and when there
     * is one, onPostResult does not fire.
     */
    protected final void deliverResult(MetadataResult result) {
        if (listener != null) {
            if (result.error != null) {
                listener.onPostError(result.error);
            } else {
                listener.onPostResult(result.metadata);
            }
        }
    }

    static class MetadataResult {
        VideoInfo metadata;
        Exception error;
    }

}
