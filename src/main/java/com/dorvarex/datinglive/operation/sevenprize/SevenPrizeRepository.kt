/*
 * Wraps four calls to the "dating_activity" service (activity status, activity config, sign-in and
 * account validity period) behind callbacks that report either a parsed result or a fallback. Each
 * public call sends an empty JSON request through ServiceMessenger. The reply comes back to a
 * per-call ProtoCallback, which parses the ConfigItem's data string with Gson into the matching
 * bean. The ProtoCallback then passes the bean, code and msg to a per-call Listener. The Listener
 * checks the code and the result and calls either onSuccess or the optional fallback.
 */
package com.dorvarex.datinglive.operation.sevenprize

import android.util.Log
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.dorvarex.datinglive.operation.model.SevenPrizeConfigData
import com.dorvarex.datinglive.operation.model.SevenPrizeEntranceBean
import com.dorvarex.datinglive.operation.model.SevenPrizeExpireData
import com.dorvarex.datinglive.operation.model.SevenPrizeSignInBean
import com.dorvarex.datinglive.reven.TicketApi
import com.dorvarex.datinglive.reven.WalletApi
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import tv.athena.core.axis.AxisCenter
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

object SevenPrizeRepository {
    /**
     * Only the Listener classes log under this tag; the ProtoCallbacks and the JSON helpers log
     * under "ServiceWorker".
     */
    private val TAG = SevenPrizeRepository::class.java.simpleName

    /**
     * 查询7日活动的状态
     */
    fun checkStatus(
        onSuccess: (SevenPrizeEntranceBean) -> Unit,
        fallback: (() -> Unit)? = null
    ) {
        // No request parameters are ever added, so toJson takes its empty-map branch and sends
        // "{}" without calling Gson.
        val path = HashMap<String, Any>()
        // The Listener decides between onSuccess and fallback; it is wrapped in the ProtoCallback
        // below, which turns the raw response into a bean first.
        val iMessageCallback3 =
            CheckStatusListener(fallback, onSuccess)
        val extras = HashMap<String, String>()
        val string = toJson(path)
        // Module and method appear twice, once to route the message and once so that a failure's
        // DlThrowable names the same endpoint; keep both pairs in step when renaming.
        ServiceMessenger.sendMessage(
            "dating_activity", "checkActivityStatus",
            string, CheckStatusProtoCallback(iMessageCallback3, "dating_activity", "checkActivityStatus"), "", extras
        )
    }

    private class CheckStatusListener(
        val fallback: (() -> Unit)?,
        val onSuccess: (SevenPrizeEntranceBean) -> Unit
    ) : IMessageCallback3<SevenPrizeEntranceBean> {

        override fun onMessageSuccess(result: SevenPrizeEntranceBean?, code: Int, msg: String) {
            DatingLogger.info(TAG, "checkStatus onMessageSuccess: $result, code:$code, msg:$msg")
            // All three checks must pass. For example, code 0 with status 1 still goes to
            // fallback, and so does a reply whose JSON failed to parse, since gsonConvert then
            // gave null.
            if (result != null && result.status == 0 && code == 0) {
                onSuccess(result)
            } else {
                // fallback defaults to null for this call, so a caller that omits it gets no
                // notice of a rejected status.
                fallback?.invoke()
            }
        }

        /**
         * Reached through the ProtoCallback's onMessageFail; the error itself is only logged, and
         * the caller gets a plain fallback with no error detail.
         */
        override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
            DatingLogger.info(TAG, "checkStatus onMessageFail: errorCode:$errorCode, ex:$ex")
            fallback?.invoke()
        }

    }

    /**
     * 获取7日活动的配置
     */
    fun requestConfig(
        onSuccess: (SevenPrizeConfigData) -> Unit,
        fallback: (() -> Unit)?
    ) {
        val path = HashMap<String, Any>()
        val iMessageCallback3 =
            ConfigListener(onSuccess, fallback)
        val extras = HashMap<String, String>()
        val string = toJson(path)
        ServiceMessenger.sendMessage(
            "dating_activity", "conf",
            string, ConfigProtoCallback(iMessageCallback3, "dating_activity", "conf"), "", extras
        )
    }

    /**
     * Handles the same success and failure paths as the other Listeners, plus one extra code that
     * counts as success.
     */
    private class ConfigListener(
        val onSuccess: (SevenPrizeConfigData) -> Unit,
        val fallback: (() -> Unit)?
    ) : IMessageCallback3<SevenPrizeConfigData> {
        override fun onMessageSuccess(result: SevenPrizeConfigData?, code: Int, msg: String) {
            DatingLogger.info(TAG, "requestConfig onMessageSuccess: $result, code:$code, msg:$msg")
            // 202 得到只带返回码的配置, 不走 fallback
            if (code == 202) {
                // For example, a reply with code 202 reaches onSuccess with an object built only
                // from 202. The parsed result is ignored, so this holds even when parsing failed
                // and result is null.
                onSuccess(SevenPrizeConfigData(code))
                return
            }
            // Any code other than 0 and 202 goes to fallback, even if the body parsed into a full
            // config.
            if (result != null && code == 0) {
                onSuccess(result)
            } else {
                fallback?.invoke()
            }
        }

        override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
            DatingLogger.info(TAG, "requestConfig onMessageFail: errorCode:$errorCode, ex:$ex")
            fallback?.invoke()
        }

    }


    /**
     * 签到
     */
    fun signIn(
        onSuccess: (SevenPrizeSignInBean) -> Unit,
        fallback: (() -> Unit)?
        ) {
        val path = HashMap<String, Any>()
        val iMessageCallback3 =
            SignInListener(fallback, onSuccess)
        val extras = HashMap<String, String>()
        val string = toJson(path)
        ServiceMessenger.sendMessage(
            "dating_activity", "signIn",
            string, SignInProtoCallback(iMessageCallback3, "dating_activity", "signIn"), "", extras
        )
    }

    private class SignInListener(
        val fallback: (() -> Unit)?,
        val onSuccess: (SevenPrizeSignInBean) -> Unit
    ) : IMessageCallback3<SevenPrizeSignInBean> {
        override fun onMessageSuccess(result: SevenPrizeSignInBean?, code: Int, msg: String) {
            DatingLogger.info(TAG, "signIn onMessageSuccess: $result, code:$code, msg:$msg")
            // Sign-in counts as done only with code 0 and a parsed body; any other reply leaves
            // balances untouched.
            if (result != null && code == 0) {
                onSuccess(result)
                // The balance refreshes run after onSuccess returns, so an exception thrown by
                // onSuccess skips them. If either service is not registered, the safe call simply
                // skips that refresh.
                AxisCenter.getService(WalletApi::class.java)?.updateRoseBalanceConsume()
                AxisCenter.getService(TicketApi::class.java)?.updateTicketBalance()
            } else {
                fallback?.invoke()
            }
        }

        override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {

            DatingLogger.info(TAG, "signIn onMessageFail: errorCode:$errorCode, ex:$ex")
            fallback?.invoke()
        }

    }


    /**
     * 查询用户账户的有效期
     */
    fun requestExpiry(
        onSuccess: (SevenPrizeExpireData) -> Unit,
        fallback: (() -> Unit)?
    ) {
        val path = HashMap<String, Any>()
        val iMessageCallback3 =
            ExpireListener(fallback, onSuccess)
        val extras = HashMap<String, String>()
        val string = toJson(path)
        ServiceMessenger.sendMessage(
            "dating_activity", "getUserAccountPeriod",
            string, ExpireProtoCallback(iMessageCallback3, "dating_activity", "getUserAccountPeriod"), "", extras
        )
    }

    private class ExpireListener(
        val fallback: (() -> Unit)?,
        val onSuccess: (SevenPrizeExpireData) -> Unit
    ) : IMessageCallback3<SevenPrizeExpireData> {
        /**
         * Follows the same rule as the other Listeners: a null result or a nonzero code both go to
         * fallback.
         */
        override fun onMessageSuccess(result: SevenPrizeExpireData?, code: Int, msg: String) {
            DatingLogger.info(TAG, "requestExpried onMessageSuccess: $result, code:$code, msg:$msg")
            if (result != null && code == 0) {
                onSuccess(result)
            } else {
                fallback?.invoke()
            }
        }

        override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {

            DatingLogger.info(TAG, "requestExpried onMessageFail: errorCode:$errorCode, ex:$ex")
            fallback?.invoke()
        }

    }

    /**
     * 请求参数转成 json, 空参数时为 "{}"
     */
    private fun toJson(messageMap: Map<String, Any>): String {
        // "{}" is the result both for an empty map and for a serialisation that throws
        // JsonIOException.
        var json = "{}"
        if (messageMap.isNotEmpty()) {
            try {
                // A new Gson instance is built on every call; nothing is cached between requests.
                json = Gson().toJson(messageMap)
            } catch (ex: JsonIOException) {
                DatingLogger.error(
                    "ServiceWorker",
                    " parse map --> $messageMap  to json string failed !!  msg --> ${ex.message}"
                )
                // On failure the error is only logged and printed, and the request still goes out
                // with "{}".
                ex.printStackTrace()
            }
        }
        return json
    }

    /**
     * 把返回的 json 解析成 R, 解析失败时返回 null
     */
    private inline fun <reified R : Any> gsonConvert(json: String): R? {
        // Because the function is inline with a reified R, each call site builds a TypeToken for
        // its own concrete bean type.
        val type = object : TypeToken<R>() {}.type
        DatingLogger.info("ServiceWorker", "gsonConvert type R is " + R::class.java.simpleName)
        // Only JsonSyntaxException is caught here; any other exception from fromJson reaches the
        // calling ProtoCallback uncaught.
        return try {
            Gson().fromJson<R>(json, type)
        } catch (ex: JsonSyntaxException) {
            DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(ex))
            DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $json")
            // A null return makes every Listener except the config one at code 202 take its
            // fallback.
            null
        }
    }


    /**
     * Adapts the messenger's ConfigItem callback to the status Listener: success parses data into
     * SevenPrizeEntranceBean, and failure wraps the code in a DlThrowable.
     */
    private class CheckStatusProtoCallback(
        val callback: IMessageCallback3<SevenPrizeEntranceBean>?,
        val module: String,
        val method: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {
        /**
         * Supplies a new, empty ConfigItem on each call; nothing is shared between calls.
         */
        override fun get(): CommonPbConfig.ConfigItem {
            return createMessage()
        }

        fun createMessage(): CommonPbConfig.ConfigItem {
            return CommonPbConfig.ConfigItem()
        }

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val resultData =
                gsonConvert<SevenPrizeEntranceBean>(response.message.data)

            DatingLogger.debug(
                "ServiceWorker",
                "IMessageCallback2 resultJson to gson success," +
                    "   resultData = $resultData origin =${response.message.data}"
            )
            // With a null callback the parsed reply is discarded silently.
            callback?.onMessageSuccess(
                resultData,
                response.message.code, response.message.msg
            )
        }

        override fun onMessageFail(errorCode: ServiceFailResult, exception: Exception?) {
            // errorCode.code is passed both as the Listener's code and inside the DlThrowable. The
            // DlThrowable's message text is read from a freshly built ConfigItem, not from the
            // failure.
            callback?.onMessageFail(
                errorCode.code,
                DlThrowable(
                    errorCode.code,
                    createMessage().msg,
                    module,
                    method,
                    exception
                )
            )
        }

    }


    /**
     * Has the same structure as CheckStatusProtoCallback, typed to SevenPrizeConfigData. Its code
     * is passed on unchanged, so the 202 case is decided in ConfigListener.
     */
    private class ConfigProtoCallback(
        val callback: IMessageCallback3<SevenPrizeConfigData>?,
        val module: String,
        val method: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {
        override fun get(): CommonPbConfig.ConfigItem {
            return createMessage()
        }

        fun createMessage(): CommonPbConfig.ConfigItem {
            return CommonPbConfig.ConfigItem()
        }

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val resultData =
                gsonConvert<SevenPrizeConfigData>(
                    response.message.data
                )

            DatingLogger.debug(
                "ServiceWorker",
                "IMessageCallback2 resultJson to gson success," +
                    "   resultData = $resultData origin =${response.message.data}"
            )
            // The code and msg come from the response even when parsing gave null, which lets
            // ConfigListener still act on 202.
            callback?.onMessageSuccess(
                resultData,
                response.message.code, response.message.msg
            )
        }

        override fun onMessageFail(errorCode: ServiceFailResult, exception: Exception?) {
            callback?.onMessageFail(
                errorCode.code,
                DlThrowable(
                    errorCode.code,
                    createMessage().msg,
                    module,
                    method,
                    exception
                )
            )
        }

    }


    /**
     * Same adapter shape, typed to SevenPrizeSignInBean; the balance refresh lives in
     * SignInListener, not here.
     */
    private class SignInProtoCallback(
        val callback: IMessageCallback3<SevenPrizeSignInBean>?,
        val module: String,
        val method: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {
        override fun get(): CommonPbConfig.ConfigItem {
            return createMessage()
        }

        fun createMessage(): CommonPbConfig.ConfigItem {
            return CommonPbConfig.ConfigItem()
        }

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val resultData =
                gsonConvert<SevenPrizeSignInBean>(
                    response.message.data
                )

            DatingLogger.debug(
                "ServiceWorker",
                "IMessageCallback2 resultJson to gson success," +
                    "   resultData = $resultData origin =${response.message.data}"
            )
            callback?.onMessageSuccess(
                resultData,
                response.message.code, response.message.msg
            )
        }

        override fun onMessageFail(errorCode: ServiceFailResult, exception: Exception?) {
            callback?.onMessageFail(
                errorCode.code,
                DlThrowable(
                    errorCode.code,
                    createMessage().msg,
                    module,
                    method,
                    exception
                )
            )
        }

    }


    /**
     * Same adapter shape, typed to SevenPrizeExpireData for the account-period call.
     */
    private class ExpireProtoCallback(
        val callback: IMessageCallback3<SevenPrizeExpireData>?,
        val module: String,
        val method: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {
        override fun get(): CommonPbConfig.ConfigItem {
            return createMessage()
        }

        fun createMessage(): CommonPbConfig.ConfigItem {
            return CommonPbConfig.ConfigItem()
        }

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val resultData =
                gsonConvert<SevenPrizeExpireData>(
                    response.message.data
                )

            DatingLogger.debug(
                "ServiceWorker",
                "IMessageCallback2 resultJson to gson success," +
                    "   resultData = $resultData origin =${response.message.data}"
            )
            callback?.onMessageSuccess(
                resultData,
                response.message.code, response.message.msg
            )
        }

        /**
         * As in the other adapters, the endpoint names stored at construction are carried into the
         * DlThrowable.
         */
        override fun onMessageFail(errorCode: ServiceFailResult, exception: Exception?) {
            callback?.onMessageFail(
                errorCode.code,
                DlThrowable(
                    errorCode.code,
                    createMessage().msg,
                    module,
                    method,
                    exception
                )
            )
        }

    }


}
