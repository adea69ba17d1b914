package tv.athena.util.file

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/** File chores: temp files, copies, deletes and saving bitmaps. */
object FileUtil {
    /**
     * A null or empty path gives false without touching the file system.
     */
    @JvmStatic
    fun isFileExist(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()

    /**
     * False for a null or empty path, and whenever File.delete fails, such as for a missing file
     * or a non-empty folder.
     */
    @JvmStatic
    fun deleteFile(path: String?): Boolean = !path.isNullOrEmpty() && File(path).delete()

    /** Collapses repeated separators, e.g. "//sdcard//a.jpg" to "/sdcard/a.jpg". */
    @JvmStatic
    fun normalizePath(path: String): String = path.replace(Regex("/+"), "/")

    /** The name's extension with its dot (".jpg"), or "" when it has none. */
    @JvmStatic
    fun getExtension(path: String?): String {
        // Only the last name part is searched, so a dot in a folder, as in "/a.b/c", gives "".
        val name = File(path ?: return "").name
        val dot = name.lastIndexOf('.')
        // "a.tar.gz" gives ".gz", and ".hidden" gives ".hidden".
        return if (dot < 0) "" else name.substring(dot)
    }

    /** The folder that holds the file. */
    @JvmStatic
    fun getParentPath(path: String): String = File(path).parent ?: ""

    /** Whether the file lies in the app's cache folder, where getTempFile puts files. */
    @JvmStatic
    fun isTempFile(context: Context, path: String?): Boolean =
        !path.isNullOrEmpty() && File(path).absolutePath.startsWith(context.cacheDir.absolutePath)

    @JvmStatic
    fun getTempFile(context: Context, name: String): File = File(context.cacheDir, name)

    @JvmStatic
    fun createFile(context: Context, name: String): File = getTempFile(context, name).apply {
        parentFile?.mkdirs()
        // An existing file is kept as it is.
        createNewFile()
    }

    @JvmStatic
    fun copyFile(src: String, dst: String): Boolean = try {
        File(dst).parentFile?.mkdirs()
        File(src).copyTo(File(dst), true)
        true
    } catch (e: Exception) {
        false
    }

    @JvmStatic
    @JvmOverloads
    fun saveBitmap(bitmap: Bitmap, path: String, format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG, quality: Int = 100): Boolean =
        try {
            File(path).parentFile?.mkdirs()
            // The stream is closed even when compress fails, and compress's result is returned.
            FileOutputStream(path).use { bitmap.compress(format, quality, it) }
        } catch (e: Exception) {
            false
        }
}
