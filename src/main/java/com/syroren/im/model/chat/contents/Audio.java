/*
 * Voice-message content with a url and a length in milliseconds. create builds one from a local
 * file by reading its duration. registerCodecs adds the type-3 codec that writes it as a protobuf
 * message for the wire and as JSON for storage. prepare makes a local file sendable by uploading
 * it and replacing url with the uploaded address.
 */
package com.syroren.im.model.chat.contents;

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
import com.syroren.im._internals.shared.FileUtils;
import com.syroren.im.model.chat.Content;
import com.syroren.im.model.chat.states.Preparing;
import com.syroren.im.service.UploadService;

import java.util.Locale;

import org.json.JSONObject;

public final class Audio extends Content implements Content.Preparable {

    private static final String TAG = "Audio";

    // 音频的地址, 可能为网络地址, 也可能为本地文件路径
    public String url;

    // 语音时长, 单位是毫秒.
    public int duration;

    /**
     * Returns null for a missing file, an unreadable one, or a zero duration, so callers must
     * check the result.
     */
    public static Audio create(@NonNull String path) {
        if (!FileUtils.exists(path)) {
            Log.w(TAG, Trace.once()
                    .method("create")
                    .msg("File not exists")
                    .info("path", path));
            return null;
        }

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String durationStr = null;
        // setDataSource throws for a file the retriever cannot read; it then has no duration.
        try {
            mmr.setDataSource(path);
            durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (RuntimeException e) {
            Log.w(TAG, Trace.once().method("create").msg("Not a readable audio").info("path", path));
        }
        try { mmr.release(); } catch (java.io.IOException ignored) { } // release() declares IOException since API 29

        // The retriever reports milliseconds as a decimal string, e.g. "3520" becomes 3520; a
        // missing or empty value becomes 0, which the next check rejects.
        final int duration = (null != durationStr && !TextUtils.isEmpty(durationStr)) ? Integer.parseInt(durationStr) : 0;
        if (duration == 0) {
            return null;
        }

        return new Audio(path, duration);
    }

    public static void registerCodecs() {
        // Registers into Content's static managers; until this runs, type 3 has no codec there.
        registerCodec(new Codec() {

            private static final String KeyUrl = "url";
            // Short storage key, so a stored row looks like {"url":"...","dur":3520}.
            private static final String KeyDuration = "dur";

            @Override
            public int type() {
                return 3;
            }

            @Override
            public Class<? extends Content> contentClass() {
                return Audio.class;
            }

            @Override
            public byte[] makePBBytes(Content content) {
                Audio audio = (Audio) content;
                Im.AudioMsg.Builder builder = Im.AudioMsg.newBuilder();
                builder.setUrl(audio.url);
                builder.setDuration(audio.duration);

                return builder.build().toByteArray();
            }

            @Override
            public Content makeChatContent(byte[] b) throws Throwable {
                // mergeFrom throws on malformed bytes, and the Throwable propagates out of this
                // codec.
                Im.AudioMsg msg = Im.AudioMsg.newBuilder().mergeFrom(b).build();
                return new Audio(msg.getUrl(), msg.getDuration());
            }

            @Override
            public String makeDBString(Content content) throws Throwable {
                Audio audio = (Audio) content;
                JSONObject mo = new JSONObject();
                mo.put(KeyUrl, audio.url);
                mo.put(KeyDuration, audio.duration);

                return mo.toString();
            }

            @Override
            public Content makeChatContent(String s) throws Throwable {
                JSONObject jo = new JSONObject(s);
                // getString and getInt throw when a key is missing, so both keys written by
                // makeDBString are required.
                return new Audio(jo.getString(KeyUrl), jo.getInt(KeyDuration));
            }

            @Override
            public String toString() {
                return "AudioCodec";
            }
        });
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "Audio{%dms, %s}", duration, url);
    }

    @Override
    public void prepare(final PreparingCallback callback) {
        // An empty url fails with code 1002 at once, on the calling thread.
        if (url.isEmpty()) {
            Log.e(TAG, Trace.once().method("prepare").info("url", url));
            callback.onPrepareFailed(new com.syroren.im.Error(1002, "Invalid url."));
            return;
        }

        // A url that already passes either web check needs no upload and succeeds immediately;
        // anything else is uploaded as a file path.
        boolean isWebUrl = Patterns.WEB_URL.matcher(url).matches() || URLUtil.isValidUrl(url);
        if (isWebUrl) {
            callback.onPrepareSuccess();
            return;
        }

        HMR.getService(UploadService.class).uploadFile(url, new Uploader.UploadCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Replacing url means the codecs later write the uploaded address instead of the
                // local path.
                url = s;
                callback.onPrepareSuccess();
            }

            @Override
            public void onProgress(float progress) {
                // Upload progress is passed through as a ScalarProgress, zero or more times before
                // the final success or failure.
                callback.onPrepare(new Preparing.ScalarProgress(progress));
            }

            @Override
            public void onFailure(com.syroren.im.Error error) {
                callback.onPrepareFailed(error);
            }
        });
    }

    private Audio(@NonNull String path, Integer duration) {
        this.url = path;
        this.duration = duration;
    }
}
