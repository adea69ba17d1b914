/*
 * Represents a video message (video location, size, duration, dimensions and a cover image with an
 * optional thumbnail) and moves it between three forms. create builds one from a video path or URL
 * plus a cover, reading a local file's metadata with MediaMetadataRetriever. registerCodecs
 * registers a codec that converts it to protobuf bytes under type 4 and to a JSON database string,
 * and back. prepare uploads whichever of cover and video are local, swaps in the uploaded URLs,
 * and shares a two-flag array between both paths so success is reported once both are ready.
 */
package com.syroren.im.model.chat.contents;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import com.syroren.im.HMR;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.proto.Im;
import com.syroren.im._internals.services.upload.Uploader;
import com.syroren.im._internals.services.upload.YYaliOSS.AliOSS;
import com.syroren.im._internals.shared.DispatchQueue;
import com.syroren.im.model.chat.Content;
import com.syroren.im.model.chat.states.Preparing;
import com.syroren.im.service.UploadService;

import java.io.File;

import org.json.JSONObject;

public class Video extends Content implements Content.Preparable
{
    private static final String TAG = "Video";

    public String videoUrl;
    public int videoSize;
    /**
     * Milliseconds as read from the file's metadata; stays 0 when unknown and for a remote video.
     */
    public int videoDuration;
    public int videoWidth;
    public int videoHeight;

    public int coverWidth;
    public int coverHeight;
    public String coverUrl;
    /**
     * Null unless a cover upload through the AliOSS uploader sets it or a codec reads one back.
     */
    public String coverThumbUrl;

    public static Video create(@NonNull String videoUrl, @NonNull String coverUrl)
    {
        // The cover is checked first; a null Image makes create return null whatever the video is.
        Image image = Image.createImage(coverUrl);
        if (image == null) return null;

        // A video string matching the web URL pattern or accepted by URLUtil counts as remote: no
        // file is read, size, duration and dimensions stay 0, and the cover comes from
        // image.originUrl rather than the raw coverUrl argument.
        if (Patterns.WEB_URL.matcher(videoUrl).matches() || URLUtil.isValidUrl(videoUrl))
        {
            Log.w(TAG, Trace.once().method("create").msg("Create url Video").info("video path", videoUrl));
            return new Video(videoUrl, 0, 0, 0, 0, image.originUrl, image.width, image.height);
        }
        else
        {
            File info = new File(videoUrl);
            // A missing path and a directory are both rejected.
            boolean fileExist = info.exists() && !info.isDirectory();
            if (!fileExist)
            {
                Log.w(TAG, Trace.once().method("create").msg("File not exists").info("video path", videoUrl));
                return null;
            }

            long fileSize = info.length();
            if (fileSize <= 0)
            {
                Log.w(TAG, Trace.once().method("create").msg("File size is zero").info("video size", fileSize));
                return null;
            }

            // setDataSource throws a RuntimeException for a file it cannot read as media; the
            // retriever is released before returning null.
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            try {
                retr.setDataSource(videoUrl);
            } catch (RuntimeException e) {
                Log.w(TAG, Trace.once().method("create").msg("Not a readable video").info("video path", videoUrl));
                try {
                    retr.release();
                } catch (java.io.IOException ignored) {
                    // the SDK's own release declares it; nothing is held after it
                }
                return null;
            }

            // Each key yields a decimal string or null: a duration of "12500" becomes 12500 below,
            // while null or empty becomes 0. A non-numeric string would make Integer.parseInt
            // throw out of create.
            String duration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String width = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

            try {
                retr.release();
            } catch (java.io.IOException ignored) {
                // the SDK's own release declares it; nothing is held after it
            }

            // The local path is kept as videoUrl; prepare later uploads it and replaces it with
            // the returned URL.
            return new Video(videoUrl,
                    (int) fileSize,
                    TextUtils.isEmpty(duration) ? 0 : Integer.parseInt(duration),
                    TextUtils.isEmpty(width) ? 0 : Integer.parseInt(width),
                    TextUtils.isEmpty(height) ? 0 : Integer.parseInt(height),
                    coverUrl, image.width, image.height);
        }
    }

    public static void registerCodecs()
    {
        registerCodec(new Codec() {
            @Override
            public Class<? extends Content> contentClass() {
                return Video.class;
            }

            @Override
            public int type() {
                return 4;
            }

            @Override
            public byte[] makePBBytes(Content content) throws Throwable {
                Video camelVideo = ((Video) content);

                Im.VideoMsg.Builder builder = Im.VideoMsg.newBuilder();
                builder
                        .setVideoUrl(camelVideo.videoUrl)
                        .setVideoSize(camelVideo.videoSize)
                        .setVideoDuration(camelVideo.videoDuration)
                        .setVideoWidth(camelVideo.videoWidth)
                        .setVideoHeight(camelVideo.videoHeight)
                        .setCoverWidth(camelVideo.coverWidth)
                        .setCoverHeight(camelVideo.coverHeight)
                        .setCoverUrl(camelVideo.coverUrl);

                // Set only when non-empty, since Java protobuf string setters reject null.
                if (!TextUtils.isEmpty(camelVideo.coverThumbUrl))
                    builder.setCoverThumbnailUrl(camelVideo.coverThumbUrl);

                return builder.build().toByteArray();
            }

            @Override
            public Content makeChatContent(byte[] bytes) throws Throwable {
                // Absent fields read back as 0 or empty strings, so a message without a thumbnail
                // leaves coverThumbUrl null.
                Im.VideoMsg pbVideoMsg = Im.VideoMsg.newBuilder().mergeFrom(bytes).build();

                Video video = new Video(
                        pbVideoMsg.getVideoUrl(),
                        pbVideoMsg.getVideoSize(),
                        pbVideoMsg.getVideoDuration(),
                        pbVideoMsg.getVideoWidth(),
                        pbVideoMsg.getVideoHeight(),
                        pbVideoMsg.getCoverUrl(),
                        pbVideoMsg.getCoverWidth(),
                        pbVideoMsg.getCoverHeight()
                );

                if (!TextUtils.isEmpty(pbVideoMsg.getCoverThumbnailUrl()))
                    video.coverThumbUrl = pbVideoMsg.getCoverThumbnailUrl();

                return video;
            }

            // Keys of the stored JSON; renaming one stops earlier rows from decoding, because the
            // reader's getString and getInt throw on a missing key.
            static final String KEY_VIDEO_URL = "video_url";
            static final String KEY_VIDEO_SIZE = "video_size";
            static final String KEY_VIDEO_DURATION = "video_duration";
            static final String KEY_VIDEO_WIDTH = "video_width";
            static final String KEY_VIDEO_HEIGHT = "video_height";

            static final String KEY_COVER_URL = "cover_url";
            static final String KEY_COVER_THUMB = "cover_thumb";
            static final String KEY_COVER_WIDTH = "cover_width";
            static final String KEY_COVER_HEIGHT = "cover_height";

            @Override
            public String makeDBString(Content content) throws Throwable {
                Video camelVideo = (Video) content;

                JSONObject o = new JSONObject();
                o.put(KEY_VIDEO_URL, camelVideo.videoUrl);
                o.put(KEY_VIDEO_SIZE, camelVideo.videoSize);
                o.put(KEY_VIDEO_DURATION, camelVideo.videoDuration);
                o.put(KEY_VIDEO_WIDTH, camelVideo.videoWidth);
                o.put(KEY_VIDEO_HEIGHT, camelVideo.videoHeight);
                o.put(KEY_COVER_URL, camelVideo.coverUrl);

                if (!TextUtils.isEmpty(camelVideo.coverThumbUrl))
                    o.put(KEY_COVER_THUMB, camelVideo.coverThumbUrl);

                o.put(KEY_COVER_WIDTH, camelVideo.coverWidth);
                o.put(KEY_COVER_HEIGHT, camelVideo.coverHeight);

                return o.toString();
            }

            @Override
            public Content makeChatContent(String str) throws Throwable {
                // Every key but the thumbnail is required; a missing one throws JSONException,
                // which this method lets propagate.
                JSONObject o = new JSONObject(str);

                Video video = new Video(
                        o.getString(KEY_VIDEO_URL),
                        o.getInt(KEY_VIDEO_SIZE),
                        o.getInt(KEY_VIDEO_DURATION),
                        o.getInt(KEY_VIDEO_WIDTH),
                        o.getInt(KEY_VIDEO_HEIGHT),
                        o.getString(KEY_COVER_URL),
                        o.getInt(KEY_COVER_WIDTH),
                        o.getInt(KEY_COVER_HEIGHT)
                );

                if (o.has(KEY_COVER_THUMB))
                    video.coverThumbUrl = o.getString(KEY_COVER_THUMB);

                return video;
            }
        });
    }

    /**
     * Private, so instances come only from create or the codec; coverThumbUrl is not a parameter
     * and starts null.
     */
    private Video(String videoUrl, int videoSize, int videoDuration,
                  int videoWidth, int videoHeight, String coverUrl,
                  int coverWidth, int coverHeight) {

        this.videoUrl = videoUrl;
        this.videoSize = videoSize;
        this.videoDuration = videoDuration;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;

        this.coverWidth = coverWidth;
        this.coverHeight = coverHeight;
        this.coverUrl = coverUrl;
    }

    @Override
    public void prepare(PreparingCallback callback) {

        // isOk[0] marks the cover ready and isOk[1] the video; each path that finishes sets its
        // flag and checks the other, so onPrepareSuccess comes from whichever finishes second.
        // Example: a remote cover sets isOk[0] at once, then the local video's upload success sees
        // it and reports success.
        final boolean[] isOk = {false, false};

        if (Patterns.WEB_URL.matcher(coverUrl).matches() || URLUtil.isValidUrl(coverUrl)) {
            isOk[0] = true;
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the bounds are decoded: no pixels are loaded, and a width or height that is not
            // positive means the file is not a decodable image.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(coverUrl, options);

            // This failure is posted to the main queue and the method returns, so the video is
            // neither checked nor uploaded.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                Log.w(TAG, Trace.once().method("createImage").msg("Not an image"));
                DispatchQueue.main.async(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPrepareFailed(new com.syroren.im.Error(1002, "Not an image"));
                    }
                });
                return;
            }

            HMR.getService(UploadService.class).uploadFile(coverUrl, new Uploader.UploadCallback<String>() {
                @Override
                public void onSuccess(String url) {
                    coverUrl = url;

                    UploadService service = HMR.getService(UploadService.class);
                    // Only the AliOSS uploader gets a derived thumbnail; with any other uploader
                    // coverThumbUrl is left as it was.
                    if (service.getUploader() instanceof AliOSS) {
                        String thumbUrl = null;
                        // A 1200x800 cover exceeds 300 and asks for a 300x300 thumbnail URL; a
                        // 200x150 cover, or a null reply, falls back to the full uploaded URL.
                        if (options.outWidth > 300 || options.outHeight > 300)
                            thumbUrl = service.getUploader().acquireThumbImageUrl(url, 300, 300);

                        thumbUrl = thumbUrl != null ? thumbUrl : url;
                        coverThumbUrl = thumbUrl;
                    }

                    isOk[0] = true;
                    if (isOk[1])
                        callback.onPrepareSuccess();
                }

                @Override
                public void onProgress(float progress) {
                    // Cover progress is forwarded only once the video is ready; before that only
                    // the video upload reports progress.
                    if (isOk[1])
                        callback.onPrepare(new Preparing.ScalarProgress(progress));
                }

                @Override
                public void onFailure(com.syroren.im.Error error) {
                    callback.onPrepareFailed(error);

                    // While the video is not yet ready, the upload registered under videoUrl is
                    // cancelled too.
                    if (!isOk[1])
                        HMR.getService(UploadService.class).cancelUploadFile(videoUrl);
                }
            });
        }

        // An empty video URL fails synchronously on the calling thread, unlike the posted cover
        // failure above.
        if (TextUtils.isEmpty(videoUrl))
        {
            Log.e(TAG, Trace.once().method("prepare").info("video url", videoUrl));
            callback.onPrepareFailed(new com.syroren.im.Error(1002, "Invalid url."));
        }
        else if (Patterns.WEB_URL.matcher(videoUrl).matches() || URLUtil.isValidUrl(videoUrl))
        {
            // A remote video is ready at once; success is reported here only if the cover was
            // already ready, such as a remote cover.
            isOk[1] = true;
            if (isOk[0])
                callback.onPrepareSuccess();
        }
        else
        {
            HMR.getService(UploadService.class).uploadFile(videoUrl, new Uploader.UploadCallback<String>() {
                @Override
                public void onSuccess(String url) {
                    // From here videoUrl holds the uploaded URL, which is what the codecs then
                    // serialise.
                    videoUrl = url;

                    isOk[1] = true;
                    if (isOk[0])
                        callback.onPrepareSuccess();
                }

                @Override
                public void onProgress(float progress) {
                    // Unlike the cover's, video progress is forwarded regardless of the other
                    // flag.
                    callback.onPrepare(new Preparing.ScalarProgress(progress));
                }

                @Override
                public void onFailure(com.syroren.im.Error error) {
                    callback.onPrepareFailed(error);
                }
            });
        }
    }
}
