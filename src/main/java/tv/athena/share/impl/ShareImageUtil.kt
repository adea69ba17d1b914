/*
 * Loads share images from http or https URLs, or from other URIs through the ContentResolver, and
 * downsamples them by powers of two so the longest side is near a given maximum. Both decoding
 * paths first read only the image bounds, then derive inSampleSize through calculateSampleSize and
 * decode again. saveImage feeds the loaded bitmap to saveToLocal, which writes it under an app
 * folder on external storage only when storage is mounted and write permission is granted. Both
 * blocking entry points run their work on the caller's thread.
 */
package tv.athena.share.impl

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import tv.athena.klog.api.KLog
import tv.athena.util.AppContext

/**
 * des:share工具类
 *
 */
internal object ShareImageUtil {

    private var TAG = "ShareCommonUtil"
    /**
     * Built once when the object initializes, from the external storage path and
     * AppContext.appDirName, with a trailing slash so file names can be appended directly.
     */
    private val rootDir = Environment.getExternalStorageDirectory().path + "/" + AppContext.appDirName + "/"

    // 图片会存到这个路径下
    private val shareDir =
        rootDir + "YYAthenaShare/"
    private const val imageTag = "AthenaShareImage"

    /**
     * Scans the whole installed-package list linearly and returns false when the list is null or
     * has no exact name match.
     */
    @JvmStatic
    fun isPackageInstalled(packageName: String): Boolean {
        val context = AppContext.getContext()
        val pInfo = context.packageManager.getInstalledPackages(0)
        if (pInfo != null) {
            for (i in pInfo.indices) {
                if (pInfo[i].packageName == packageName) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * @param uri 图片地址
     * @param maxSize bitmap最大边长
     */
    fun loadBitmapAsync(uri: Uri, maxSize: Int): Bitmap? {
        // runBlocking with async runs loadBitmap inside runBlocking's own event loop on the
        // calling thread, so any network or disk I/O blocks that thread until the bitmap is ready.
        return runBlocking {
            async {
                loadBitmap(uri, maxSize)
            }.await()
        }
    }

    /**
     * @param uri 图片地址
     * @param size bitmap最大边长
     * @param fileName 图片保存的本地文件名
     */
    fun saveImage(uri: Uri, size: Int, fileName: String): File? {
        // Yields null when loading fails, otherwise whatever saveToLocal returns, which may also
        // be null.
        return runBlocking {
            val deferred = async {
                val bitmap = loadBitmap(uri, size)
                bitmap?.run { saveToLocal(bitmap, fileName) }
            }
            deferred.await()
        }
    }

    fun loadBitmap(uri: Uri, maxSize: Int): Bitmap? {
        // Only http and https go through HttpURLConnection. Any other scheme, such as content or
        // file, is opened through the ContentResolver.
        return if (uri.scheme == "https" || uri.scheme == "http") {
            // 网络图片
            val stream = openStream(URL(uri.toString()))
            // The whole response body is read into memory so decodeSampled can decode the same
            // bytes twice.
            if (stream != null) decodeSampled(stream.use { it.readBytes() }, maxSize) else null
        } else {
            //本地图片
            val contentResolver = AppContext.getContext().contentResolver
            val inputStream = contentResolver.openInputStream(uri)
            // First pass: with inJustDecodeBounds, only outWidth and outHeight are filled and no
            // pixels are allocated.
            var options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
                inDither = true
                inPreferredConfig = Bitmap.Config.ARGB_8888
            }

            BitmapFactory.decodeStream(inputStream, null, options)
            inputStream.close()
            // A value of -1 means the bounds could not be decoded, so the method returns null.
            if (options.outWidth != -1 && options.outHeight != -1) {
                // bitmap的原始最大边长
                val size =
                    if (options.outHeight > options.outWidth) options.outHeight else options.outWidth

                // Calculate inSampleSize
                // 计算采样率

                // 图片最大边长大于maxSize时进行压缩
                var scale = if (size > maxSize) (size / maxSize).toDouble() else 1.0

                options = BitmapFactory.Options()
                // The scale uses integer division, so maxSize must be positive. For example, 3000
                // / 1080 gives 2, so the sample size is 2 and the result is 1500 px. 2000 / 1080
                // gives 1, so the image stays at 2000 px.
                options.inSampleSize = calculateSampleSize(scale)
                options.inDither = true
                options.inPreferredConfig = Bitmap.Config.ARGB_8888
                // The first stream was consumed by the bounds pass and closed, so the URI is
                // opened again for the pixel decode.
                val inputStream2 = contentResolver.openInputStream(uri)
                val bitmap = BitmapFactory.decodeStream(inputStream2, null, options)
                inputStream2.close()
                return bitmap
            } else {
                return null
            }
        }
    }

    fun openStream(url: URL): InputStream? {
        val conn = url.openConnection() as HttpURLConnection
        conn.connectTimeout = 5000
        conn.requestMethod = "GET"
        // HttpURLConnection.getInputStream throws IOException for error responses, so those reach
        // the caller instead of producing null. A null return only covers other non-200 codes.
        val inputStream = conn.inputStream
        return if (conn.responseCode == HttpURLConnection.HTTP_OK) {
            inputStream
        } else {
            null
        }
    }

    /**
     * Reuses one Options object, so inJustDecodeBounds must be reset before the second decode.
     * Undecodable bytes leave the size at -1, which gives a scale of 1.0, and the second decode
     * then returns null.
     */
    private fun decodeSampled(bytes: ByteArray, maxSize: Int): Bitmap? {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
        val size = Math.max(options.outWidth, options.outHeight)
        val scale = if (size > maxSize) (size / maxSize).toDouble() else 1.0
        options.inJustDecodeBounds = false
        options.inSampleSize = calculateSampleSize(scale)
        options.inDither = true
        options.inPreferredConfig = Bitmap.Config.ARGB_8888
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
    }

    /**
     * Floors the scale, then keeps its highest power of two. For example, 3.0 becomes 2 and 5.9
     * becomes 4. Zero yields 1.
     */
    private fun calculateSampleSize(scale: Double): Int {
        val floor = Math.floor(scale)
        val findHighestBit = Integer.highestOneBit(floor.toInt())
        return if (findHighestBit == 0) 1 else findHighestBit
    }

    fun toPngBytes(bmp: Bitmap, recycle: Boolean): ByteArray {
        val baos = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos)
        // The bitmap is recycled only after compress has finished reading it. Callers must not use
        // it afterwards when recycle is true.
        if (recycle) bmp.recycle()
        val bytes = baos.toByteArray()
        try {
            baos.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bytes
    }

    private fun saveToLocal(bitmap: Bitmap, name: String): File? {
        KLog.info(TAG, "saveToLocal bitmap")
        if (!isExternalStorageReady()) {
            return null
        }

        val file = File(shareDir + name + ".jpg")
        try {

            // An existing file is deleted and recreated below. Otherwise rootDir and shareDir are
            // created one level at a time with mkdir, which needs rootDir's parent to exist. A
            // failure here is only logged, and the write is still attempted.
            if (file.exists()) {
                file.delete()
            } else {
                val dir = File(rootDir)
                if (!dir.exists()) {
                    dir.mkdir()
                }
                val shareFile = File(shareDir)
                if (!shareFile.exists()) {
                    shareFile.mkdir()
                }
            }
        } catch (e: Exception) {
            KLog.error(TAG, "create image dir fail", e)
        }

        var fileOutputStream: FileOutputStream? = null
        try {
            if (!file.exists()) {
                file.createNewFile()
            }
            KLog.info(TAG, "saveToLocal bitmap begin")
            fileOutputStream = FileOutputStream(file)
            // If compress returns false, the stream is closed in finally and the file is still
            // returned.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                fileOutputStream.flush()
                fileOutputStream.close()
            }
        } catch (e: Exception) {
            KLog.error(TAG, "save image fail: $name", e)
            return null
        } finally {
            try {
                fileOutputStream?.close()
            } catch (e: Exception) {
                //吃掉异常
                //关闭流发生异常
                KLog.info(TAG, "close File error!")
            }

        }

        return file
    }

    private fun isExternalStorageReady(): Boolean {
        var externalStorageState = ""
        try {
            // The state defaults to an empty string, so an exception makes the mounted check fail
            // and the method return false.
            externalStorageState = Environment.getExternalStorageState()
        } catch (ignored: Exception) {
            KLog.error(TAG, "getExternalStorageState error.", ignored)
        }

        return Environment.MEDIA_MOUNTED == externalStorageState && hasWritePermission()
    }

    private fun hasWritePermission(): Boolean {
        val context = AppContext.getContext()
        // checkCallingOrSelfPermission also grants when the app itself holds
        // WRITE_EXTERNAL_STORAGE, not only the IPC caller.
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

}
