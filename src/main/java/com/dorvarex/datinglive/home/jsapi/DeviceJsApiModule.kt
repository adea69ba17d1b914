/*
 * Answers web-page calls on the "device" JavaScript bridge module with a JSON description of the
 * app and phone. Calls are routed by method name to a single DeviceInfoMethod, which collects
 * version, build, OS level, model, network state, hdid, user id and the Android ID. The result
 * goes to the optional callback and is also returned inside a serialized ResultData.
 */
package com.dorvarex.datinglive.home.jsapi

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.provider.Settings
import com.dorvarex.datinglive.commonbusiness.util.UserIdUtil
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.hiido.api.IHiido
import com.dorvarex.webview.api.IJsApiModule
import com.dorvarex.webview.api.IJsSupportWebApi
import com.dorvarex.webview.bean.ResultData
import com.dorvarex.webview.url.JsonHelper as JsonParser
import org.json.JSONException
import org.json.JSONObject
import tv.athena.core.axis.AxisCenter

class DeviceJsApiModule : IJsApiModule {

    companion object {

        private const val TAG = "JsApiDeviceModule"
    }

    private val deviceInfoMethod = DeviceInfoMethod()

    override fun moduleName(): String = "device"

    /**
     * Any Throwable from a method, such as a failed cast or activity lookup, becomes the same -1
     * ResultData as an unknown method name, so the bridge call never throws.
     */
    override fun invoke(method: String, param: String, callback: IJsApiModule.IJSCallback?, webApi: IJsSupportWebApi): String =
            try {
                when (method) {
                    deviceInfoMethod.methodName() -> deviceInfoMethod.invoke(param, callback, webApi)
                    else -> JsonParser.toJson(ResultData(-1, "", ""))
                }
            } catch (t: Throwable) {
                DatingLogger.error(TAG, "", t)
                JsonParser.toJson(ResultData(-1, "", ""))
            }

    override fun release() {

    }

    /**
     * Keeps no state; the module creates one instance and reuses it for every deviceInfo call.
     */
    class DeviceInfoMethod : IJsApiModule.IJsApiMethod {

        override fun methodName(): String {
            return "deviceInfo"
        }

        /**
         * The lint suppression covers reading the hardware ANDROID_ID below.
         */
        @SuppressLint("HardwareIds")
        override fun invoke(param: String, callback: IJsApiModule.IJSCallback?, webApi: IJsSupportWebApi): String {
            val resultData = ResultData()
            var dataString: String
            try {
                val deviceInfo = JSONObject()
                deviceInfo.put("appVersion", AppConfig2.versionName)
                deviceInfo.put("appBuild", AppConfig2.versionCode)
                deviceInfo.put("system", "android")
                deviceInfo.put("systemVersion", Build.VERSION.SDK_INT)
                deviceInfo.put("deviceName", Build.MODEL)
                val cm = webApi.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetInfo = cm.activeNetworkInfo
                // 0: no network, 1: connected but not over wifi, 2: wifi connected
                val networkStatus = activeNetInfo?.let {
                    if (!it.isAvailable) {
                        0
                    } else {
                        val wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                        if (null != wifiNetInfo && wifiNetInfo.detailedState == NetworkInfo.DetailedState.CONNECTED) {
                            2
                        } else {
                            1
                        }
                    }
                } ?: 0
                deviceInfo.put("networkStatus", networkStatus)
                // If the Hiido service is absent or returns null, hdid is sent as an empty string
                // rather than left out.
                deviceInfo.put("hdid", AxisCenter.getService(IHiido::class.java)?.getHdid() ?: "")
                deviceInfo.put("uid", UserIdUtil.getUserId())
                deviceInfo.put("deviceId",
                        Settings.Secure.getString(webApi.getActivity().contentResolver, Settings.Secure.ANDROID_ID))
                dataString = deviceInfo.toString()
            } catch (e: JSONException) {
                e.printStackTrace()
                // Only JSONException is caught here; other exceptions reach the module's invoke,
                // which returns the -1 result instead.
                dataString = "{\"code\":\"1\",\"msg\":\"" + e + "\"}"
            }

            resultData.data = dataString
            // The callback gets the JSON wrapped in single quotes, while the return value holds it
            // unquoted in the data field.
            callback?.invokeCallback("'$dataString'")
            return JsonParser.toJson(resultData)
        }
    }

}
