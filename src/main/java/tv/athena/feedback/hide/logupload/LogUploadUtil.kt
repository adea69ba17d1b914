/*
 * Gathers local log files into one compressed package for feedback upload, and saves feedback
 * bitmaps to disk. collectLogBySize drives the log flow. fillAppLogs2 picks files within a
 * temp-space budget, and LogCompressor unpacks archives into the temp directory. Name clashes
 * between loose logs and unpacked files are resolved by renaming, and everything is compressed
 * into logPath before the temp directory is deleted. sdFreeSize gates the run on external storage
 * space, and deleteDir does the recursive cleanup. saveBitmap stands apart and is marked for
 * worker threads because it writes files.
 */
package tv.athena.feedback.hide.logupload

import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import androidx.annotation.WorkerThread
import java.io.File
import java.io.FileOutputStream
import java.util.regex.Pattern
import tv.athena.feedback.hide.logupload.logcompress.LogCompressor
import tv.athena.klog.api.KLog
import tv.athena.util.FP
import tv.athena.util.file.FileUtil

object LogUploadUtil {
    /** Feedback images of this size or more are scaled down before upload: MAX_IMAGE_SIZE MiB. */
    fun getMaxFileSize(): Long = LogUploadTask.MAX_IMAGE_SIZE * 1024L * 1024

    var maxFileSize = 3 * 1024 * 1024
        private set
    private var logTag = "feedback_LogUploadUtil"

    private var pngSuffix = ".png"
    private var jpgSuffix = ".jpg"
    private var webpSuffix = ".webp"

    /**
     * Estimated compressed-to-raw size for plain logs; fillAppLogs2 charges each plain log this
     * fraction of its length, so a 10 MiB log costs 1.5 MiB of budget.
     */
    private var compressRatio = 0.15f
    private var hourRegexText = "[0-9]{4}_[0-9]{2}_[0-9]{2}_[0-9]{2}"
    private var minuteRegexText = "[0-9]{4}_[0-9]{2}_[0-9]{2}_[0-9]{2}_[0-9]{2}"
    private val hourFormat = "yyyy_MM_dd_HH"
    private val minuteFormat = "yyyy_MM_dd_HH_mm"
    private val hourRegex: Pattern = Pattern.compile(hourRegexText)
    private val minuteRegex: Pattern = Pattern.compile(minuteRegexText)
    private val minuteLogRegexText = ".*[0-9]{4}_[0-9]{2}_[0-9]{2}_[0-9]{2}_[0-9]{2}.*"
    /**
     * Must match the whole name: Android_ followed somewhere by a dash-separated date-time;
     * archives named this way are deleted rather than unpacked.
     */
    private val androidLogRegex = Regex("Android_.*[0-9]{4}-[0-9]{2}-[0-9]{2}-[0-9]{2}-[0-9]{2}-[0-9]{2}.*")

    /**
     * 返回sd卡剩余空间
     */
    private val sdFreeSize: Long
        get() {
            val sdDir = Environment.getExternalStorageDirectory()
            val sf: StatFs
            val blockSize: Long
            val freeBlocks: Int
            try {
                // Free bytes are available blocks times block size, and the Long multiply widens
                // the Int count. Any failure yields 0, which makes collectLogBySize give up.
                sf = StatFs(sdDir.path)
                blockSize = sf.blockSize.toLong()
                freeBlocks = sf.availableBlocks
            } catch (e: Throwable) {
                KLog.error(logTag, "sdFreeSize error ", e)
                return 0
            }
            return freeBlocks * blockSize
        }



    /**
     * 递归删除文件夹
     */
    fun deleteDir(dir: File): Boolean {
        // Depth-first, so children go first and the directory is empty when its own delete runs.
        // It stops at the first failure and leaves the rest in place; a plain file is just
        // deleted.
        if (dir.isDirectory) {
            // list() returning null is treated as a failure.
            val children = dir.list()
                    ?: return false
            for (i in children.indices) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
        }
        // 目录此时为空，可以删除
        return dir.delete()
    }

    /**
     * 保存图片
     */
    @WorkerThread
    fun saveBitmap(bitmap: Bitmap?, name: String, parentPath: String,
                   format: CompressFormat?): String {
        var fileName = name
        val mFormat = format ?: CompressFormat.JPEG
        // Appends the format's suffix unless the name's tail from its first dot already equals it.
        // With JPEG, 'shot' becomes 'shot.jpg', 'shot.jpg' stays, and 'shot.png' becomes
        // 'shot.png.jpg'. Formats other than these three leave the name unchanged.
        if (!TextUtils.isEmpty(fileName)) {
            var extension = ""
            val index = fileName.indexOf(".")
            if (index != -1) {
                extension = fileName.substring(index, fileName.length)
            }
            when (mFormat) {
                CompressFormat.JPEG -> if (jpgSuffix != extension) {
                    fileName += jpgSuffix
                }
                CompressFormat.PNG -> if (pngSuffix != extension) {
                    fileName += pngSuffix
                }
                CompressFormat.WEBP -> if (webpSuffix != extension) {
                    fileName += webpSuffix
                }
                else -> {
                }
            }
        }
        // Checked after naming; a null or recycled bitmap or an empty parent path returns an empty
        // string, as does any exception below.
        if (bitmap == null || bitmap.isRecycled || FP.empty(parentPath)) {
            KLog.error(logTag, "[saveImg] wrong params, parentPath: $parentPath", null)
            return ""
        }
        var e: Exception? = null
        var path = ""
        try {
            val parentFile = File(parentPath)
            if (!parentFile.exists()) {
                // mkdir creates only the last level, so the parent of parentPath must already
                // exist.
                parentFile.mkdir()
            }
            val file = File(parentFile, fileName)
            if (file.exists()) {
                // Removing the old file first makes the new image fully replace it.
                file.delete()
            }
            val out = FileOutputStream(file)
            // Quality 80 applies to the lossy formats; PNG ignores it.
            bitmap.compress(mFormat, 80, out)
            out.flush()
            out.close()
            path = file.absolutePath
        } catch (ex: Exception) {
            e = ex
        }
        return if (e != null) {
            KLog.error(logTag, "save error", e)
            ""
        } else {
            KLog.debug(logTag, "[saveImg] path: %s", path)
            path
        }
    }

    /**
     * @param tempDir      压缩文件
     * @param files        要打包的日志文件
     * @param logPath      最终压缩文件的存放目录
     * @return 最终压缩文件
     */
    fun collectLogBySize(tempDir: String, files: Array<File>?, logPath: String): String? {
        // Returns null when there are no input files, free space is short, compression fails, or
        // nothing is left to compress.
        val appLogFiles = ArrayList<File>()
        if (!fillAppLogs2(appLogFiles, files)) {
            KLog.error(logTag, "collectLogBySize !fillAppLogs(appLogFiles, logUploadTask)", null)
            return null
        }
        val sdFreeSize = sdFreeSize
        // Free space must exceed ten times the temp budget (LONGEST_TEMP_DIR_SIZE MiB × 10); a
        // failed sdFreeSize read reports 0 and stops here.
        if (sdFreeSize <= LogUploadTask.LONGEST_TEMP_DIR_SIZE * 1024 * 1024 * 10) {
            KLog.error(logTag, "collectLogBySize getSDFreeSize = $sdFreeSize <= ${LogUploadTask.LONGEST_TEMP_DIR_SIZE * 1024 * 1024 * 10}", null)
            return null
        }
        val fileList = ArrayList<File>()
        if (appLogFiles.isNotEmpty()) {
            for (file in appLogFiles) {
                val fileName = file.name
                // Plain logs are taken as they are; archives are checked and then unpacked into
                // tempDir.
                if (!isLogArchive(fileName)) {
                    fileList.add(file)
                }
                else {
                    try {

                        // Archives under 200 bytes are deleted and skipped.
                        if (file.length() < 200) {
                            file.delete()
                            continue
                        }

                        if (file.name.matches(androidLogRegex)) {
                            FileUtil.deleteFile(file.absolutePath)
                            KLog.error(logTag, "collectLogBySize delete uploaded file ${file.absolutePath}", null)
                            continue
                        }

                        // An archive that throws is logged and skipped, and the loop goes on.
                        LogCompressor.getInstance().decompressFile(file, tempDir)

                    } catch (e: Exception) {
                        KLog.error(logTag, "collectLogBySize ", e)
                    }
                }

            }
        }

        val logDir = File(tempDir)

        logDir.listFiles()?.let {  list ->

            array@for (file in list) {

                // tempDir now holds the unpacked files. One whose name matches an already
                // collected file gets 'from_zip' appended straight to its path, so app.log becomes
                // app.logfrom_zip.
                if (isDuplicateFile(fileList, file)) {

                    val renameFile = File(file.canonicalPath + "from_zip")

                    // If that new name is also taken, the unpacked file is left out; a failed
                    // renameTo drops it as well.
                    if (renameFile.exists() || isDuplicateFile(fileList, renameFile)) {

                        KLog.error(logTag, "collectLogBySize renameFail ${renameFile.canonicalPath} exists", null)
                        continue@array
                    }

                    if (file.renameTo(renameFile)) {
                        fileList.add(renameFile)
                    }
                }
                else {
                    fileList.add(file)
                }
            }
        }

        var logFilePath: String? = null
        if (fileList.size > 0) {
            ensureDir(logPath)

            val (errorId, path) = LogCompressor.getInstance()
                    .compressFiles(fileList, 0, logPath)

            // Success needs errorId 0 and a non-empty path. Otherwise null is returned at once,
            // before the temp cleanup below.
            if (null == errorId || errorId != 0 || FP.empty(path)) {
                KLog.error(logTag, "collectLogBySize compressFiles errorId = $errorId", null)
                return null
            }
            else {
                logFilePath = path
                KLog.info(logTag, "collectLogBySize compressFiles success = $path")
            }
        }
        //删除获取过程中，产生的过程文件
        LogUploadUtil.deleteDir(File(tempDir))
        // Null when nothing was collected; tempDir has been removed both in that case and after a
        // successful compression.
        return logFilePath

    }

    /**
     * mkdirs creates every missing level of logPath before compression writes there.
     */
    private fun ensureDir(path: String) {
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
    }
    /**
     * Compares names only, ignoring directories, so an unpacked file clashes with a same-named log
     * from anywhere in the list.
     */
    private fun isDuplicateFile(fileList: ArrayList<File>, file: File): Boolean {
        // 有重名的要排除掉
        val lastName = file.name
        fileList.forEach { uploadFile ->
            if(uploadFile.name == lastName){
                KLog.info(logTag, "isDuplicationFile ${file.canonicalPath}  ${uploadFile.canonicalPath}")
                return true
            }
        }
        return false
    }

    /**
     * Returns false only for a null or empty array and true otherwise, even if every file was
     * skipped. Files are taken in array order against a budget of LONGEST_TEMP_DIR_SIZE MiB. Plain
     * logs cost length × compressRatio and archives cost their full length. A file that doesn't
     * fit is skipped, but later smaller ones may still fit. Example with 10 MiB: a 20 MiB log
     * costs 3 and leaves 7, an 8 MiB archive is skipped, and a 5 MiB archive is taken.
     */
    private fun fillAppLogs2(appLogFiles: MutableList<File>, logArray: Array<File>?): Boolean {
        if (logArray == null || logArray.size == 0) {
            KLog.error(logTag, "logArray == null || logArray.size == 0", null)
            return false
        }
        //分配的可用空间
        var freeSize = (LogUploadTask.LONGEST_TEMP_DIR_SIZE * 1024 * 1024).toFloat()
        for (file in logArray) {
            // Missing entries and directories are ignored at no cost.
            if (!file.exists() || file.isDirectory) {
                continue
            }
            val fileName = file.name
            if (!isLogArchive(fileName)) {
                if (freeSize - file.length() * compressRatio >= 0) {
                    freeSize -= file.length() * compressRatio
                    appLogFiles.add(file)
                }
                else {
                    KLog.error(logTag, "fillAppLogs discard file : " + file.name, null)
                }
            }
            else {
                if (freeSize - file.length() >= 0) {
                    freeSize -= file.length()
                    appLogFiles.add(file)
                }
            }
        }
        return true
    }

    /**
     * Case-sensitive suffix test, so a name ending in '.ZIP' counts as a plain log.
     */
    private fun isLogArchive(fileName: String): Boolean {
        return fileName.endsWith(".zip") || fileName.endsWith(".7z")
    }

}
