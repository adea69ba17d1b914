/*
 * Gathers logs and feedback images into one file off the calling thread and uploads it with the
 * user's feedback metadata. startUpload flushes logs, resets the temp directory, copies images and
 * collects logs in a background task, then either calls uploadFile or reports CollectLogFail.
 * uploadFile sends a multipart request built by buildUploadRequest and forwards progress,
 * completion and failure to FeedbackData's status listener. It deletes the collected file when the
 * upload completes, fails or is canceled. logDir and tempDir are derived once per task from the
 * app's storage root.
 */
package tv.athena.feedback.hide.logupload

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import java.io.File
import tv.athena.core.axis.AxisCenter
import tv.athena.feedback.api.FeedbackData
import tv.athena.filetransfer.api.IFileTransferCallback
import tv.athena.filetransfer.api.IFileTransferService
import tv.athena.filetransfer.api.Multipart
import tv.athena.filetransfer.api.UploadInfo
import tv.athena.klog.api.ILogService
import tv.athena.klog.api.KLog
import tv.athena.util.AppContext
import tv.athena.util.StorageUtil
import tv.athena.util.file.FileUtil
import tv.athena.util.image.YYImageUtils
import tv.athena.util.taskexecutor.TaskBuilder

class LogUploadTask(val feedbackData: FeedbackData) {

    /**
     * Resolved when the task is constructed, so the app context must already be available at that
     * point.
     */
    val logDir: String = "${StorageUtil.getRootDir(AppContext.getContext()!!)}${File.separator}logs"

    /**
     * Emptied and recreated at the start of every upload; copied images land here, and
     * collectLogBySize receives it as its working directory.
     */
    val tempDir: String = "$logDir${File.separator}tempDir"

    fun startUpload() {
        TaskBuilder<String?> {
            val iLogService: ILogService? = AxisCenter.getService(ILogService::class.java)
            // Flushing first lets buffered log lines reach the files that fileLogList returns
            // below.
            iLogService?.flush()
            // The reset must come before copying images, since it deletes the whole directory.
            prepareTempDir()
            copyFeedbackImages(feedbackData.imagePaths)
            val iLogService2: ILogService? = AxisCenter.getService(ILogService::class.java)
            val logList = iLogService2?.fileLogList()

            // This last expression is the task's result; any non-String result, including null, is
            // reported as a collection failure in the response handler.
            LogUploadUtil.collectLogBySize(tempDir, logList, logDir)
        }.setOnResponse({ result ->
            if (result is String) {
                uploadFile(result)
            } else {
                feedbackData.statusListener?.onFailure(FeedbackData.FeedbackStatusListener.FailReason.CollectLogFail)
            }
        }).execute()
    }

    private fun uploadFile(filePath: String) {
        KLog.i(TAG, "CoroutinesTask uploadFile")
        val fileTransferService = AxisCenter.getService(IFileTransferService::class.java)
        // If no file-transfer service is registered, nothing is uploaded and the status listener
        // gets no callback at all.
        fileTransferService?.uploadFile(buildUploadRequest(filePath), object : IFileTransferCallback {
            override fun onFailure(message: String) {
                KLog.i(TAG, "onFailure :$message")
                feedbackData.statusListener?.onFailure(FeedbackData.FeedbackStatusListener.FailReason.UploadFail)
                FileUtil.deleteFile(filePath)
            }

            override fun onComplete(message: String) {
                KLog.i(TAG, "onComplete : $message")
                feedbackData.statusListener?.onComplete()
                FileUtil.deleteFile(filePath)
            }

            override fun onProgressChange(progress: Int) {
                KLog.i(TAG, "onProgressChange : $progress")
                feedbackData.statusListener?.onProgressChange(progress)
            }

            // Canceling removes the file but does not notify the status listener.
            override fun onCanceled() {
                KLog.i(TAG, "onCanceled")
                FileUtil.deleteFile(filePath)
            }

            // A pause leaves the collected file in place.
            override fun onPaused() {
                KLog.i(TAG, "onPaused")
            }
        })
    }

    private fun buildUploadRequest(path: String): UploadInfo {
        val multiparts: MutableList<Multipart> = mutableListOf()
        // The file name is the last path segment, e.g. "/x/logs/tempDir/a.zip" gives "a.zip";
        // feedbackData.tag, when set, is passed as the content type, otherwise
        // application/octet-stream; the form field is "file".
        val multipart = Multipart(path, path.split(File.separator).lastOrNull()
                ?: "abc.zip", feedbackData.tag
                ?: "application/octet-stream", "file")
        multiparts.add(multipart)

        val headMap: MutableMap<String, String> = HashMap()
        val nyyValue = FeedbackNyyValue.fromFeedbackData(feedbackData)
        // The header value is the JSON text produced by FeedbackNyyValue.toString.
        headMap["nyy"] = nyyValue.toString()
        // A non-null extraInfo replaces the default upload endpoint; the part list and header map
        // are passed as new ArrayList and HashMap instances.
        return UploadInfo(feedbackData.extraInfo ?: DEFAULT_UPLOAD_URL, ArrayList(multiparts), HashMap(headMap), null)
    }

    private fun prepareTempDir() {
        val dir = File(tempDir)
        // Removing the old directory drops files from an earlier run so they are not collected a
        // second time.
        if (dir.exists() && dir.isDirectory) {
            LogUploadUtil.deleteDir(dir)
        }
        dir.mkdirs()
    }

    /**
     * Images are renamed by position to upload_img0.jpg, upload_img1.jpg and so on. Existing files
     * at or above LogUploadUtil.getMaxFileSize() are decoded, scaled by 0.5 and saved as JPEG, and
     * all others are copied as they are. Failed saves or copies are skipped, so the list can be
     * shorter than the input, and null or empty input returns null.
     */
    private fun copyFeedbackImages(imagePaths: List<String>?): ArrayList<String>? {
        if (imagePaths?.isNotEmpty() == true) {
            val imgSize = imagePaths.size
            val imageList = ArrayList<String>(imgSize)
            for (i in 0 until imgSize) {
                val sourceFile = File(imagePaths[i])
                val fileName = "upload_img$i.jpg"
                if (sourceFile.exists() && sourceFile.length() >= LogUploadUtil.getMaxFileSize()) {
                    KLog.i(TAG, "feedback image is larger then 3M, need scale to 0.5")
                    val bitmap = BitmapFactory.decodeFile(imagePaths.get(i))
                    val resultMap = YYImageUtils.scaleBitmap(bitmap, 0.5f)
                    try {
                        val outPath = LogUploadUtil.saveBitmap(resultMap, fileName, tempDir, Bitmap.CompressFormat.JPEG)
                        if (!TextUtils.isEmpty(outPath)) {
                            imageList.add(outPath)
                        }
                    } catch (e: Exception) {
                        KLog.e(TAG, "copyFeedBackImagePath", e)
                    }
                } else {
                    val tagName = "$tempDir${File.separator}$fileName"
                    val feedBackImagePath = FileUtil.copyFile(imagePaths[i], tagName)
                    if (feedBackImagePath) {
                        imageList.add(tagName)
                    }
                }
            }
            return imageList
        }
        return null
    }

    /**
     * TAG labels every log line from this class; DEFAULT_UPLOAD_URL is used only when
     * feedbackData.extraInfo is null.
     */
    companion object {
        var TAG: String = "feedback_LogUploadTask"

        /**
         * 读取的文件大小大于MAX_IMAGE_SIZE 时，对图片进行压缩处理
         */
        var MAX_IMAGE_SIZE: Int = 3

        /** MiB of logs collected for one upload; ten times as much must be free on storage. */
        const val LONGEST_TEMP_DIR_SIZE = 20

        /**
         * 默认的上传信息接口
         */
        private var DEFAULT_UPLOAD_URL: String = "https://feedback.example/userFeedback"
    }
}
