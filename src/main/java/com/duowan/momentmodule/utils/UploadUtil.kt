/*
 * Uploads a local file to object storage in two asynchronous steps. upload first sends the
 * Statistics2 request through ServiceUtils to fetch temporary credentials. StsCallBack then passes
 * fields of the reply to uploadObject, which runs the put on a background task and returns its
 * Boolean result on the main context. The singleton holds one client configuration shared by every
 * upload.
 */
package com.duowan.momentmodule.utils

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.google.protobuf.nano.MessageNano
import com.yy.spf.proto.nano.SpfAsyncdynamic
import tv.athena.service.api.ServiceFailResult
import tv.athena.util.FP

class UploadUtil private constructor() {


    /**
     * Built once for the singleton in init and shared by each OSSClient: 15000 ms connect and
     * socket timeouts, at most 5 concurrent requests and 2 retries after a failure.
     */
    private val clientConfiguration = ClientConfiguration()

    init {
        //连接设置
        clientConfiguration.connectionTimeout = 15 * 1000 // 连接超时15秒
        clientConfiguration.socketTimeout = 15 * 1000 // socket超时15秒
        clientConfiguration.maxConcurrentRequest = 5 // 最大并发请求数5个
        clientConfiguration.maxErrorRetry = 2 // 失败后最大重试次数2次

    }

    companion object {

        private val tag = UploadUtil::class.java.simpleName

        fun getInstance(): UploadUtil {
            return SingletonHolder.instance
        }
    }

    /**
     * The holder's instance is created on the first getInstance call.
     */
    private object SingletonHolder {

        val instance = UploadUtil()
    }

    interface UploadCallBack {
        fun onSuccess(url: String?)
        fun onFail()
    }

    /**
     * Handles the credential reply for one upload and keeps the original request, because its
     * method field is used as the local file path.
     */
    class StsCallBack(private val callBack: UploadCallBack, req: SpfAsyncdynamic.Statistics2) :
            ServiceUtils.CallBack<SpfAsyncdynamic.Envelope> {

        private val req: SpfAsyncdynamic.Statistics2

        init {
            this.req = req
        }

        override fun get(): SpfAsyncdynamic.Envelope {
            return createResponse()
        }

        override fun onMessageSuccess(response: tv.athena.service.api.ServiceResponse<SpfAsyncdynamic.Envelope>) {
            val body = response.message
            val rspMsg = body.payload
            if (rspMsg == null) {
                tv.athena.klog.api.KLog.info(tag, "response is null ")
                callBack.onFail()
                return
            }

            // An empty pairs list fails early because pairs[0] supplies both the object key and
            // the URL reported on success.
            if (FP.empty(rspMsg!!.pairs)) {
                tv.athena.klog.api.KLog.info(tag, "reqStsInfo onMessageSuccess null fileObj")
                callBack.onFail()
                return
            }

            // Arguments map by position: method as file path; subtitle, url and imageUrl as the
            // three credential fields; category as endpoint; source as bucket; and
            // pairs[0].fileName as object key.
            UploadUtil.getInstance().uploadObject(req.method
                    , rspMsg.subtitle
                    , rspMsg.url
                    , rspMsg.imageUrl
                    , rspMsg.category
                    , rspMsg.source
                    , rspMsg.pairs[0].fileName) { uploadSuccess ->
                uploadSuccess?.let {
                    // A null result calls neither callback.
                    if (it) {
                        callBack.onSuccess(rspMsg.pairs[0].url)
                    } else {
                        callBack.onFail()
                    }
                }


            }
        }

        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            callBack.onFail()
            tv.athena.klog.api.KLog.error(tag, ex?.message.toString())
        }


        fun createResponse(): SpfAsyncdynamic.Envelope {
            return SpfAsyncdynamic.Envelope()
        }
    }


    /**
     * callBack is not called here but later, from StsCallBack, after both asynchronous steps.
     */
    fun upload(req: SpfAsyncdynamic.Statistics2, callBack: UploadCallBack) {
        requestStsInfo(req, StsCallBack(callBack, req))
    }

    /**
     * Sends the request to the getOssSts function of SpfAsyncDynamic; the reply or failure goes to
     * callback.
     */
    private fun requestStsInfo(req: SpfAsyncdynamic.Statistics2, callback: ServiceUtils.CallBack<SpfAsyncdynamic.Envelope>) {
        val request = ServiceUtils.ServiceReq()
        request.functionName = "getOssSts"
        request.serverName = "SpfAsyncDynamic"
        request.content = "getStsInfo"
        request.reqParam = req
        ServiceUtils.sendRequest(request, callback)
    }

    private fun uploadObject(filePath: String
                             , accessKeyId: String, secretKeyId: String, securityToken: String
                             , endpoint: String, bucketName: String, objectKey: String
                             , function: (Boolean?) -> Unit) {

        // The put runs on a background context, and function receives its result on the main
        // context.
        tv.athena.util.taskexecutor.createTask<Boolean> {
            val provider = OSSStsTokenCredentialProvider(accessKeyId, secretKeyId, securityToken)

            // A new OSSClient is built for each upload from the application context and the shared
            // configuration.
            return@createTask OSSClient(tv.athena.util.AppContext.context
                    , endpoint, provider, clientConfiguration).run {
                var putObjectReq = PutObjectRequest(bucketName, objectKey, filePath)

                // Each exception is caught, logged and turned into false, so failures reach
                // function as a result instead of being thrown.
                try {
                    this.putObject(putObjectReq)
                    tv.athena.klog.api.KLog.info(tag, "uploadSuccess")
                    true
                } catch (e: ClientException) {
                    e.printStackTrace()
                    tv.athena.klog.api.KLog.error(tag, "uploadfail", e)
                    false
                } catch (e: ServiceException) {
                    e.printStackTrace()
                    tv.athena.klog.api.KLog.error(tag, "uploadfail", e)
                    false
                } catch (e: Exception) {
                    e.printStackTrace()
                    tv.athena.klog.api.KLog.error(tag, "uploadfail", e)
                    false
                }

            }
        }.setTaskContext(tv.athena.util.taskexecutor.TaskBuilder.BACKGROUND_CONTEXT)
                .setCallbackContext(tv.athena.util.taskexecutor.TaskBuilder.MAIN_CONTEXT)
                .setOnResponse(function)
                .execute()

    }
}
