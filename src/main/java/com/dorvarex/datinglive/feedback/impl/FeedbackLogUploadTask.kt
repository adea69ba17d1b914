/*
 * Gathers the app's log files and attached feedback images into one archive and uploads it. It
 * then reports the resulting URL to a feedback service and uploads a small text file holding that
 * URL. collectAndUploadLogs runs in a background task. The task flushes the log service, empties
 * tempDir, copies images into it and asks LogUploadUtil to collect logs. The task's String result
 * is the archive path, and it goes to uploadLogFile. On success, uploadLogFile starts both
 * reportFeedback and writeLogFile. The status listener is reached through a weak reference at
 * every step, and the archive and the URL file are deleted in their terminal callbacks.
 */
package com.dorvarex.datinglive.feedback.impl

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import com.dorvarex.datinglive.feedback.IFeedbackLogService
import com.dorvarex.datinglive.feedback.util.UploadUtil
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.google.protobuf.nano.MessageNano
import com.yy.liveplatform.proto.nano.LpfNotice
import java.io.File
import java.lang.ref.WeakReference
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter
import tv.athena.feedback.api.FeedbackData
import tv.athena.feedback.hide.logupload.FeedbackNyyValue
import tv.athena.feedback.hide.logupload.LogUploadUtil
import tv.athena.filetransfer.api.IFileTransferCallback
import tv.athena.filetransfer.api.IFileTransferService
import tv.athena.filetransfer.api.Multipart
import tv.athena.filetransfer.api.UploadInfo
import tv.athena.klog.api.ILogService
import tv.athena.klog.api.KLog
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse
import tv.athena.util.AppContext
import tv.athena.util.StorageUtil
import tv.athena.util.file.FileUtil
import tv.athena.util.image.YYImageUtils
import tv.athena.util.taskexecutor.TaskBuilder

/**
 * feedbackType is passed on to the report request. feedbackData supplies the message, category,
 * images, tag, extraInfo and the status listener.
 */
class FeedbackLogUploadTask(private val feedbackType: Int, private val feedbackData: FeedbackData) {
    companion object {
        private const val TAG = "feedback_LogUploadTask"
        /**
         * Used only in the log message; the real size threshold comes from
         * LogUploadUtil.getMaxFileSize().
         */
        private const val MAX_IMAGE_SIZE_MB = 3
        /**
         * Endpoint used when feedbackData.extraInfo is null.
         */
        private const val UPLOAD_URL = "https://feedback-receiver.example/userFeedback"
    }

    /**
     * The path is the storage root plus "logs". It is read at construction, and the !! throws if
     * AppContext has no context yet.
     */
    private var logDir = StorageUtil.getRootDir(AppContext.getContext()!!).toString() + File.separator + "logs"
    private var tempDir = "$logDir${File.separator}tempDir"
    private var tempLogUrlFile = "$logDir${File.separator}tempLogUrlFile.txt"


    /**
     * A weak reference does not keep the listener alive. Each callback reads it with ?., so a
     * listener that has been collected just gets no notice.
     */
    private val listenerRef = WeakReference<FeedbackData.FeedbackStatusListener?>(feedbackData.statusListener)

    fun collectAndUploadLogs() {
        // The steps run in this order. The flush comes before fileLogList so that recent lines are
        // on disk. The reset comes before the image copy so that files from an earlier run are
        // removed. The returned list of copies is not used here; the copies only land in tempDir,
        // which is then passed to collectLogBySize.
        TaskBuilder<String?> {
            AxisCenter.getService(ILogService::class.java)?.flush()
            resetTempDir()
            copyFeedBackImagePath(feedbackData.imagePaths)
            val fileList = AxisCenter.getService(ILogService::class.java)?.fileLogList()
            LogUploadUtil.collectLogBySize(tempDir, fileList, logDir)
        }.setOnResponse {
            // Any non-String result, such as null, counts as a failed collection and ends the flow
            // with CollectLogFail.
            if (it is String) {
                //压缩完成开始上传
                uploadLogFile(it)
            } else {
                // 压缩失败
                val listener = listenerRef.get()
                listener?.onFailure(FeedbackData.FeedbackStatusListener.FailReason.CollectLogFail)
            }
        }.execute()
    }


    /**
     * The archive goes under "feedback_<uid>" with a name built from the millis clock, e.g.
     * girgir_android_1700000000000.zip.
     */
    private fun uploadLogFile(filePath: String) {
        KLog.info(TAG, "CoroutinesTask uploadFile")
        UploadUtil.getInstance().upload(filePath,
                "feedback_${AuthModelHolder.getUid()}",
                "girgir_android_" + System.currentTimeMillis() + ".zip",
                object : UploadUtil.UploadCallBack {
                    override fun onSuccess(url: String?) {
                        //上传成功
                        if (null == url) {
                            KLog.info(TAG, "url == null")
                            val listener = listenerRef.get()
                            listener?.onFailure(FeedbackData.FeedbackStatusListener.FailReason.UploadFail)
                            FileUtil.deleteFile(filePath)
                        } else {
                            // The archive is not deleted here; the reportFeedback callbacks delete
                            // it once the report ends.
                            reportFeedback(filePath, url)
                            writeLogFile(url)
                        }
                    }

                    override fun onFail() {
                        //上传失败
                        val listener = listenerRef.get()
                        listener?.onFailure(FeedbackData.FeedbackStatusListener.FailReason.UploadFail)
                        FileUtil.deleteFile(filePath)
                    }

                })
    }

    /**
     * The listener's onComplete is called only after this report succeeds, so a URL file upload
     * that fails later does not change what the listener was told.
     */
    private fun reportFeedback(filePath: String, url: String) {
        AxisCenter.getService(IFeedbackLogService::class.java)?.feedLogReportReq(0, feedbackType, feedbackData.feedbackMsg, feedbackData.category, url,
                object : IMessageCallback2<LpfNotice.FeedLogReportResp> {
                    override fun onMessageSuccess(response: ServiceResponse<LpfNotice.FeedLogReportResp>) {
                        //上传服务器
                        val listener = listenerRef.get()
                        listener?.onComplete()
                        FileUtil.deleteFile(filePath)
                    }

                    override fun onMessageFail(serviceFailResult: ServiceFailResult, cause: Exception?) {
                        //上传失败
                        val listener = listenerRef.get()
                        listener?.onFailure(FeedbackData.FeedbackStatusListener.FailReason.UploadFail)
                        FileUtil.deleteFile(filePath)
                    }

                    // Returns a new empty FeedLogReportResp on each call, for the callback's typed
                    // response.
                    override fun get(): LpfNotice.FeedLogReportResp {
                        return LpfNotice.FeedLogReportResp()
                    }

                })
    }

    /**
     * Overwrites the file with only the URL. FileTransferCallback deletes the file when the
     * transfer is canceled, fails or completes, but not when it is paused.
     */
    private fun writeLogFile(content: String) {
        val file = File(tempLogUrlFile)
        if (!file.exists()) {
            file.createNewFile()
        }
        file.writeText(content)

        AxisCenter.getService(IFileTransferService::class.java)?.uploadFile(buildUploadRequest(file.absolutePath), FileTransferCallback(file))
    }


    private fun buildUploadRequest(path: String): UploadInfo {
        val partList = arrayListOf<Multipart>()
        val params = hashMapOf<String, String>()

        // The part name is the first segment of the split path. The content type is
        // feedbackData.tag, or application/octet-stream when the tag is null.
        val name = path.split(File.separator).firstOrNull() ?: "abc.zip"
        partList.add(Multipart(path, name, feedbackData.tag
                ?: "application/octet-stream", "file"))
        // The "nyy" form field is built from the whole feedbackData by FeedbackNyyValue.
        params["nyy"] = FeedbackNyyValue.fromFeedbackData(feedbackData).toString()

        // Sends to feedbackData.extraInfo when it is set, otherwise to UPLOAD_URL.
        return UploadInfo(feedbackData.extraInfo ?: UPLOAD_URL, partList, params, null)
    }

    /**
     * Deletes an existing tempDir tree and recreates it, so each run starts with an empty folder.
     */
    private fun resetTempDir() {
        val file = File(tempDir)
        if (file.exists() && file.isDirectory) {
            LogUploadUtil.deleteDir(file)
        }
        file.mkdirs()
    }

    /**
     * Returns null for a null or empty list. Otherwise image i is placed in tempDir as
     * upload_img<i>.jpg, so three images give upload_img0.jpg to upload_img2.jpg. An image that
     * fails to save or copy is skipped, so the result can be shorter than the input while the
     * names still follow the input positions.
     */
    private fun copyFeedBackImagePath(imagePaths: List<String>?): ArrayList<String>? {
        if (imagePaths == null || imagePaths.isEmpty()) {
            return null
        }
        val result = ArrayList<String>(imagePaths.size)

        for (i in 0 until imagePaths.size) {
            val file = File(imagePaths[i])
            val targetImgPath = "upload_img$i.jpg"
            // Files at or above the LogUploadUtil size limit are decoded, scaled by 0.5 and saved
            // as JPEG. Smaller files, and paths that do not exist, go to the plain copy branch.
            if (file.exists() && file.length() >= LogUploadUtil.getMaxFileSize()) {
                KLog.info(TAG, "feedback image is larger then ${MAX_IMAGE_SIZE_MB}M, need scale to 0.5")
                val bitmap = YYImageUtils.scaleBitmap(BitmapFactory.decodeFile(imagePaths[i]), 0.5f)
                try {
                    val filePath = LogUploadUtil.saveBitmap(bitmap, targetImgPath, tempDir, Bitmap.CompressFormat.JPEG)
                    if (!TextUtils.isEmpty(filePath)) {
                        result.add(filePath!!)
                    }
                } catch (e: Exception) {
                    KLog.error(TAG, "copyFeedBackImagePath", e)
                }
            } else {
                val newImgPath = "$tempDir${File.separator}$targetImgPath"
                if (FileUtil.copyFile(imagePaths[i], newImgPath)) {
                    result.add(newImgPath)
                }
            }
        }

        return result
    }

    /**
     * A nested class rather than an inner one, so it uses only the file it was given and the
     * companion TAG. Progress and pause are only logged.
     */
    class FileTransferCallback(private val file: File) : IFileTransferCallback {
        override fun onCanceled() {
            KLog.info(TAG, "onCanceled")
            file.delete()
        }

        override fun onPaused() {
            KLog.info(TAG, "onPaused")
        }

        override fun onProgressChange(progress: Int) {
            KLog.info(TAG, "onProgressChange : $progress")
        }

        override fun onFailure(message: String) {
            KLog.info(TAG, "onFailure :$message")
            file.delete()
        }

        override fun onComplete(message: String) {
            KLog.info(TAG, "onComplete : $message")
            file.delete()
        }
    }
}
