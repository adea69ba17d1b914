/*
 * Decodes image files into bitmaps sized for the screen and can rotate them to match their EXIF
 * orientation. loadBitmap and loadScaledBitmap share one path. A bounds-only decode fills the
 * options with the image size, calculateSampleSize picks an integer downsampling factor (checked
 * with isOversize), and a second decode produces RGB_565 pixels. rotateBitmap then applies the
 * orientation when asked. Both loaders return null for an empty path, a missing file, or a decode
 * that runs out of memory.
 */
package com.dorvarex.datinglive.photopick;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.dorvarex.datinglive.framework.common.AppConfig2;

import java.io.File;

import tv.athena.util.common.ScreenUtils;

public class BitmapUtils {

    public static Bitmap loadBitmap(String path, boolean needRotate) {
        if (path == null || path.length() == 0) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        // With inJustDecodeBounds set, this first decode only reads the width and height into opt
        // and allocates no pixels; the sample size below depends on those values.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), opt);
        // The target is the full screen width and height, so on a 1080x1920 screen a 4000x3000
        // photo gets sample size 2 (see calculateSampleSize).
        opt.inSampleSize = calculateSampleSize(opt, ScreenUtils.getScreenWidth(AppConfig2.getAppContext()),
                ScreenUtils.getScreenHeight(AppConfig2.getAppContext()));
        // This must be reset before the real decode, or the second call would again return no
        // bitmap.
        opt.inJustDecodeBounds = false;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(file.getPath(), opt);
        } catch (OutOfMemoryError e) {
            System.gc();
        }
        if (needRotate) {
            return rotateBitmap(path, bitmap);
        }
        return bitmap;
    }

    public static Bitmap loadScaledBitmap(String path, boolean needRotate) {
        if (path == null || path.length() == 0) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), opt);
        // Works like loadBitmap but aims at 30% of each screen side, for example 324x576 on a
        // 1080x1920 screen, so larger factors are chosen.
        opt.inSampleSize = calculateSampleSize(opt, (int) (ScreenUtils.getScreenWidth(AppConfig2.getAppContext()) * 0.3f),
                (int) (ScreenUtils.getScreenHeight(AppConfig2.getAppContext()) * 0.3f));
        opt.inJustDecodeBounds = false;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(file.getPath(), opt);
        } catch (OutOfMemoryError e) {
            System.gc();
        }
        if (needRotate) {
            return rotateBitmap(path, bitmap);
        }
        return bitmap;
    }

    /**
     * Starts from the smaller of the rounded height and width ratios, then raises the factor by
     * one until the decoded pixel count is at most twice reqWidth*reqHeight and isOversize finds
     * no side above 4096. Trace: 4000x3000 against 1080x1920 gives ratios 4 and 2, so the start is
     * 2; 12,000,000/4 = 3,000,000 ≤ 4,147,200 and 2000 ≤ 4096, so 2 is returned. Images no larger
     * than the request on either side return 1.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth,
                                          int reqHeight) {
        int inSampleSize = 1;
        final int height = options.outHeight;
        final int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            final int maxBitmapByte = 2; //符合降采样要求的最大内存
            float baseMemory = (float) (reqWidth * reqHeight);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            // Rounding gives 0 when a side is under half the target, as in round(0.4), so the
            // factor is clamped to 1 and the division below stays valid.
            if (inSampleSize <= 0) {
                inSampleSize = 1;
            }
            // Each pass only grows the factor, which shrinks both the pixel quotient and the
            // divided sides, until both limits hold.
            while (true) {
                float currMemory = (float) (width * height) /
                        (float) (inSampleSize * inSampleSize);
                if (currMemory <= baseMemory * maxBitmapByte) {
                    if (!isOversize(inSampleSize, width, height)) {
                        break;
                    }
                }
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * Reads the EXIF orientation tag from the file at src and rotates the bitmap through a Matrix
     * by the angle chosen in the switch; unlisted tags leave the angle at 0. Any exception,
     * including one from a null bitmap after a failed decode or from an unreadable file, returns
     * the input bitmap unchanged.
     */
    public static Bitmap rotateBitmap(String src, Bitmap bitmap) {
        try {
            ExifInterface exif = new ExifInterface(src);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int rotate = 0;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    rotate = 45;
                    break;
                default:
                    break;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, false);
        } catch (Exception e) {
            return bitmap;
        }
    }

    /**
     * 是否超过限定的大小
     */
    public static boolean isOversize(int sized, int width, int height) {
        final int max_bitmap_size = 4096;
        // Sample sizes above 2 are rounded down to even before dividing, so 3 becomes 2 and 5
        // becomes 4; the result is true when either divided side still exceeds 4096.
        int ensureinSampleSize = (sized > 2 ? (sized / 2 * 2) : sized);
        return width / ensureinSampleSize > max_bitmap_size || height / ensureinSampleSize > max_bitmap_size;
    }
}
