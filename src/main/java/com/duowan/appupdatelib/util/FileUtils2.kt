/*
 * Prepares the folder for downloaded packages, builds file handles inside it, checks a download
 * against the expected MD5 and empties the folder. Each public entry finds its folder through
 * ensureUpdateDir, which asks getCacheFile for the external storage root or the app cache dir and
 * creates the folder if it is missing. resolveInDir then keeps the final name inside that folder.
 * The shared flags are set only by updateStorageState, and getCacheFile reads extAvailable, so the
 * chosen root can depend on whether updateStorageState ran first.
 */
package com.duowan.appupdatelib.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import com.duowan.appupdatelib.UpdateManager
import com.duowan.appupdatelib.bean.UpdateEntity
import com.duowan.appupdatelib.logs.DelegatingLogger
import java.io.File
import java.io.IOException

object FileUtils2 {
    /**
     * Both flags are false until updateStorageState runs; extWriteable is only logged, while
     * extAvailable steers getCacheFile when external storage is removable.
     */
    private var extWriteable = false
    private var extAvailable = false
    /**
     * An empty name becomes default.apk, for example when getApkFileName found no separator. The
     * file is only resolved here, not created.
     */
    fun getDownloadApk(cacheDir: String, pApkFileName: String): File {
        DelegatingLogger.i("FileUtils", "getDownloadApk fileName:$pApkFileName")
        val fileName = pApkFileName.ifEmpty { "default.apk" }
        val mUpdateDir = ensureUpdateDir(UpdateManager.getContext(), cacheDir)
        return resolveInDir(mUpdateDir, fileName)
    }

    /**
     * Returns base/name when its canonical form lies under the canonical base; otherwise it falls
     * back to the last segment of name. So pkg/a.apk stays pkg/a.apk, ../x.apk becomes x.apk, and
     * .. or an empty name becomes default.apk. A null base resolves against the current directory.
     */
    private fun resolveInDir(base: File?, name: String): File {
        val baseDir = (base ?: File("")).canonicalFile
        val target = File(base, name).canonicalFile
        // Appending the separator makes a sibling such as basex/... fail the prefix test, and a
        // name that resolves to the base itself is rejected too.
        if (target.path.startsWith(baseDir.path + File.separator)) {
            return File(base, name)
        }
        val shortName = File(name).name.takeUnless { it.isEmpty() || it == "." || it == ".." }
            ?: "default.apk"
        return File(base, shortName)
    }

    /**
     * Returns the folder even when creating it failed. It is null only when getCacheFile throws,
     * and callers pass that null on to resolveInDir.
     */
    private fun ensureUpdateDir(context: Context, dir: String): File? {
        var f: File? = null
        try {
            f = getCacheFile(context, dir)
            // mkdirs runs only when the folder is missing; an existing folder goes straight to the
            // success log.
            if (!f?.exists()!! && !f.mkdirs()) {
                DelegatingLogger.e(
                    "FileUtils",
                    "Can't create update dir " + f?.absolutePath
                )
            } else {
                DelegatingLogger.i(
                    "FileUtils",
                    "ensureUpdateDir mUpdateDir : " + f?.absolutePath
                )
            }
        } catch (e: Exception) {
            DelegatingLogger.e("FileUtils", "Set update dir error", e)
        }
        return f
    }

    /**
     * The name is joined as a direct child of the chosen root, either the external storage root or
     * context.cacheDir.
     */
    private fun getCacheFile(context: Context, name: String): File {
        val cacheDirPath: String
        DelegatingLogger.i(
            "FileUtils",
            "extAvailable = $extAvailable,extWriteable = $extWriteable"
        )
        // External storage is used only when it is mounted and WRITE_EXTERNAL_STORAGE is granted.
        // Even then it also needs extAvailable set by updateStorageState or non-removable storage;
        // every other case uses the internal cache dir.
        cacheDirPath =
            if ((Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) && hasWritePermission(
                    context
                )
            ) {
                if (extAvailable || !isExternalStorageRemovable()) {
                    val cacheDir = getExternalCacheDir()
                    cacheDir.path
                } else {
                    val cacheDir: File = context.cacheDir
                    cacheDir.path
                }
            } else {
                val cacheDir: File = context.cacheDir
                cacheDir.path
            }
        DelegatingLogger.i("FileUtils", "getCacheDir:$cacheDirPath")
        return File(cacheDirPath + File.separator + name)
    }

    /**
     * 返回外部存储的根目录
     */
    private fun getExternalCacheDir(): File {
        // This is the external storage root itself, not an app-specific cache folder.
        val dataDir = Environment.getExternalStorageDirectory()
        val path = "${dataDir.path}"
        return File(path)
    }

    private fun isExternalStorageRemovable(): Boolean {
        //Android2.3以下默认sdcard可移除
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            Environment.isExternalStorageRemovable()
        } else true
    }

    /**
     * Checks the grant of the calling process or this one; without it getCacheFile falls back to
     * internal storage.
     */
    private fun hasWritePermission(context: Context): Boolean {
        val permission = "android.permission.WRITE_EXTERNAL_STORAGE"
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Both flags change together under the object lock. Mounted sets both true, read-only sets
     * only extAvailable, and any other state clears both.
     */
    @Synchronized
    fun updateStorageState() {
        val state: String? = Environment.getExternalStorageState()

        when (state) {
            Environment.MEDIA_MOUNTED -> {
                extAvailable = true
                extWriteable = true
            }
            Environment.MEDIA_MOUNTED_READ_ONLY -> {
                extAvailable = true
                extWriteable = false
            }
            else -> {
                extAvailable = false
                extWriteable = false
            }
        }
    }

    /**
     * Returns true only when the file exists, its MD5 can be computed and it matches the expected
     * hash ignoring case. A mismatch also reports download error 505, while a missing file or a
     * read failure only logs.
     */
    fun isValidUpdateFile(updateEntity: UpdateEntity, apkFile: File?): Boolean {
        if (apkFile == null || !apkFile.exists()) {
            DelegatingLogger.i("FileUtils", "apkFile=" + apkFile + " not exists")
            return false
        }
        var md5String: String = try {
            MD5Utils.getFileMD5String(apkFile)
        } catch (e: IOException) {
            DelegatingLogger.i("FileUtils", "GetFileMD5String error " + e.message)
            return false
        }
        val md5Same: Boolean = updateEntity.getMd5().equals(md5String, ignoreCase = true)
        DelegatingLogger.i(
            "FileUtils",
            "UpdateService.isValidUpdateFile, update = $apkFile, md5 same = $md5Same"
        )
        if (!md5Same) {
            DelegatingLogger.i(
                "FileUtils",
                "UpdateService.isValidUpdateFile, file = " + apkFile.path + ", length = " + apkFile
                    .length() + ", info.md5 = " + updateEntity.getMd5() + ", file md5 = " + md5String
            )
            ResultReport.reportDownloadError(505)
        }
        return md5Same
    }

    /**
     * Splits path at its first separator into folder and file. pkg/a.apk gives folder pkg and file
     * a.apk, and with no separator the folder is defaultDir and the whole path is the file name.
     */
    @Throws(Exception::class)
    fun getApkFile(path: String): File? {
        val firstDir: String = getFirstDir(path) ?: "defaultDir"
        val fileName = getFileName(path) ?: "update.apk"
        return createFile(firstDir, fileName)
    }

    fun getFirstDir(filePath: String): String? {
        return if (filePath.isEmpty()) {
            null
        } else {
            val index = filePath.indexOf(File.separatorChar)
            if (index != -1) {
                filePath.substring(0, index)
            } else {
                null
            }
        }
    }

    /**
     * For a non-null string it never returns null, because indexOf gives -1 and adding 1 keeps the
     * whole string. a/b/c.apk gives b/c.apk.
     */
    fun getFileName(s: String?): String? {
        return s?.substring(s.indexOf(File.separator) + 1)
    }

    /**
     * Resolves name inside the folder for dir and creates an empty file when it is missing. An
     * existing file is returned with its content kept, null comes back only when createNewFile
     * returns false, and IO errors propagate.
     */
    @Throws(Exception::class)
    fun createFile(dir: String, name: String): File? {
        var file: File? = null
        file = resolveInDir(ensureUpdateDir(UpdateManager.getContext(), dir), name)
        if (!file.exists()) {
            if (!file.createNewFile()) {
                file = null
            }
        }
        DelegatingLogger.i("FileUtils", "createFileOnSD: success")
        return file
    }

    /**
     * Calling ensureUpdateDir creates the folder if it is missing. Only its direct children are
     * deleted: the folder itself is kept, and non-empty subfolders survive because File.delete
     * does not remove them.
     */
    fun clearCacheDir(cacheDir: String) {
        val mUpdateDir = ensureUpdateDir(UpdateManager.getContext(), cacheDir)
        if (mUpdateDir != null) {
            if (mUpdateDir.exists()) {
                if (mUpdateDir.isDirectory) {
                    val files: Array<File> = mUpdateDir.listFiles()
                    for (file in files) {
                        file.delete()
                    }
                }
            }
        }
    }
}
