/*
 * Holds one log feedback submission, built through FeedbackData.Builder. The builder takes app id,
 * uid and message in its constructor and optional fields from chainable with-methods. build copies
 * every builder field into a new FeedbackData and turns the numeric uid into a string. The text
 * with-methods ignore null or empty input and keep the earlier value or default, while image paths
 * and the status listener are assigned as given. FeedbackStatusListener reports upload progress,
 * completion, or a failure reason.
 */
package tv.athena.feedback.api

import android.text.TextUtils

class FeedbackData {

    var imagePaths: List<String>? = null
    var appId = ""
    var uid = ""
    var category = ""
    var feedbackMsg = ""
    var extra = ""
    var contact = ""
    var version = ""
    var tag: String? = null
    var extraInfo: String? = null
    var statusListener: FeedbackStatusListener? = null

    class Builder(appId: String, uid: Long, feedbackMsg: String) {
        private var imagePaths: List<String>? = null
        private var appId = ""
        private var uid: Long = 0
        private var category = ""
        private var feedbackMsg = ""
        private var extra = ""
        private var contact = ""
        /**
         * Defaults to "0", so a built FeedbackData has version "0" unless withVersion gets a
         * non-empty string.
         */
        private var version = "0"
        private var tag: String? = null
        private var extraInfo: String? = null
        private var statusListener: FeedbackStatusListener? = null

        /**
         * 获取数据
         */
        fun build(): FeedbackData {
            val data = FeedbackData()
            data.appId = appId
            data.imagePaths = imagePaths
            // Stored as a decimal string; for example, uid 12345L becomes "12345".
            data.uid = uid.toString()
            data.category = category
            data.feedbackMsg = feedbackMsg
            data.extra = extra
            data.contact = contact
            data.version = version
            data.tag = tag
            data.extraInfo = extraInfo
            data.statusListener = statusListener
            return data
        }

        /**
         * 扩展信息
         */
        fun withExtra(extra: String?): Builder {
            if (!TextUtils.isEmpty(extra)) {
                // The !! cannot fail here, because TextUtils.isEmpty returns true for null.
                this.extra = extra!!
            }
            return this
        }


        /**
         * 反馈的联系方式
         */
        fun withContact(contact: String?): Builder {
            if (!TextUtils.isEmpty(contact)) {
                this.contact = contact!!
            }

            return this
        }

        /**
         * 问题分类
         */
        fun withCategory(category: String?): Builder {
            if (!TextUtils.isEmpty(category)) {
                this.category = category!!
            }

            return this
        }

        /**
         * 需要上传的图片路径
         */
        fun withImagePaths(imagePathlist: List<String>): Builder {
            // Stores the list reference itself, and build passes that same reference to
            // FeedbackData.
            this.imagePaths = imagePathlist
            return this
        }

        /**
         *app 版本信息
         */
        fun withVersion(version: String?): Builder {
            if (!TextUtils.isEmpty(version)) {
                this.version = version!!
            }
            return this
        }

        /**
         *上传状态的监听器
         */
        fun withStatusListener(listener: FeedbackStatusListener?): Builder {
            this.statusListener = listener
            return this
        }

        /**
         * Runs after the property initializers declared above it, so these assignments take
         * effect; an empty appId or feedbackMsg keeps the default, while uid is always taken.
         */
        init {
            if (!TextUtils.isEmpty(appId)) {
                this.appId = appId
            }
            this.uid = uid
            if (!TextUtils.isEmpty(feedbackMsg)) {
                this.feedbackMsg = feedbackMsg
            }
        }
    }

    /**
     * log上传附带反馈状态的监听
     */
    interface FeedbackStatusListener {
        fun onProgressChange(progress: Int)
        fun onComplete()
        fun onFailure(failReason: FailReason)

        /**
         * Separates a failure while collecting logs from a failure while uploading them.
         */
        enum class FailReason {
            CollectLogFail,
            UploadFail
        }
    }
}
