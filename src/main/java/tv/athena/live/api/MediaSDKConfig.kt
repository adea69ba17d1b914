package tv.athena.live.api

import android.app.Application

/**
 * How the media engine starts: the app, its media app id, the scene and how remote streams play.
 */
class MediaSDKConfig private constructor(builder: Builder) {
    /**
     * build() throws when setContext was never called; it needs an Application, not just any
     * Context.
     */
    val context: Application = builder.context!!
    val appId: String = builder.appId
    val sceneId: Long = builder.sceneId
    val remotePlayType: Int = builder.remotePlayType

    class Builder {
        internal var context: Application? = null
        internal var appId = ""
        /**
         * Defaults: empty appId, sceneId 0 and remotePlayType 0.
         */
        internal var sceneId = 0L
        internal var remotePlayType = 0

        fun setContext(context: Application) = apply { this.context = context }
        fun setAppId(appId: String) = apply { this.appId = appId }
        fun setSceneId(sceneId: Long) = apply { this.sceneId = sceneId }
        fun setRemotePlayType(type: Int) = apply { remotePlayType = type }
        fun build() = MediaSDKConfig(this)
    }
}
