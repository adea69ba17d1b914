/*
 * Turns image files into downsampled, re-compressed Base64 strings, each wrapped in a JSON object
 * under the keys thumbnail and localFileName. encodeAllToJson runs encodeThumbnailWithSize on each
 * path with a 1280 by 720 bound, skips null results, and returns the JSON array text. Both
 * encoders decode each file twice: first for its bounds only, to read the size, then for real with
 * an inSampleSize derived from that size. Any failure is caught as Throwable and logged, and the
 * stream and bitmap are released.
 */
package com.dorvarex.webview.url;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.athena.util.FP;

public class ImageBase64Encoder {
    /**
     * Returns an empty string, not "[]", both for null or empty input and when every image fails.
     */
    public static String encodeAllToJson(String[] imagePaths) {
        if (imagePaths == null || imagePaths.length <= 0) {
            return "";
        }
        JSONArray imgSizes = new JSONArray();
        for (int i = 0; i < imagePaths.length; i++) {
            // Paths that fail are dropped, so the array can be shorter than the input and its
            // indices need not match it.
            JSONObject encodedImage = encodeThumbnailWithSize(imagePaths[i], 1280, 720);
            if (encodedImage != null) {
                imgSizes.put(encodedImage);
            }
        }
        if (imgSizes.length() <= 0) {
            return "";
        }
        tv.athena.klog.api.KLog.i("handleImageToBase64JsonStr", "[handleImageToBase64JsonStr].imgSizes=" + imgSizes.length());
        return imgSizes.toString();
    }

    /**
     * Returns null when FP.empty rejects the path. Any Throwable is caught, and the return stays null
     * unless the failure comes after result is created.
     */
    public static JSONObject encodeThumbnailWithSize(String imgPath, int reqWidth, int reqHeight) {
        if (FP.empty(imgPath)) {
            tv.athena.klog.api.KLog.w("handleImageToBase64", "[handleImageToBase64].imgPath is null");
            return null;
        }
        Bitmap bmp = null;
        ByteArrayOutputStream outStream = null;
        JSONObject result = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // A bounds-only decode returns no bitmap; it just fills outWidth and outHeight in
            // opts.
            bmp = BitmapFactory.decodeFile(imgPath, opts);
            opts.inJustDecodeBounds = false;
            // Integer division, with each request clamped to at least 1 so zero cannot divide.
            // Example: 4000x3000 against 1280x720 gives min(3, 4) = 3. An unreadable file reports
            // -1 sizes, which gives 0 and then 1, and its failed second decode ends in the catch
            // block.
            int simple = Math.min(opts.outWidth / Math.max(reqWidth, 1), opts.outHeight / Math.max(reqHeight, 1));
            opts.inSampleSize = Math.max(simple, 1);
            tv.athena.klog.api.KLog.i("handleImageToBase64", "[handleImageToBase64].Img origin  w=" + opts.outWidth + ",h=" + opts.outHeight + ",reqw=" + reqWidth + ",reqh=" + reqHeight + ",simple=" + opts.inSampleSize);
            outStream = new ByteArrayOutputStream();
            bmp = BitmapFactory.decodeFile(imgPath, opts);
            String file_type = null;
            // The type is the text after the last dot. With no dot, pos is 0 and the whole path
            // becomes the type, so "photo" is treated as PNG. A trailing dot leaves file_type
            // null, which also means PNG.
            int pos = imgPath.lastIndexOf(".") + 1;
            if (pos < imgPath.length()) {
                file_type = imgPath.substring(pos, imgPath.length());
            }
            // Only jpg or jpeg, in any case, is compressed as JPEG. Every other type is compressed
            // as PNG, where the quality value 80 has no effect.
            if (FP.empty(file_type)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 80, outStream);
            } else if (file_type.equalsIgnoreCase("jpg") || file_type.equalsIgnoreCase("jpeg")) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 80, outStream);
            } else {
                bmp.compress(Bitmap.CompressFormat.PNG, 80, outStream);
            }
            // NO_WRAP keeps the Base64 text on a single line with no newlines, so it can sit
            // inside a JSON string as is.
            String base64Img = android.util.Base64.encodeToString(outStream.toByteArray(), android.util.Base64.NO_WRAP);
            tv.athena.klog.api.KLog.i("handleImageToBase64", "[handleImageToBase64].Img now w=" + opts.outWidth + ",h=" + opts.outHeight + ",inSampleSize=" + opts.inSampleSize + ",base64Img.size=" + base64Img.length() + ",base64Img=" + base64Img.substring(0, 50));
            result = new JSONObject();
            result.put("thumbnail", base64Img);
            result.put("localFileName", imgPath);
            outStream.close();
            bmp.recycle();
        } catch (Throwable e) {
            if (outStream != null) {
                try {
                    outStream.flush();
                    outStream.close();
                } catch (IOException e1) {
                    tv.athena.klog.api.KLog.e("handleImageToBase64", "[handleImageToBase64].IOException=", e1);
                }
            }
            if (bmp != null) {
                bmp.recycle();
            }
            tv.athena.klog.api.KLog.e("handleImageToBase64", "[handleImageToBase64].e=" + e + ",imgs=" + imgPath, e);
            return result;
        }
        return result;
    }

    /**
     * Works like encodeThumbnailWithSize but with a fixed 512 divisor and quality 100. It picks
     * JPEG by a case-sensitive endsWith, so "a.JPG" is compressed as PNG, while any path ending in
     * the letters jpg, even without a dot, is compressed as JPEG. A null or empty path returns
     * null.
     */
    public static JSONObject encodeThumbnail(String imgPath) {
        if (FP.empty(imgPath)) {
            tv.athena.klog.api.KLog.w("handleImgThumbnailToBase64", "[ReturnBase64ImgToWeb].imgPath is null");
            return null;
        }
        Bitmap bmp = null;
        ByteArrayOutputStream outStream = null;
        JSONObject result = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            bmp = BitmapFactory.decodeFile(imgPath, opts);
            opts.inJustDecodeBounds = false;
            tv.athena.klog.api.KLog.i("handleImgThumbnailToBase64", "[ReturnBase64ImgToWeb].Img origin  w=" + opts.outWidth + ",h=" + opts.outHeight);
            // Downsample by the smaller of the width and height ratios to 512px, at least 1
            int w_simple = opts.outWidth / 512;
            int h_simple = opts.outHeight / 512;
            // Example: 2048x1536 gives min(4, 3) = 3. A 400x300 image gives 0, which the check
            // below raises to 1, meaning no downsampling.
            int simple = w_simple < h_simple ? w_simple : h_simple;
            if (simple <= 0) {
                simple = 1;
            }
            opts.inSampleSize = simple;
            outStream = new ByteArrayOutputStream();
            bmp = BitmapFactory.decodeFile(imgPath, opts);
            if (imgPath.endsWith("jpg") || imgPath.endsWith("jpeg")) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            } else {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            }
            String base64Img = android.util.Base64.encodeToString(outStream.toByteArray(), android.util.Base64.NO_WRAP);
            tv.athena.klog.api.KLog.i("handleImgThumbnailToBase64", "[ReturnBase64ImgToWeb].Img now w=" + opts.outWidth + ",h=" + opts.outHeight + ",inSampleSize=" + opts.inSampleSize + ",base64Img.size=" + base64Img.length() + ",base64Img=" + base64Img.substring(0, 50));
            result = new JSONObject();
            result.put("thumbnail", base64Img);
            result.put("localFileName", imgPath);
            outStream.close();
            bmp.recycle();
        } catch (Throwable e) {
            if (outStream != null) {
                try {
                    outStream.flush();
                    outStream.close();
                } catch (IOException e1) {
                    tv.athena.klog.api.KLog.e("handleThumbnailRetToWeb", "[handleThumbnailRetToWeb].IOException=", e1);
                }
            }
            if (bmp != null) {
                bmp.recycle();
            }
            tv.athena.klog.api.KLog.e("handleThumbnailRetToWeb", "[handleThumbnailRetToWeb].e=" + e + ",imgs=" + imgPath, e);
            return result;
        }
        return result;
    }
}
