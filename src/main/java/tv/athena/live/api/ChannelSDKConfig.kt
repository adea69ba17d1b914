/*
 * Collects the channel SDK start settings through a chained Builder. build copies them into
 * read-only fields.
 */
package tv.athena.live.api

import android.content.Context

/**
 * How the channel SDK starts: the app, its id and token, the open region and the chat room region.
 */
class ChannelSDKConfig private constructor(builder: Builder) {
    /**
     * build throws a NullPointerException if setContext was never called.
     */
    val context: Context = builder.context!!
    val appId: Long = builder.appId
    val token: String? = builder.token
    val needInitHMR: Boolean = builder.needInitHMR
    val openRegion: String = builder.openRegion
    val chatRoomRegion: String? = builder.chatRoomRegion

    /**
     * Defaults: appId 0, no token, needInitHMR false, an empty openRegion and no chat room region.
     */
    class Builder {
        internal var context: Context? = null
        internal var appId = 0L
        internal var token: String? = null
        internal var needInitHMR = false
        internal var openRegion = ""
        internal var chatRoomRegion: String? = null

        fun setContext(context: Context) = apply { this.context = context }
        fun setAppId(appId: Long) = apply { this.appId = appId }
        fun setToken(token: String?) = apply { this.token = token }
        fun setNeedInitHMR(need: Boolean) = apply { needInitHMR = need }
        fun setOpenRegion(region: String) = apply { openRegion = region }
        fun setChatRoomRegion(region: String?) = apply { chatRoomRegion = region }
        fun build() = ChannelSDKConfig(this)
    }
}
