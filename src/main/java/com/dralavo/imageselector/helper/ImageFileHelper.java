/*
 * Static file and bitmap helpers for a media picker: cache file naming, choosing a public picture
 * directory, building a FileProvider uri, normalizing type flags, and correcting image
 * orientation. saveRotatedImage decodes through decodeSampledBitmap, which sizes the decode with
 * calculateInSampleSize, then rotates with rotateBitmap and writes the result back over the source
 * path. getExifRotation supplies the angle that saveRotatedImage expects.
 */
package com.dralavo.imageselector.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.dralavo.imageselector.ResourceConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageFileHelper {

    /**
     * Create a cached file, the file name will be created automatically
     *
     * @param context
     * @param type    image type, 1 to 4
     * @return file path
     */
    public static File createCacheFile(@NonNull Context context, int type) {
        String imageFileSuffix;
        // Every branch, including default, assigns a suffix, so no type value makes this method
        // fail.
        switch (type) {
            case 1:
                imageFileSuffix = "";
                break;
            case 2:
                imageFileSuffix = "";
                break;
            case 3:
                imageFileSuffix = "";
                break;
            case 4:
                imageFileSuffix = "";
                break;
            default:
                imageFileSuffix = "";
                break;
        }
        // The name is the current time formatted through SimpleDateFormat, with the suffix
        // appended.
        String imageFileName = new SimpleDateFormat("", Locale.CHINA).format(new Date()) + imageFileSuffix;
        // Files sit under a fixed subfolder of the app cache directory, which mkdirs creates on
        // first use. The returned File is only a path; no file is created here.
        File imageFile = new File(context.getCacheDir().getAbsolutePath() + File.separatorChar + "ri_resource_selector" + File.separatorChar + imageFileName);
        imageFile.getParentFile().mkdirs();

        return imageFile;
    }

    public static String getStorageDirPath() {
        // Tries the public Pictures directory first, then DCIM, then a CameraCache folder under
        // the external storage root. It returns null only when all three lookups give null.
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (file != null) {
            return file.getAbsolutePath();
        }
        //兼容性处理
        file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (file != null) {
            return file.getAbsolutePath();
        }
        file = Environment.getExternalStorageDirectory();
        if (file != null) {
            // The fallback folder is created with mkdirs before its path is returned.
            File path = new File(file.getAbsolutePath() + File.separator + "CameraCache" + File.separator);
            path.mkdirs();
            return path.getAbsolutePath();
        }
        return null;
    }


    /**
     * Gets uri
     *
     * @param context  context
     * @param file     file  This directory should be the root directory in {file_paths}
     * @param provider provider
     * @return uri
     */
    public static Uri getFileUri(Context context, Class<? extends FileProvider> provider, File file) {
        try {
            // Looks up the provider declared for this app's package to read its authority, so
            // callers pass the provider class instead of an authority string.
            ComponentName componentName = new ComponentName(context.getPackageName(),provider.getName());
            ProviderInfo pi = context.getPackageManager().getProviderInfo(componentName, 0);
            return FileProvider.getUriForFile(context, pi.authority, file);
        } catch (PackageManager.NameNotFoundException e) {
            // If the provider is not registered, the stack trace is printed and null is returned.
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Keeps only bits 1 and 2 of the flag value; for example, 7 becomes 3, while 4 throws because
     * neither bit is set.
     */
    public static int toSelectionType(int type) {
        int selectionType = 0;
        if ((type & 1) != 0) {
            selectionType |= 1;
        }
        if ((type & 2) != 0) {
            selectionType |= 2;
        }
        // Zero means no recognized bit was set, so the builder's type was never configured.
        if (selectionType == 0) {
            throw new InvalidParameterException("invalid type. You should call " + ResourceConfig.Builder.class.getSimpleName() + ".setType() method first.");
        }
        return selectionType;
    }


    /**
     * 获取图片旋转的角度
     *
     * @param filePath 文件的路径
     * @return 返回图片的角度 0 90 180 270
     */
    public static int getExifRotation(String filePath) {
        int rotate = 0;
        try {
            // Reads the EXIF orientation tag, treating a missing tag as normal; on an IOException
            // the angle stays 0.
            ExifInterface exifInterface = new ExifInterface(filePath);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                // Default falls through together with undefined and normal, so flipped or
                // transposed orientations also return 0.
                default:
                case ExifInterface.ORIENTATION_UNDEFINED:
                case ExifInterface.ORIENTATION_NORMAL:
                    rotate = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotate;

    }

    public static boolean saveRotatedImage(Context context, final String oldImageFilePath, int rotate) {

        try {
            // Default target bounds are 720 by 1280; when the runtime reports more than 100 MB of
            // total heap, the screen width and height are used instead.
            int newMaxSize = 1280;
            int newMinSize = 720;
            if (Runtime.getRuntime().totalMemory() > 100 * 1024 * 1024) {//避免oom， 使用系统分辨率参数
                newMinSize = context.getResources().getDisplayMetrics().widthPixels;
                newMaxSize = context.getResources().getDisplayMetrics().heightPixels;
            }
            Bitmap bitmap = decodeSampledBitmap(new File(oldImageFilePath), newMinSize, newMaxSize);
            Bitmap rotatedBitmap = rotateBitmap(bitmap, rotate);
            // The decoded source is freed right after rotation, and the rotated copy is compressed
            // as JPEG at quality 100 over the original path.
            bitmap.recycle();
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(oldImageFilePath));
            rotatedBitmap.recycle();
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 旋转图片，使图片保持正确的方向。
     *
     * @param bitmap  原始图片
     * @param degrees 原始图片的角度
     * @return Bitmap 旋转后的图片
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // 根据旋转角度，生成旋转矩阵
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            // The rotation is applied through createBitmap with filtering on, which returns a new
            // bitmap and leaves the input untouched.
            matrix.postRotate(degrees);

            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        // A null input gives a null result.
        return null;
    }

    /**
     * 对图片进行压缩，返回压缩后的图片
     *
     * @param imageFile image file
     * @param reqWidth  required width
     * @param reqHeight required height
     * @return Bitmap 压缩后的图片
     */
    private static Bitmap decodeSampledBitmap(File imageFile, int reqWidth,
                                              int reqHeight) {
        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills in only the image dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.toString(), options);
        // 计算inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // 第二次解析将inJustDecodeBounds设置为false，返回压缩后的图片
        options.inJustDecodeBounds = false;
        // The second pass decodes the pixels at the chosen sample size and returns null if the
        // file cannot be decoded.
        return BitmapFactory.decodeFile(imageFile.toString(), options);
    }

    /**
     * 计算图片的缩放值
     *
     * @param options   Options
     * @param reqWidth  required width
     * @param reqHeight required height
     * @return int 计算图片的缩放值 默认是1
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Doubles inSampleSize while both half dimensions, divided by it, still exceed the
        // request. For example, a 4000x3000 image with a 720x1280 request gives 2, because 1500/2
        // is no longer above 1280.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both height and width larger than the requested height and
            // width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }






    /**
     * 兼容老的使用ResourceConfig的类型值，未知的值按 1 处理。
     *
     * @param type type
     * @return 1, 2 or 3
     */
    public static int normalizeType(int type) {
        // Returns 1, 2 and 3 unchanged and maps every other value, including 0 and negatives, to
        // 1.
        switch (type) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 1;
        }
    }



}
