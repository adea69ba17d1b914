/*
 * Image content holding an original url, an optional thumbnail url and a pixel size. createImage
 * accepts a web url without checks, or a local image file whose size it reads without decoding
 * pixels. registerCodecs adds the type-1 codec for wire bytes and stored JSON. prepare uploads a
 * local file and swaps originUrl for the uploaded address. Thumbnails are only filled in during
 * prepare, and only when the uploader is an AliOSS instance.
 */
package com.syroren.im.model.chat.contents;

import android.graphics.BitmapFactory;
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
import com.syroren.im._internals.shared.FileUtils;
import com.syroren.im._internals.shared.StringChain;
import com.syroren.im._internals.shared.statis.Util;
import com.syroren.im.model.chat.Content;
import com.syroren.im.model.chat.states.Preparing;
import com.syroren.im.service.UploadService;

import org.json.JSONObject;

public final class Image extends Content implements Content.Preparable {

    private static final String TAG = "Image";

    // 此图片文件的 url, 可能为网络地址, 也可能为本地文件路径.
    // 本地文件会在发送前上传, 上传成功后替换为上传后的地址.
    public String originUrl;

    // 缩略图地址, 默认为空.
    public String thumbUrl;

    // 图片的宽高尺寸.
    public final int width;
    /**
     * Both are 0 for an Image made from a web url, since no file is read.
     */
    public final int height;

    private Image(String url, int width, int height) {
        this.originUrl = url;
        this.width = width;
        this.height = height;
    }

    /**
     * Same test that createImage applies to its argument, used by prepare to decide whether an
     * upload is needed.
     */
    private boolean isWebImageUrl() {
        return Patterns.WEB_URL.matcher(originUrl).matches() || URLUtil.isValidUrl(originUrl);
    }

    /**
     * Returns null when a local path does not exist or does not decode as an image.
     */
    public static Image createImage(@NonNull String urlOrPath) {
        boolean isWebImageUrl = Patterns.WEB_URL.matcher(urlOrPath).matches() || URLUtil.isValidUrl(urlOrPath);
        if (isWebImageUrl) {
            Log.w(TAG, Trace.once()
                    .method("createImage")
                    .msg("Create url Image")
                    .info("path", urlOrPath));

            return new Image(urlOrPath, 0, 0);
        }

        // 本地图片地址需要判断是否存在.
        if (!FileUtils.exists(urlOrPath)) {
            Log.w(TAG, Trace.once()
                    .method("createImage")
                    .msg("Image not exists")
                    .info("path", urlOrPath));
            return null;
        }

        BitmapFactory.Options option = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without allocating
        // pixels, so only the options carry the result.
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(urlOrPath, option);

        // A file the decoder cannot read leaves non-positive sizes, which this check rejects.
        if (option.outWidth <= 0 || option.outHeight <= 0) {
            Log.w(TAG, Trace.once()
                    .method("createImage")
                    .msg("Not an image"));
            return null;
        }

        return new Image(urlOrPath, option.outWidth, option.outHeight);
    }

    public static void registerCodecs() {
        registerCodec(new Codec() {

            static final String KeyOrigin = "origin";
            static final String KeyThumb = "thumb";

            static final String KeyWidth = "width";
            static final String KeyHeight = "height";

            @Override
            public int type() {
                return 1;
            }

            @Override
            public Class<? extends Content> contentClass() {
                return Image.class;
            }

            // Width, height and origin are always written; the thumbnail only when Util.empty is
            // false for it, so an empty thumbnail reads back as unset.
            @Override
            public byte[] makePBBytes(Content content) {
                Image image = (Image) content;

                Im.ImageMsg.Builder builder = Im.ImageMsg.newBuilder();

                builder.setOriginalHeight(image.height);
                builder.setOriginalWidth(image.width);
                builder.setOriginalUrl(image.originUrl);

                if (!Util.empty(image.thumbUrl)) {
                    builder.setThumbnailUrl(image.thumbUrl);
                }
                return builder.build().toByteArray();
            }

            @Override
            public Content makeChatContent(byte[] b) throws Throwable {
                // A thumbnail that Util.empty reports as empty stays null on the decoded Image.
                Im.ImageMsg msg = Im.ImageMsg.newBuilder().mergeFrom(b).build();

                Image image = new Image(msg.getOriginalUrl(), msg.getOriginalWidth(), msg.getOriginalHeight());

                if (!Util.empty(msg.getThumbnailUrl())) {
                    image.thumbUrl = msg.getThumbnailUrl();
                }

                return image;
            }

            @Override
            public String makeDBString(Content content) throws Throwable {
                Image image = (Image) content;

                JSONObject mo = new JSONObject();

                mo.put(KeyWidth, image.width);
                mo.put(KeyHeight, image.height);

                mo.put(KeyOrigin, image.originUrl);

                // Omitting the key here is what lets makeChatContent(String) leave thumbUrl null
                // through its jo.has check.
                if (!Util.empty(image.thumbUrl)) {
                    mo.put(KeyThumb, image.thumbUrl);
                }

                return mo.toString();
            }

            @Override
            public Content makeChatContent(String s) throws Throwable {
                JSONObject jo = new JSONObject(s);

                // origin, width and height are required; getString or getInt throws if one is
                // missing.
                Image img = new Image(jo.getString(KeyOrigin),
                        jo.getInt(KeyWidth),
                        jo.getInt(KeyHeight));

                if (jo.has(KeyThumb)) {
                    img.thumbUrl = jo.getString(KeyThumb);
                }

                return img;
            }

            @Override
            public String toString() {
                return "ImageCodec";
            }
        });
    }

    @Override
    public void prepare(final PreparingCallback callback) {
        // A web url skips both the size check and the upload, and success is reported on the
        // calling thread.
        if (isWebImageUrl()) {
            callback.onPrepareSuccess();
            return;
        }

        // Sizes are read again from the file here instead of taken from width and height, and
        // these fresh values drive the thumbnail choice after upload.
        final BitmapFactory.Options finalOption = new BitmapFactory.Options();
        finalOption.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(originUrl, finalOption);

        if (finalOption.outWidth <= 0 || finalOption.outHeight <= 0) {
            Log.w(TAG, Trace.once()
                    .method("createImage")
                    .msg("Not an image"));
            // Failure is posted to the main queue, so the callback runs there and not inside this
            // call.
            DispatchQueue.main.async(new Runnable() {
                @Override
                public void run() {
                    callback.onPrepareFailed(new com.syroren.im.Error(1002, "Not an image"));
                }
            });

            return;
        }

        HMR.getService(UploadService.class).uploadFile(originUrl, new Uploader.UploadCallback<String>() {
            @Override
            public void onSuccess(String url) {
                // From here on the codecs write the uploaded address instead of the local path.
                originUrl = url;

                // 仅在使用 AliOSS 上传时设置缩略图地址, 不超过 300x300 的图片直接使用原图地址.
                UploadService uploadService = HMR.getService(UploadService.class);
                String thumbUrl = null;
                if (uploadService.getUploader() instanceof AliOSS) {
                    // Example: a 1200x800 image exceeds 300 on one side and asks the uploader for
                    // a 300x300 thumbnail url; a 200x150 image skips the request.
                    if (finalOption.outWidth > 300 || finalOption.outHeight > 300) {
                        thumbUrl = uploadService.getUploader().acquireThumbImageUrl(url, 300, 300);
                    }

                    // If no thumbnail was asked for or the uploader returned none, the uploaded
                    // original serves as the thumbnail.
                    if (thumbUrl == null) {
                        thumbUrl = url;
                    }

                    Image.this.thumbUrl = thumbUrl;
                }

                // With any other uploader, thumbUrl is left as it was, which for a local image is
                // null unless set directly.
                callback.onPrepareSuccess();
            }

            @Override
            public void onProgress(float progress) {
                callback.onPrepare(new Preparing.ScalarProgress(progress));
            }

            @Override
            public void onFailure(com.syroren.im.Error error) {
                callback.onPrepareFailed(error);
            }
        });
    }

    @Override
    public String toString() {
        // The size is shown as width x height, e.g. 1200x800, or 0x0 for an image made from a web
        // url.
        return "Image{" + new StringChain()
                .acceptNullElements()
                .add("size", String.valueOf(width) + "x" + String.valueOf(height))
                .add("origin", originUrl)
                .add("thumb", thumbUrl)
                .toString()
        ;
    }
}
