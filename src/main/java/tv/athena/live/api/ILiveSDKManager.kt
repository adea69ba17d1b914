/*
 * Contract for starting the live SDK with an app context, app id and scene id.
 */
package tv.athena.live.api

import android.content.Context

interface ILiveSDKManager {

    fun initialize(context: Context, appId: String, sceneId: Long)
}
