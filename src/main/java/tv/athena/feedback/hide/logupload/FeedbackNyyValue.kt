/*
 * Builds the JSON text that goes in the "nyy" upload header. The outer object holds appId, sign
 * and data, and data is itself a JSON document made from a Data snapshot of the feedback text,
 * contact, ids and device and network details. fromFeedbackData fills a Data from a FeedbackData,
 * serialises it with ResponseConverter and wraps the result, and toString then splices that JSON
 * raw into the outer object. Both Data constructors read the app context, so it must be set before
 * either is called.
 */
package tv.athena.feedback.hide.logupload

import android.os.Build
import tv.athena.annotation.ProguardKeepClass
import tv.athena.feedback.api.FeedbackData
import tv.athena.klog.api.KLog
import tv.athena.util.AppContext
import tv.athena.util.NetworkUtil
import tv.athena.util.ResponseConverter
import tv.athena.util.VersionUtil

/**
 * 描述：头信息中nyy字段json字符串的数据结构
 */

@ProguardKeepClass
class FeedbackNyyValue(appId: String, data: String) {

    internal var appId: String = appId

    /**
     * Starts empty and nothing shown here assigns it, so toString emits "sign":"" unless a caller
     * sets it first.
     */
    internal var sign: String = ""

    /**
     * Holds JSON that is already serialised; toString appends it without quotes, so it must be a
     * complete JSON value.
     */
    internal var data: String = data


    @ProguardKeepClass
    class Data {
        /**
         * Device, version and network fields are read at construction time from Build and the app
         * context; null arguments keep the defaults set first, "" for text and "0" for uid and
         * yyId, e.g. uid null gives "0" and uid "42" gives "42".
         */
        internal constructor(feedback: String?, contactInfo: String?, yyId: String?, uid: String?, guid: String?, marketChannel: String?) {
            this.feedback = ""
            this.contactInfo = ""
            productVer = VersionUtil.getVersionInfo(AppContext.getContext()!!).versionName
            this.uid = "0"
            vendor = Build.MANUFACTURER
            phoneType = Build.MODEL
            osVer = Build.VERSION.RELEASE
            this.guid = ""
            networkState = NetworkUtil.getNetworkState(AppContext.getContext()!!)
            this.marketChannel = ""
            serviceProvider = NetworkUtil.getServiceProvider(AppContext.getContext()!!)
            this.yyId = "0"
            if (feedback != null) {
                this.feedback = feedback
            }
            if (contactInfo != null) {
                this.contactInfo = contactInfo
            }
            if (yyId != null) {
                this.yyId = yyId
            }

            if (uid != null) {
                this.uid = uid
            }
            if (guid != null) {
                this.guid = guid
            }

            if (marketChannel != null) {
                this.marketChannel = marketChannel
            }
        }

        /**
         * Sets the same defaults as the full constructor, but uid, yyId, guid and marketChannel
         * always keep them because this form takes no values for them.
         */
        internal constructor(
                feedback: String?,
                contactInfo: String?
        ) {
            this.feedback = ""
            this.contactInfo = ""
            productVer = VersionUtil.getVersionInfo(AppContext.getContext()!!).versionName
            this.uid = "0"
            vendor = Build.MANUFACTURER
            phoneType = Build.MODEL
            osVer = Build.VERSION.RELEASE
            this.guid = ""
            networkState = NetworkUtil.getNetworkState(AppContext.getContext()!!)
            this.marketChannel = ""
            serviceProvider = NetworkUtil.getServiceProvider(AppContext.getContext()!!)
            this.yyId = "0"
            if (feedback != null) {
                this.feedback = feedback
            }
            if (contactInfo != null) {
                this.contactInfo = contactInfo
            }
        }

        var feedback: String

        var contactInfo: String

        var productVer: String

        var uid: String

        var vendor: String? = null

        var phoneType: String? = null

        var osVer: String? = null

        var guid: String

        var networkState: String

        var marketChannel: String

        var serviceProvider: String

        /**
         * Neither constructor touches this, so every Data carries "UFB" unless it is changed
         * afterwards.
         */
        var reportType: String = "UFB" //上传类型,默认是 UFB

        var yyId: String
    }

    /**
     * appId and sign are quoted exactly as given and data is inserted raw, e.g. appId "a1" with
     * data {"x":1} gives {"appId":"a1","sign":"","data":{"x":1}}; every call also writes the
     * result to the debug log.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append("{")
        builder.append("\"appId\":\"").append(appId).append("\",")
        builder.append("\"sign\":\"").append(sign).append("\",")
        builder.append("\"data\":").append(data)
        builder.append("}")
        KLog.d(TAG, "FeedbackNyyValue:" + builder.toString())

        return builder.toString()
    }

    companion object {
        private var TAG: String = "feedback_FeedbackNyyValue"

        fun fromFeedbackData(feedbackData: FeedbackData): FeedbackNyyValue {
            // FeedbackData has no yyId, guid or market channel, so those keep their defaults.
            val data = FeedbackNyyValue.Data(
                    feedbackData.feedbackMsg,
                    feedbackData.contact,
                    null,
                    feedbackData.uid,
                    null,
                    null)

            // The !! throws if the converter returns null for the Data.
            return FeedbackNyyValue(feedbackData.appId, ResponseConverter.toJson(data)!!)
        }
    }
}
