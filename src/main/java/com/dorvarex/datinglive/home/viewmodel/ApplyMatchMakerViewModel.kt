/*
 * Lets a user submit a match-maker upgrade application, fetch their newest unprocessed one, and
 * check a phone number. submitUpgradeApply turns userUpgradeApply into JSON and sends it to the
 * "dating_user" service. queryLatestUpgradeApply asks the same service for the newest unprocessed
 * application. Each request carries a private wrapper that takes the raw ConfigItem reply, parses
 * its data field with Gson, and passes the typed result to an anonymous IMessageCallback3. That
 * callback writes to applySuccess or applyResult. isPhoneNumLegal runs on its own, using
 * libphonenumber, and shares no state with the service calls.
 */
package com.dorvarex.datinglive.home.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.dorvarex.datinglive.framework.util.JsonUtil
import com.dorvarex.datinglive.home.model.UserUpgradeApply
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.protobuf.nano.MessageNano
import java.lang.reflect.Type
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

class ApplyMatchMakerViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The application being edited. submitUpgradeApply sends whatever this holds at call time, so
     * observers or the UI must fill it in before submitting.
     */
    val userUpgradeApply: MutableLiveData<UserUpgradeApply> = MutableLiveData()

    /**
     * Written only when the query succeeds and parses to a non-null object. A failed or
     * unparseable query leaves the previous value in place.
     */
    val applyResult: MutableLiveData<UserUpgradeApply> = MutableLiveData()

    /**
     * Holds the server's Boolean on success and false on transport failure. A success whose data
     * parses to null leaves it unchanged.
     */
    val applySuccess: MutableLiveData<Boolean> = MutableLiveData()

    fun submitUpgradeApply() {
        val request = JsonUtil.toJson(userUpgradeApply.value)
        val callback = object : IMessageCallback3<Boolean?> {
            override fun onMessageSuccess(response: Boolean?, code: Int, msg: String) {
                DatingLogger.info(
                    TAG,
                    "addUserUpgradeApply success: code: $code, response: $response"
                )
                // A null result, which is what the wrapper delivers when Gson cannot parse the
                // data field, produces no update.
                response?.let {
                    applySuccess.value = it
                }
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.info(TAG, "addUserUpgradeApply failed: code: $errorCode, ex: $ex")
                // A failure always posts false, so observers see an outcome even when no server
                // value arrived.
                applySuccess.value = false
            }

        }

        // The wrapper receives the untyped ConfigItem reply and carries the service and method
        // names into any DlThrowable it builds. The last two arguments are passed empty.
        ServiceMessenger.sendMessage(
            "dating_user",
            "addUserUpgradeApply", request,
            AddUpgradeApplyCallback(
                callback,
                "dating_user",
                "addUserUpgradeApply"
            ),
            "", HashMap<String, String>()
        )
    }

    /**
     * Sends an empty payload and relies on the service to pick the newest unprocessed application.
     */
    fun queryLatestUpgradeApply() {
        val callback = object : IMessageCallback3<UserUpgradeApply?> {
            override fun onMessageSuccess(
                response: UserUpgradeApply?,
                code: Int,
                msg: String
            ) {
                DatingLogger.info(
                    TAG,
                    "queryUserUpgradeApply success: code: $code, response: $response"
                )
                response?.let {
                    applyResult.value = it
                }
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                // A failure is only logged. applyResult keeps its old value and no error is
                // published.
                DatingLogger.info(TAG, "queryUserUpgradeApply failed: code: $errorCode, ex: $ex")
            }

        }
        ServiceMessenger.sendMessage(
            "dating_user",
            "getUnProcessedNewestUserUpgradeApply", "",
            QueryUpgradeApplyCallback(
                callback,
                "dating_user",
                "getUnProcessedNewestUserUpgradeApply"
            ),
            "", HashMap<String, String>()
        )
    }

    /**
     * Returns false whenever parsing throws, including a country code without a leading character
     * to strip or with non-digits.
     */
    fun isPhoneNumLegal(phoneNumber: String, countryCodeStr: String = "+86"): Boolean {
        try {
            // With the default "+86", dropping the first character leaves "86", so countryCode
            // becomes 86.
            val countryCode = parseCountryCode(countryCodeStr)
            val phoneUtil = PhoneNumberUtil.getInstance()
            // The numeric country code is passed as the default region
            val regionCode = countryCode.toString()
            // The country code string is put in front of the number, for example "+86" + "1234"
            // gives "+861234". When the result starts with '+', libphonenumber reads the country
            // code from the string itself instead of from regionCode.
            val number = phoneUtil.parse(countryCodeStr + phoneNumber, regionCode)
            return phoneUtil.isValidNumber(number)
        } catch (e: Exception) {
            DatingLogger.info(TAG, "isPhoneNumLegal occurs exception: $e")
        }
        return false
    }

    /**
     * 解析国家码，返回Int 型的国家码
     */
    private fun parseCountryCode(countryCodeStr: String): Int {
        // Drops the first character and parses the rest. An empty string makes substring(1, 0)
        // throw, and any non-digit that remains makes toInt throw NumberFormatException.
        val length = countryCodeStr.length
        return countryCodeStr.substring(1, length).toInt()
    }

    /**
     * Bridges the service layer's IMessageCallback2<ConfigItem> to the view model's
     * IMessageCallback3<Boolean?>. It holds the callback under a star projection and casts it back
     * before delivering a result.
     */
    private class AddUpgradeApplyCallback(
        private val callback: IMessageCallback3<*>?,
        private val serviceName: String,
        private val methodName: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {
        /**
         * The failure code is passed on twice: as the plain Int, and inside a DlThrowable that
         * also records serviceName and methodName for logging.
         */
        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            callback?.apply {
                onMessageFail(
                    errorCode.code,
                    DlThrowable(errorCode.code, createMessage().msg, serviceName, methodName, e)
                )
            }
        }

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            // The reply's data field carries JSON text. Its code and msg fields are forwarded
            // unchanged to the typed callback.
            val message = (response.message as CommonPbConfig.ConfigItem).data
            val type: Type = object :
                TypeToken<Boolean>() {}
                .type
            "gson".let {
                DatingLogger.info(
                    "ServiceWorker",
                    "gsonConvert type R is ${Boolean::class.javaObjectType.simpleName}"
                )
                // Stays null if Gson throws JsonSyntaxException, or if the data is null or empty,
                // since Gson returns null for those. Other exceptions are not caught here.
                var result: Boolean? = null
                try {
                    result = Gson().fromJson<Boolean?>(message, type)
                } catch (e: JsonSyntaxException) {
                    DatingLogger.info(
                        "ServiceWorker",
                        "gsonConvert error with error : ${Log.getStackTraceString(e)}"
                    )
                    DatingLogger.error(
                        "ServiceWorker",
                        "gsonConvert error, source json --> $message"
                    )
                }
                DatingLogger.debug(
                    "ServiceWorker",
                    "IMessageCallback2 resultJson to $it success,   resultData = $result origin =" + (response.message as CommonPbConfig.ConfigItem).data
                )
                // The cast matches the IMessageCallback3<Boolean?> that submitUpgradeApply
                // supplies. A callback of another type passed here would fail when its method
                // runs.
                callback?.apply {
                    (callback as IMessageCallback3<Boolean?>).onMessageSuccess(
                        result,
                        (response.message as CommonPbConfig.ConfigItem).code,
                        (response.message as CommonPbConfig.ConfigItem).msg
                    )
                }
            }
        }

        /**
         * Every call returns a new, empty ConfigItem.
         */
        override fun get(): CommonPbConfig.ConfigItem {
            return createMessage()
        }

        private fun createMessage(): CommonPbConfig.ConfigItem {
            return CommonPbConfig.ConfigItem()
        }
    }

    /**
     * Works the same way as AddUpgradeApplyCallback, except it parses the data field into
     * UserUpgradeApply and expects an IMessageCallback3<UserUpgradeApply?>.
     */
    private class QueryUpgradeApplyCallback(
        private val callback: IMessageCallback3<*>?,
        private val serviceName: String,
        private val methodName: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {
        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            callback?.apply {
                onMessageFail(
                    errorCode.code,
                    DlThrowable(errorCode.code, createMessage().msg, serviceName, methodName, e)
                )
            }
        }

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val message = (response.message as CommonPbConfig.ConfigItem).data
            val type: Type = object : TypeToken<UserUpgradeApply>() {}.type
            "gson".let {
                DatingLogger.info(
                    "ServiceWorker",
                    "gsonConvert type R is ${UserUpgradeApply::class.java.simpleName}"
                )
                // Null on a JsonSyntaxException or on null or empty data. The view model callback
                // then skips updating applyResult.
                var result: UserUpgradeApply? = null
                try {
                    result = Gson().fromJson<UserUpgradeApply?>(message, type)
                } catch (e: JsonSyntaxException) {
                    DatingLogger.info(
                        "ServiceWorker",
                        "gsonConvert error with error : ${Log.getStackTraceString(e)}"
                    )
                    DatingLogger.error(
                        "ServiceWorker",
                        "gsonConvert error, source json --> $message"
                    )
                }
                DatingLogger.debug(
                    "ServiceWorker",
                    "IMessageCallback2 resultJson to $it success,   resultData = $result origin =" + (response.message as CommonPbConfig.ConfigItem).data
                )
                // The cast matches the callback created in queryLatestUpgradeApply.
                callback?.apply {
                    (callback as IMessageCallback3<UserUpgradeApply?>).onMessageSuccess(
                        result,
                        (response.message as CommonPbConfig.ConfigItem).code,
                        (response.message as CommonPbConfig.ConfigItem).msg
                    )
                }
            }
        }

        override fun get(): CommonPbConfig.ConfigItem {
            return createMessage()
        }

        private fun createMessage(): CommonPbConfig.ConfigItem {
            return CommonPbConfig.ConfigItem()
        }
    }

    companion object {

        private const val TAG = "ApplyMatchMakerViewModel"
    }
}
