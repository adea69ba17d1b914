package com.dorvarex.datinglive.setting.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.dorvarex.datinglive.setting.R
import com.dorvarex.datinglive.setting.model.MobileMaskBean
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse
import tv.athena.util.NetworkUtil

class CancelAccountViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "CancelAccountViewModel"
        private const val TOTAL_COUNT = 60
    }

    private var disposable: Disposable? = null
    /**
     * Never read or written after initialisation here.
     */
    private var countdownSeconds = -1
    private var lastPhone = ""
    private val loginState = MutableLiveData<Boolean>()
    val countdown = MutableLiveData<Int>()
    val cancelSuccess = MutableLiveData<Boolean>()
    val toastMessage = MutableLiveData<String>()
    val mobileMask = MutableLiveData<String>()

    @SuppressLint("CheckResult")
    fun startCountdown() {
        // Disposes any running countdown first so two timers never write to countdown at once.
        stopCountdown()

        disposable = Flowable.intervalRange(0, TOTAL_COUNT.toLong(), 0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // intervalRange emits 0 through 59 starting immediately, so the values shown run
                // 59 down to 0; reaching 0 is what re-enables resending.
                countdown.value = (TOTAL_COUNT - 1 - it).toInt()
            }
    }

    fun stopCountdown() {
        // The disposed reference stays in the field; a later call just disposes it again.
        disposable?.run { dispose() }
    }

    private fun isNetworkAvailable(context: Context?): Boolean {
        return NetworkUtil.isNetworkAvailable(context)
    }

    fun fetchMobileMask() {
        val context = getApplication<Application>()
        // With no network, only a toast is shown; neither the mask request nor an SMS code is
        // sent.
        if (!isNetworkAvailable(context)) {
            toastMessage.value = AppConfig2.appContext.getString(R.string.state_layout_check_network)
            return
        }
        ServiceMessenger.sendMessage(
            "dating_user",
            "getMobileMask",
            "",
            object : IMessageCallback2<CommonPbConfig.ConfigItem> {
                override fun get(): CommonPbConfig.ConfigItem = CommonPbConfig.ConfigItem()
                override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
                    DatingLogger.info(
                        TAG,
                        "getMobileMask onMessageSuccess:${response.message}"
                    )
                    // An empty message leaves mobileMask unset and sends no SMS code; the first
                    // code is requested only after the mask arrives.
                    if (!TextUtils.isEmpty(response.message.message)) {
                        // Expects the message to be JSON matching MobileMaskBean.
                        val mobileMaskBean = Gson().fromJson(
                            response.message.message, MobileMaskBean::class.java
                        )
                        mobileMask.value = mobileMaskBean.mobileMask
                        sendSmsCode()
                    }
                }

                override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                    DatingLogger.info(TAG, "getMobileMask onMessageFail :${ex?.message}")
                }
            })
    }

    fun sendSmsCode() {
        ServiceMessenger.sendMessage(
            "dating_user",
            "sendSmsCode"
            , "",
            SendSmsCodeCallback()
        )
    }

    /**
     * Only logs the outcome; a failed send gives the user no toast.
     */
    class SendSmsCodeCallback : IMessageCallback2<CommonPbConfig.ConfigItem> {
        override fun get(): CommonPbConfig.ConfigItem = CommonPbConfig.ConfigItem()
        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            DatingLogger.info(
                TAG, "getMobileMask sendSmsCode:${response.message}"
            )
        }

        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            DatingLogger.info(TAG, "getMobileMask sendSmsCode :${ex?.message}")
        }
    }

    fun destroyAccount(smsCode: String) {
        // The SMS code is sent under the key "smscode".
        var json = mapOf<String, String>(
            Pair("smscode", smsCode)
        )
        ServiceMessenger.sendMapWithCallback(
            "dating_user",
            "destroy",
            json,
            object : IMessageCallback2<CommonPbConfig.ConfigItem> {
                override fun get(): CommonPbConfig.ConfigItem = CommonPbConfig.ConfigItem()
                override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
                    DatingLogger.info(
                        TAG,
                        "cancelAccount onMessageSuccess code:${response.resultCode} message：${response.message}"
                    )
                    // Only code 0 counts as success; 9 to 12 map to SMS limit, too-fast, wrong and
                    // invalid-code toasts, and any other code shows nothing.
                    when (response.message.code) {
                        0 -> {
                            cancelSuccess.value = true
                        }
                        9 -> {
                            toastMessage.value = AppConfig2.appContext.getString(R.string.setting_sms_to_limit)
                        }
                        10 -> {
                            toastMessage.value = AppConfig2.appContext.getString(R.string.setting_sms_too_fast)
                        }
                        11 -> {
                            toastMessage.value = AppConfig2.appContext.getString(R.string.setting_error_sms_code)
                        }
                        12 -> {
                            toastMessage.value = AppConfig2.appContext.getString(R.string.setting_invalid_sms_code)
                        }
                    }


                }

                // Transport failures are only logged, so the user sees no message.
                override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                    DatingLogger.info(TAG, "cancelAccount onMessageFail :${ex?.message}")
                }
            })
    }
}
