/*
 * Uploads a local file to OSS in two asynchronous steps. First it asks the server over
 * ServiceChannel2 for temporary STS credentials and a target object. StsResultCallback then passes
 * them to uploadToOss, which puts the file on a background task and reports on the main context.
 * The outcome reaches the caller's UploadCallBack as a single onSuccess with the object's URL or
 * as onFail. One shared instance and its ClientConfiguration serve all uploads.
 */
package com.dorvarex.datinglive.feedback.util

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.dorvarex.datinglive.framework.service.ServiceChannel2
import com.yy.liveplatform.proto.nano.GirgirLpfConfig.GetOssStsReq
import com.yy.liveplatform.proto.nano.GirgirLpfConfig.GetOssStsResp
import tv.athena.klog.api.KLog
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse
import tv.athena.util.AppContext
import tv.athena.util.FP
import tv.athena.util.taskexecutor.TaskBuilder

class UploadUtil private constructor() {

    /**
     * Shared by every OSSClient that uploadToOss creates.
     */
    private val clientConfiguration = ClientConfiguration()

    interface UploadCallBack {
        fun onFail()
        fun onSuccess(url: String?)
    }

    /**
     * The instance is built when Holder is first touched, through getInstance, and JVM class
     * initialisation ensures it is built once.
     */
    private object Holder {
        private val utilInstance: UploadUtil = UploadUtil()
        fun getUtil() = utilInstance
    }

    companion object {
        private val TAG = UploadUtil::class.java.simpleName
        fun getInstance(): UploadUtil {
            return Holder.getUtil()
        }
    }

    init {
        // Timeouts of 15 seconds, at most 5 concurrent requests and 2 retries on error.
        clientConfiguration.connectionTimeout = 15 * 1000
        clientConfiguration.socketTimeout = 15 * 1000
        clientConfiguration.maxConcurrentRequest = 5
        clientConfiguration.maxErrorRetry = 2
    }

    fun upload(filePath: String, path: String?, fileName: String?, callBack: UploadCallBack) {
        requestStsToken(path, fileName, StsResultCallback(callBack, filePath))
    }

    private fun requestStsToken(path: String?, fileName: String?, callback: IMessageCallback2<GetOssStsResp>) {
        val req = GetOssStsReq()
        // Unless both are non-null, neither is set, and the request keeps its default path and
        // file name.
        if (path != null && fileName != null) {
            req.path = path
            req.fileName = fileName
        }
        // The callback's get() supplies the empty response object for the reply.
        ServiceChannel2.send("lpfConfig", "getOssSts", req, callback, "getStsInfo")
    }

    private fun uploadToOss(filePath: String, accessKeyId: String, secretKeyId: String, securityToken: String,
                            endpoint: String, bucketName: String, objectKey: String, callback: (Boolean?) -> Unit) {
        // A new client is built for each upload from the STS triple; the block runs on the
        // background context and its value is delivered on the main context.
        TaskBuilder {
            val credentialProvider = OSSStsTokenCredentialProvider(accessKeyId, secretKeyId, securityToken)
            val oss = OSSClient(AppContext.getContext(), endpoint, credentialProvider, clientConfiguration)

            val put = PutObjectRequest(bucketName, objectKey, filePath)
            // Becomes true only if putObject returns without throwing; any exception is logged and
            // leaves it false.
            var result = false
            try {
                oss.putObject(put)
                KLog.info(TAG, "uploadSuccess")
                result = true
            } catch (e: ClientException) {
                // 本地异常如网络异常等
                e.printStackTrace()
                KLog.error(TAG, "uploadfail", e)
            } catch (e: ServiceException) {
                // 服务异常
                e.printStackTrace()
                KLog.error(TAG, "uploadfail", e)
            } catch (e: Exception) {
                e.printStackTrace()
                KLog.error(TAG, "uploadfail", e)
            }
            result
        }.setCallbackContext(TaskBuilder.MAIN_CONTEXT)
                .setTaskContext(TaskBuilder.BACKGROUND_CONTEXT)
                .setOnResponse {
                    callback(it)
                }
                .execute()
    }

    /**
     * Carries the caller's callback and the local file path across the asynchronous STS request.
     */
    class StsResultCallback(private val back: UploadCallBack, private val filePath: String) : IMessageCallback2<GetOssStsResp> {

        override fun get(): GetOssStsResp {
            return GetOssStsResp()
        }

        override fun onMessageSuccess(response: ServiceResponse<GetOssStsResp>) {
            val result = response.message
            val msg = result.ossSts
            // A missing ossSts or an empty fileObjs list fails without uploading.
            if (msg?.fileObjs.isNullOrEmpty()) {
                KLog.info(TAG, "reqStsInfo onMessageSuccess null fileObj")
                back.onFail()
                return
            }
            // Only the first file object is used: its fileName becomes the OSS object key, and its
            // url is what onSuccess reports.
            getInstance().uploadToOss(filePath, msg.accessKeyId, msg.accessKeySecret, msg.securityToken,
                    msg.endpoint, msg.bucket, msg.fileObjs[0].fileName) {
                success ->
                success?.let {
                    if (it) {
                        back.onSuccess(msg.fileObjs[0].url)
                    } else {
                        back.onFail()
                    }
                }
            }
        }

        /**
         * Any channel failure is reported as onFail before the exception message is logged.
         */
        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            back.onFail()
            KLog.warn(TAG, ex?.message.toString())
        }
    }
}
