/*
 * Uploads a local file to a COS bucket and reports the resulting access URL, or a failure, through
 * an IMessageCallback3. Everything runs as one RxJava chain in uploadFromPath. The file name is
 * prefixed with "/avatar/", and an upload token for that key is fetched from the "dating_user"
 * service through ServiceMessenger. A PutObjectRequest carrying the token is then run on an io
 * thread. SDK exceptions are emitted as ordinary items rather than errors, so UploadResultMapper
 * turns them into DlThrowable codes on the main thread. The two consumers forward either the URL
 * or the failure to the caller's callback, and all uploads share the single COS client held by
 * this object.
 */
package com.dorvarex.datinglive.login.utils

import android.annotation.SuppressLint
import android.util.Log
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.dorvarex.datinglive.login.bean.TokenBean
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.google.protobuf.nano.MessageNano
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.model.PutObjectRequest
import com.tencent.cos.xml.model.PutObjectResult
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import tv.athena.klog.api.KLog
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse
import tv.athena.util.AppContext

object CosUploader {
    private val logTag = CosUploader::class.java.simpleName

    /**
     * Built once when the object is first touched, using the region from CosConfig; the service
     * below depends on it being initialised first.
     */
    private val cosConfig = CosXmlServiceConfig.Builder()
        .setRegion(CosConfig.region)
        .builder()
    /**
     * Uses the application context, so the client lives as long as the process and is reused by
     * every PutObjectOnSubscribe.
     */
    private val cosXmlService = com.tencent.cos.xml.CosXmlSimpleService(
        AppContext.getContext(),
        CosUploader.cosConfig
    )

    @SuppressLint("CheckResult")
    fun uploadFromPath(srcPath: String, callback: IMessageCallback3<String>) {
        // Keeps only the text after the last slash, e.g. "/sdcard/pic/a.jpg" gives "a.jpg"; with
        // no slash, lastIndexOf returns -1, so the whole path is used.
        var fileName = srcPath.substring(srcPath.lastIndexOf("/").plus(1))
        // The subscribeOn inside SchedulerTransformer moves the token request onto io. The
        // observeOn(io) runs the blocking put on io as well. The final observeOn(main) makes
        // UploadResultMapper and both consumers run on the main thread.
        Observable.just(fileName)
            .flatMap(AvatarPathMapper)
            .observeOn(Schedulers.io())
            .flatMap(PutObjectMapper(srcPath))
            .compose(SchedulerTransformer)
            .map(UploadResultMapper)
            .subscribe(
                UrlSuccessConsumer(callback),
                UploadErrorConsumer(
                    callback
                )
            )
    }

    private fun requestUploadToken(fileName: String): Observable<TokenBean> {
        return Observable.create(UploadTokenOnSubscribe(fileName))
    }

    private fun putObject(token: String, fileName: String, srcPath: String): Observable<Any> {
        return Observable.create(PutObjectOnSubscribe(fileName, srcPath, token))
    }


    /**
     * Converts whatever PutObjectOnSubscribe emitted into a URL string; a throw here reaches
     * UploadErrorConsumer as an Rx error.
     */
    object UploadResultMapper : Function<Any, String> {
        override fun apply(t: Any) = extractUrl(t)

        fun extractUrl(result: Any): String {
            return when {
                // Only a PutObjectResult with a 2xx code yields its accessUrl; e.g. 200 passes,
                // while a result with 304 falls to the else branch and code -110110.
                result is PutObjectResult && result.httpCode in 200..299 -> result.accessUrl
                result is CosXmlClientException -> {
                    throw DlThrowable(
                        -110111,
                        "CosXmlClientException: ${result.message}",
                        stack = result
                    )
                }
                // Service-side failures get -110112 and include the HTTP message; client-side
                // failures above get -110111.
                result is CosXmlServiceException -> {
                    throw DlThrowable(
                        -110112,
                        "CosXmlServiceException: ${result.httpMessage}, ${result.message}",
                        stack = result
                    )
                }
                else -> {
                    throw DlThrowable(
                        -110110,
                        "upload photo failed"
                    )
                }
            }
        }
    }

    class UrlSuccessConsumer(private val callback: IMessageCallback3<String>) : Consumer<Any> {
        /**
         * The cast holds because UploadResultMapper only ever emits Strings.
         */
        override fun accept(t: Any) = handleUrl(t as String)

        fun handleUrl(urlOrHttpCode: String) {
            if (urlOrHttpCode.length > 4 && urlOrHttpCode.substring(0, 4) == "http") {
                callback.onMessageSuccess(urlOrHttpCode, 200, "success")
            } else {
                callback.onMessageFail(
                    -110110,
                    DlThrowable(-110110, "url format is wrong.")
                )
            }
        }
    }

    object AvatarPathMapper : Function<String, Observable<TokenBean>> {
        override fun apply(t: String) = mapToAvatarToken(t)

        /**
         * All uploads through this mapper are keyed under "/avatar/"; e.g. "a.jpg" requests a
         * token for "/avatar/a.jpg".
         */
        fun mapToAvatarToken(fileName: String) = requestUploadToken("/avatar/$fileName")
    }

    class PutObjectMapper(private val srcPath: String) : Function<TokenBean, Observable<Any>> {
        override fun apply(t: TokenBean) = mapToPutObject(t)

        /**
         * The object key comes from the token response's fileName, not from the local name, so the
         * server decides where the file lands.
         */
        fun mapToPutObject(tokenInfo: TokenBean) = putObject(tokenInfo.token, tokenInfo.fileName, srcPath)
    }

    class UploadErrorConsumer(private val callback: IMessageCallback3<String>) : Consumer<Any> {
        override fun accept(t: Any) = handleError(t as Throwable)

        /**
         * DlThrowables keep their own code. Any other throwable is wrapped with -110110 and an
         * empty message, with the original kept as the stack.
         */
        fun handleError(e: Throwable) {
            if (e is DlThrowable) {
                callback.onMessageFail(e.code, e)
            } else {
                callback.onMessageFail(
                    -110110,
                    DlThrowable(-110110, "", stack = e)
                )
            }
        }
    }

    /**
     * Used through compose, so its subscribeOn applies to the whole upstream subscription, not
     * only to the steps before it.
     */
    object SchedulerTransformer : ObservableTransformer<Any, Any> {
        override fun apply(upstream: Observable<Any>) = applyIoMain(upstream)
        fun applyIoMain(observable: Observable<Any>) =
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    class PutObjectOnSubscribe(
        private val fileName: String,
        private val srcPath: String,
        private val token: String
    ) : ObservableOnSubscribe<Any> {
        /**
         * putObject blocks until the upload ends. The two SDK exceptions are emitted as items
         * followed by onComplete, so they reach UploadResultMapper rather than the error consumer.
         * Any other exception thrown here is turned into onError by Observable.create.
         */
        override fun subscribe(emitter: ObservableEmitter<Any>) {
            val putObjectRequest =
                PutObjectRequest(
                    CosConfig.bucket,
                    fileName,
                    srcPath
                )
            // The server-issued token is sent as the Authorization header instead of signing the
            // request on the client.
            putObjectRequest.setRequestHeaders("Authorization", token, false)
            try {
                emitter.onNext(cosXmlService.putObject(putObjectRequest))
                emitter.onComplete()
            } catch (e: CosXmlClientException) {
                emitter.onNext(e)
                emitter.onComplete()
                KLog.info(logTag, "CosXmlClientException: %s", e.toString())
            } catch (e: CosXmlServiceException) {
                emitter.onNext(e)
                emitter.onComplete()
                KLog.info(logTag, "CosXmlServiceException: %s", e.toString())
            }
        }
    }

    class UploadTokenOnSubscribe(private val fileName: String) :
        ObservableOnSubscribe<TokenBean> {

        override fun subscribe(emitter: ObservableEmitter<TokenBean>) {
            // Asks the token service for a PUT on this key; Gson serialises it as a JSON object
            // with fileName and httpMethod.
            val messageMap = hashMapOf("fileName" to fileName, "httpMethod" to "PUT")
            val callback = object : IMessageCallback3<TokenBean> {
                override fun onMessageSuccess(data: TokenBean?, code: Int, msg: String) = handleTokenResult(data, code, msg)

                fun handleTokenResult(bean: TokenBean?, code: Int, msg: String) {
                    DatingLogger.info(
                        logTag,
                        "getNormalUploadToken success: ${bean?.fileName}, code:$code, msg:$msg"
                    )
                    // A null bean, which also happens when TokenServiceCallback fails to parse the
                    // JSON, becomes error -110110 instead of reaching PutObjectMapper.
                    if (bean == null) {
                        emitter.onError(
                            DlThrowable(
                                -110110,
                                "response is null"
                            )
                        )
                    } else {
                        emitter.onNext(bean)
                        emitter.onComplete()
                    }
                }

                // Service failures are passed on as the DlThrowable built by TokenServiceCallback,
                // keeping the service's error code.
                override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                    DatingLogger.info(logTag, "getNormalUploadToken fail: errorCode:$errorCode, ex:$ex")
                    emitter.onError(ex!!)
                }
            }

            val headers: Map<String, String> = HashMap()
            val json: String = if (messageMap.isNotEmpty()) {
                try {
                    Gson().toJson(messageMap)
                } catch (e: JsonIOException) {
                    DatingLogger.error(
                        "ServiceWorker",
                        " parse map --> $messageMap  to json string failed !!  msg --> ${e.message}"
                    )
                    e.printStackTrace()
                    "{}"
                }
            } else {
                "{}"
            }

            // The reply arrives asynchronously in TokenServiceCallback, which completes the
            // emitter through the callback above.
            ServiceMessenger.sendMessage(
                "dating_user",
                "genUserUploadToken",
                json,
                TokenServiceCallback(callback, "dating_user", "genUserUploadToken"),
                "",
                headers
            )

        }
    }



    /**
     * Adapts the service's ConfigItem reply into the IMessageCallback3<TokenBean> used by
     * UploadTokenOnSubscribe; a null callback makes both results no-ops.
     */
    class TokenServiceCallback(
        private val callback: IMessageCallback3<TokenBean>?,
        private val serviceName: String,
        private val methodName: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {

        /**
         * Hands out a new, empty ConfigItem on each call.
         */
        override fun get(): CommonPbConfig.ConfigItem = createMessage()

        fun createMessage(): CommonPbConfig.ConfigItem = CommonPbConfig.ConfigItem()

        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            callback?.onMessageFail(
                errorCode.code,
                DlThrowable(errorCode.code, createMessage().msg, serviceName, methodName, e)
            )
        }

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            // The ConfigItem's data field carries the token as JSON text, which is decoded into
            // TokenBean below.
            var resultJson: String = (response.message as CommonPbConfig.ConfigItem).data
            val type = object : TypeToken<TokenBean>() {}.type
            DatingLogger.info(
                "ServiceWorker",
                "gsonConvert type R is ${TokenBean::class.java.simpleName}"
            )

            // Malformed JSON is logged and yields null, so the token request ends with the
            // "response is null" error and not an exception on this thread.
            val resultData: TokenBean? = try {
                Gson().fromJson(resultJson, type)
            } catch (jse: JsonSyntaxException) {
                DatingLogger.info(
                    "ServiceWorker",
                    "gsonConvert error with error : ${Log.getStackTraceString(jse)}"
                )
                DatingLogger.error(
                    "ServiceWorker",
                    "gsonConvert error, source json length --> ${resultJson.length}"
                )
                null
            }

            DatingLogger.debug(
                "ServiceWorker",
                "IMessageCallback2 resultJson to gson success,   resultData = ${resultData?.fileName}"
            )

            // Passes the reply's own code and msg along with the parsed bean, which may be null.
            callback?.onMessageSuccess(
                resultData,
                (response.message as CommonPbConfig.ConfigItem).code,
                (response.message as CommonPbConfig.ConfigItem).msg
            )
        }
    }

    object CosInstanceHolder

    /**
     * Supplies the region for the client config and the bucket name used by every
     * PutObjectRequest.
     */
    object CosConfig {

        private val appId = "YOUR_COS_APP_ID"
        val region = "ap-guangzhou"
        /**
         * The bucket name is "dating-" followed by appId.
         */
        val bucket = "dating-$appId"
    }
}
