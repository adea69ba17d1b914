/*
 * Turns image files on disk into Base64 strings for a web page. Each image is decoded at a reduced
 * sample size, re-compressed as JPEG or PNG, and Base64-encoded. The result is wrapped in a JSON
 * object with the data under thumbnail and the input path under localFileName.
 * encodeImagesToBase64Json passes each path to encodeImageToBase64 with a 1280 by 720 bound and
 * joins the successes into one JSON array string. encodeThumbnailToBase64 works alone, with a 512
 * divisor and quality 100. A failure is logged and yields null for that image.
 */
package tv.athena.live.component.business.activitybar.webview.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.athena.live.utils.AthliveLog;
import tv.athena.util.FP;
import android.util.Base64;

public class ImageBase64Encoder {
    //将图片转换为base64
    public static String encodeImagesToBase64Json(String[] imgsPath) {
        // A null or empty array, or one where every image fails, falls through to the empty string
        // rather than null.
        if (null != imgsPath && imgsPath.length > 0) {
            JSONArray jsonArry = new JSONArray();
            //最大宽,高
            final int reqw = 1280;
            final int reqh = 720;
            for (int i = 0; i < imgsPath.length; i++) {
                JSONObject imgJson = encodeImageToBase64(imgsPath[i], reqw, reqh);
                if (null != imgJson) {
                    jsonArry.put(imgJson);
                }
            }
            if (jsonArry.length() > 0) {
                AthliveLog.logInfo("handleImageToBase64JsonStr", "[handleImageToBase64JsonStr].imgSizes=" + jsonArry.length());
                return jsonArry.toString();
            }
        }
        return "";
    }

    //将图片转换为base64
    public static JSONObject encodeImageToBase64(String imgPath, int reqw, int reqh) {
        if (FP.empty(imgPath)) {
            AthliveLog.logWarn("handleImageToBase64", "[handleImageToBase64].imgPath is null");
            return null;
        }
        JSONObject retJson = null;
        ByteArrayOutputStream baos = null;
        int re_screenw = reqw;
        int re_screenh = reqh;
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true; //只读取图片大小
            // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and
            // returns no bitmap, so the second decodeFile call does the real decoding.
            bitmap = BitmapFactory.decodeFile(imgPath, options);
            options.inJustDecodeBounds = false;
            // Each side is divided by its bound, the smaller quotient is taken and clamped to at
            // least 1, and Math.max on the bounds prevents division by zero. Example: 4000 by 3000
            // gives min(3, 4) = 3, while 1000 by 500 gives 0, clamped to 1, so the image is
            // decoded at full size.
            options.inSampleSize = Math.max(Math.min(options.outWidth / Math.max(re_screenw, 1), options.outHeight / Math.max(re_screenh, 1)), 1);
            AthliveLog.logInfo("handleImageToBase64", "[handleImageToBase64].Img origin  w=" + options.outWidth + ",h=" + options.outHeight
                    + ",reqw=" + re_screenw + ",reqh=" + re_screenh + ",simple=" + options.inSampleSize);
            baos = new ByteArrayOutputStream();

            bitmap = BitmapFactory.decodeFile(imgPath, options);

            String Type = null;
            // The text after the last dot is the extension, and with no dot the whole path is
            // used. A path ending in a dot leaves Type null. Example: photo.JPG gives JPG, which
            // matches case-insensitively and selects JPEG.
            int lastdotpos = imgPath.lastIndexOf(".") + 1;
            if (lastdotpos < imgPath.length()) {
                Type = imgPath.substring(lastdotpos, imgPath.length());
            }
            if (!FP.empty(Type) && (Type.equalsIgnoreCase("jpg") || Type.equalsIgnoreCase("jpeg"))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            } else {
                // Any other or missing extension is written as PNG, which is lossless, so the
                // quality 80 has no effect there.
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
            }

            byte[] imgBytes = baos.toByteArray();
            // Flag 2 is Base64.NO_WRAP, so the encoded string has no line breaks.
            String base64Image = Base64.encodeToString(imgBytes, 2);
            AthliveLog.logInfo("handleImageToBase64", "[handleImageToBase64].Img now w=" + options.outWidth + ",h=" + options.outHeight
                    + ",inSampleSize=" + options.inSampleSize + ",base64Img.size=" + base64Image.length() + ",base64Img=" + base64Image.substring(0, 50));

            retJson = new JSONObject();
            retJson.put("thumbnail", base64Image); //缩略图base64
            retJson.put("localFileName", imgPath);
            baos.close();
            bitmap.recycle();
            return retJson;
        } catch (Throwable e) {
            if (null != baos) {
                try {
                    baos.flush();
                    baos.close();
                } catch (IOException e1) {
                    AthliveLog.logErrorWithThrowable("handleImageToBase64", "[handleImageToBase64].IOException=", e1);
                }
            }
            if (null != bitmap) {
                bitmap.recycle();
            }
            AthliveLog.logErrorWithThrowable("handleImageToBase64", "[handleImageToBase64].e=" + e + ",imgs=" + imgPath, e);
        }
        // Reached only through the catch, so this is null unless the failure came after the JSON
        // object was created.
        return retJson;
    }

    public static JSONObject encodeThumbnailToBase64(String imgPath) {
        if (FP.empty(imgPath)) {
            AthliveLog.logWarn("handleImgThumbnailToBase64", "[ReturnBase64ImgToWeb].imgPath is null");
            return null;
        }
        JSONObject retJson = null;
        ByteArrayOutputStream baos = null;
        int IMAGE_MAX_SIZE = 512;//最大缩放宽带
        int inSampleSize = 1;
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true; //只读取图片大小
            bitmap = BitmapFactory.decodeFile(imgPath, options);
            options.inJustDecodeBounds = false;

            //判断是否需要压缩图片，如果原始图片的长或宽比要求的大，进行压缩
            AthliveLog.logInfo("handleImgThumbnailToBase64", "[ReturnBase64ImgToWeb].Img origin  w=" + options.outWidth + ",h=" + options.outHeight);
            // Both sides are divided by 512, the smaller quotient is kept, and 0 is clamped to 1.
            // Example: 2048 by 1024 gives min(4, 2) = 2, and 300 by 200 gives 0, so it becomes 1.
            int ww = options.outWidth / IMAGE_MAX_SIZE;
            int wh = options.outHeight / IMAGE_MAX_SIZE;
            inSampleSize = ww >= wh ? wh : ww;
            if (inSampleSize <= 0) {
                inSampleSize = 1;
            }
            options.inSampleSize = inSampleSize;
            baos = new ByteArrayOutputStream();
            bitmap = BitmapFactory.decodeFile(imgPath, options);

            // Unlike encodeImageToBase64, this extension test is case-sensitive, so a.JPG is
            // written as PNG, and quality is 100.
            if (imgPath.endsWith("jpg") || imgPath.endsWith("jpeg")) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            } else {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            }

            byte[] imgBytes = baos.toByteArray();
            String base64Image = Base64.encodeToString(imgBytes, 2);
            AthliveLog.logInfo("handleImgThumbnailToBase64", "[ReturnBase64ImgToWeb].Img now w=" + options.outWidth + ",h=" + options.outHeight
                    + ",inSampleSize=" + options.inSampleSize + ",base64Img.size=" + base64Image.length() + ",base64Img=" + base64Image.substring(0, 50));

            retJson = new JSONObject();
            retJson.put("thumbnail", base64Image); //缩略图base64
            retJson.put("localFileName", imgPath);
            baos.close();
            bitmap.recycle();
            return retJson;
        } catch (Throwable e) {
            if (null != baos) {
                try {
                    baos.flush();
                    baos.close();
                } catch (IOException e1) {
                    AthliveLog.logErrorWithThrowable("handleThumbnailRetToWeb", "[handleThumbnailRetToWeb].IOException=", e1);
                }
            }
            if (null != bitmap) {
                bitmap.recycle();
            }
            AthliveLog.logErrorWithThrowable("handleThumbnailRetToWeb", "[handleThumbnailRetToWeb].e=" + e + ",imgs=" + imgPath, e);
        }
        return retJson;
    }
}
