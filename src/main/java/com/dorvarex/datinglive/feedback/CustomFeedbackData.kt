/*
 * Holds the fields of one feedback submission and a fluent Builder that fills them. The Builder
 * starts with appId, uid and message, and its chainable setters change other fields. build() then
 * copies every Builder field into a fresh CustomFeedbackData and turns the Long uid into a string.
 * The string setters ignore null or empty input, so a blank value never replaces an earlier one.
 * extraInfo, logUrl and feedbackType have no setter here, so a built object carries null, null and
 * 0 for them.
 */
package com.dorvarex.datinglive.feedback

class CustomFeedbackData {

    interface FeedbackStatusListener {
        /**
         * Tells the listener which stage failed: gathering the logs, or sending them.
         */
        enum class FailReason {
            CollectLogFail, UploadFail
        }

        fun onComplete()
        fun onFailure(failReason: FailReason)
        fun onProgressChange(progress: Int)
    }

    class Builder(appId: String, private val uid: Long, feedbackMsg: String) {
        private var appId: String = ""
        private var feedbackMsg: String = ""
        private var category: String = ""
        private var contact: String = ""
        private var userNick: String = ""
        private var sourceType: String = "0"
        private var extraInfo: String? = null
        private var logUrl: String? = null
        private var feedbackType: Int = 0
        private var imagePaths: MutableList<String>? = null
        private var listener: FeedbackStatusListener? = null

        /**
         * An empty appId or message leaves the field at its empty default; the uid is stored as
         * given.
         */
        init {
            if (!appId.isNullOrEmpty()) {
                this.appId = appId
            }

            if (!feedbackMsg.isNullOrEmpty()) {
                this.feedbackMsg = feedbackMsg
            }
        }

        /**
         * Null or "" is ignored, so setContact("a") then setContact("") still leaves contact =
         * "a". The same rule holds for the category, nick and source type setters below.
         */
        public fun setContact(contact: String?) = apply {
            if (contact != null && !contact.isEmpty()) {
                this.contact = contact
            }
        }

        public fun setCategory(category: String?) = apply {
            if (category != null && !category.isEmpty()) {
                this.category = category
            }
        }

        /**
         * Stores the caller's list reference, so later changes to that list are seen by the
         * Builder and by the built object.
         */
        public fun setImagePaths(imagePathlist: MutableList<String>) = apply {
            this.imagePaths = imagePathlist
        }

        public fun setUserNick(userNick: String?) = apply {
            if (userNick != null && !userNick.isEmpty()) {
                this.userNick = userNick
            }
        }

        public fun setSourceType(sourceType: String?) = apply {
            if (sourceType != null && !sourceType.isEmpty()) {
                this.sourceType = sourceType
            }
        }

        public fun setListener(listener: FeedbackStatusListener?) = apply {
            this.listener = listener
        }

        public fun build(): CustomFeedbackData {
            return CustomFeedbackData().apply {
                this.imagePaths = this@Builder.imagePaths
                this.appId = this@Builder.appId
                // The Long uid becomes its decimal text, e.g. 42L gives "42".
                this.uid = this@Builder.uid.toString()
                this.category = this@Builder.category
                this.feedbackMsg = this@Builder.feedbackMsg
                this.userNick = this@Builder.userNick
                this.contact = this@Builder.contact
                this.sourceType = this@Builder.sourceType
                this.extraInfo = this@Builder.extraInfo
                this.logUrl = this@Builder.logUrl
                this.feedbackType = this@Builder.feedbackType
                this.listener = this@Builder.listener
            }
        }

    }

    var imagePaths: MutableList<String>? = null
    var appId: String = ""
    var uid: String = ""
    var category: String = ""
    var feedbackMsg: String = ""
    var userNick: String = ""
    var contact: String = ""
    /**
     * Defaults to "" on a directly made instance, while the Builder's default is "0".
     */
    var sourceType: String = ""
    var extraInfo: String? = null
    var logUrl: String? = null
    var feedbackType: Int = 0
    var listener: FeedbackStatusListener? = null
}
