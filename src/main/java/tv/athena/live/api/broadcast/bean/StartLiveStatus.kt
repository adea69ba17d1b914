/*
 * Holds the result code of a start-live request; the known codes are kept as constants in the
 * companion object.
 */
package tv.athena.live.api.broadcast.bean

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * The constructor takes any Int, and nothing here checks that code is one of the listed constants,
 * such as 256 while starting.
 */
data class StartLiveStatus(val code: Int) {
    companion object {
        @Retention(AnnotationRetention.SOURCE)
        annotation class Status

        /**
         * 开播成功
         */
        const val START_LIVE_SUCCESS = 0

        /**
         * 开播失败在黑名单中
         */
        const val START_LIVE_IN_BLACKLIST = 2

        /**
         * 直播间已经在直播中
         */
        const val START_LIVE_HAVE_SHOWING = 3

        /**
         * 用户目前发送的信息、实时视频可能涉及不宜内容，禁止开播。
         */
        const val START_LIVE_HAS_SENSITIVE = 4

        /**
         * 开播中
         */
        const val START_LIVE_LOADING = 256

    }

}
