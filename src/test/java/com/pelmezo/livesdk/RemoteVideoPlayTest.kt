/*
 * Sets up the live platform through AxisCenter: the service app id first, then the platform with
 * its channel and media configs. It creates the engine through ThunderEngineProxy and registers a
 * listener that logs remote-video-stopped events as "uid:stop". It then starts the remote preview
 * for "9" twice in the same container. The container must end with exactly one ThunderPlayerView.
 * The engine must accept a scale-mode call for "9" and reject one for "8". Each start must have
 * logged "9:false".
 */
package com.pelmezo.livesdk

import android.os.Looper
import android.widget.FrameLayout
import com.pelmezo.livesdk.video.ThunderPlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tv.athena.core.axis.AxisCenter
import tv.athena.live.api.ChannelSDKConfig
import tv.athena.live.api.ILivePlatformService
import tv.athena.live.api.LivePlatformConfig
import tv.athena.live.api.MediaSDKConfig
import tv.athena.live.basesdk.event.ThunderEngineProxy
import tv.athena.live.basesdk.event.ThunderEventAdapter
import tv.athena.live.component.business.videoarea.VideoAreaViewModel
import tv.athena.service.api.ISvcService

/** A remote user's stream given to the player lands in a player view that the engine renders into. */
@RunWith(RobolectricTestRunner::class)
class RemoteVideoPlayTest {
    @Test
    fun remoteStreamReachesThePlayerView() {
        val app = RuntimeEnvironment.getApplication()
        AxisCenter.getService(ISvcService::class.java)!!.config().setAppId(1).apply()
        AxisCenter.getService(ILivePlatformService::class.java)!!.init(LivePlatformConfig().setCompAppId("test")
                .setChannelConfig(ChannelSDKConfig.Builder().setContext(app).setAppId(1).setOpenRegion("china").build())
                .setMediaConfig(MediaSDKConfig.Builder().setContext(app).setAppId("1").build()))
        // The `!!` fails the test if the proxy has no instance after platform init, so the two
        // setup calls above must come first.
        val engine = ThunderEngineProxy.instance!!
        engine.createEngine(app, "1", 0)
        val events = ArrayList<String>()
        // ThunderEventAdapter lets the test override only the one callback it records.
        engine.addListener(object : ThunderEventAdapter() {
            override fun onRemoteVideoStopped(uid: String?, stop: Boolean) { events.add("$uid:$stop") }
        })
        val container = FrameLayout(app)
        val player = VideoAreaViewModel()
        player.startRemotePreview("100", "9", container)
        player.startRemotePreview("100", "9", container) // a second start replaces the first view
        // Idling runs any view work the preview posted, so the child count below reflects both
        // starts.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, container.childCount)
        assertTrue(container.getChildAt(0) is ThunderPlayerView)
        // A return of 0 for "9" and -1 for "8" shows that the engine accepts the call only for a
        // uid it has a remote canvas for.
        assertEquals(0, engine.setRemoteCanvasScaleMode("9", 2)) // the engine holds the canvas of uid 9
        assertEquals(-1, engine.setRemoteCanvasScaleMode("8", 2))
        // The list compares order and count, so each of the two starts must have reported
        // stop=false for "9", and nothing else may have been logged.
        assertEquals(listOf("9:false", "9:false"), events)
    }
}
