/*
 * Asks the server for the charge payback configuration and turns the answer into a single
 * PayBackConfig item for an RxJava observer. Each subscription builds its own callbacks and sends
 * one "dating_activity"/"chargeConfig" request through ServiceMessenger. The transport callback
 * decodes the returned JSON with Gson and hands the result to payBackCallback, which emits it. A
 * transport failure, unparsable JSON and a null result all end in onNext followed by onComplete,
 * and none of them calls onError. Subscribers see a failure only as the fallback
 * PayBackConfig(false, "", empty map).
 */
package com.dorvarex.datinglive.revenue.wallet.viewmodel

import android.util.Log
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.dorvarex.datinglive.reven.PayBackConfig
import com.dorvarex.datinglive.reven.PayBackRose
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

/**
 * A singleton with no fields, so one instance serves every Observable.create call and
 * subscriptions share no state.
 */
internal object BalanceSubscriber: ObservableOnSubscribe<PayBackConfig> {

    override fun subscribe(emitter: ObservableEmitter<PayBackConfig>) {
        /**
         * 充钻接口回调 CallBack
         */
        val payBackCallback = object : IMessageCallback3<PayBackConfig> {

            override fun onMessageSuccess(response: PayBackConfig?, code: Int, msg: String) {
                // A null response, as produced when JSON parsing fails, becomes the same fallback
                // value the failure path emits.
                emitter.onNext(response ?: PayBackConfig(false, "", HashMap<String, PayBackRose>()))
                emitter.onComplete()
            }


            override fun onMessageFail(errorCode: Int, e: DlThrowable?) {
                emitter.onNext(PayBackConfig(false, "", HashMap<String, PayBackRose>()))
                emitter.onComplete()
            }
        }
        //1、设置参数
        val param = HashMap<String, Any>()
        //2、调用sendMessage方法
        ServiceMessenger.sendMessage("dating_activity", "chargeConfig",
            if (param.isEmpty()) {
                "{}"
            } else {
                try {
                    Gson().toJson(param)
                } catch (e: JsonIOException) {
                    // A JsonIOException is logged and the request still goes out with "{}" as its
                    // body.
                    DatingLogger.error(
                        "ServiceWorker",
                        " parse map --> $param  to json string failed !!  msg --> " + e.message
                    )
                    e.printStackTrace()
                    "{}"
                }
            }
            ,object: IMessageCallback2<CommonPbConfig.ConfigItem> {
                // Supplies a fresh, empty ConfigItem; onMessageFail reads its msg when building
                // the DlThrowable.
                override fun get(): CommonPbConfig.ConfigItem {
                    return CommonPbConfig.ConfigItem()
                }

                // The transport failure code is wrapped and forwarded, but payBackCallback ignores
                // it and emits the fallback config.
                override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
                    errorCode.also { payBackCallback.onMessageFail(it.code, DlThrowable(it.code,
                        get().msg,
                        "dating_activity", "chargeConfig", e))}
                }

                override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
                    // The data field carries the PayBackConfig as JSON text; the TypeToken gives
                    // Gson the target type.
                    val resultJson = response.message.data
                    val type = object : TypeToken<PayBackConfig>() {}.type
                    var resultData: PayBackConfig? = null
                    DatingLogger.info(
                        "ServiceWorker",
                        "gsonConvert type R is " + PayBackConfig::class.java.simpleName
                    )
                    try {
                        resultData = Gson().fromJson<PayBackConfig>(
                            resultJson,
                            type
                        )
                    } catch (e: JsonSyntaxException) {
                        // Only JsonSyntaxException is caught here; the error and source JSON are
                        // logged and resultData stays null, which payBackCallback turns into the
                        // fallback config.
                        DatingLogger.info(
                            "ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(
                                e
                            )
                        )
                        DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
                        resultData = null
                    }
                    DatingLogger.debug(
                        "ServiceWorker",
                        "IMessageCallback2 resultJson to gson success,   resultData = " + resultData + " origin =" + response.message.data
                    )

                    // The server code and msg are passed on but ignored by payBackCallback, so a non-success
                    // code with parsable data still emits that data.
                    payBackCallback.onMessageSuccess(
                        resultData,
                        response.message.code,
                        response.message.msg
                    )
                }
            },
            "",
            HashMap<String, String>()
        )

    }

}
