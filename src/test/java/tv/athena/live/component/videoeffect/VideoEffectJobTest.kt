/*
 * Tests the video effect component: the kept beauty level, sticker folders and AR gifts. The first
 * test keeps a level of 30, starts the engine and effect service, and reads
 * OrangeFilter.lastFilter. It checks that no beauty filter is made before a preview, and that each
 * preview makes a new one set to 0.3. The other tests drive single pieces: an agent handed to a
 * second init, and a FaceBeautyConsumer with a proxy agent that captures the BeautyFilter it
 * registers. The last ones run ArGiftEffect frames and collect the statuses its listener reports.
 */
package tv.athena.live.component.videoeffect

import android.opengl.GLES20
import android.os.Looper
import com.galbeto.live.viewmodel.VideoBeautyViewModel
import com.dorvarex.datinglive.framework.AppPreferences
import com.orangefilter.OrangeFilter
import com.pelmezo.livesdk.ThunderVideoCanvas
import com.pelmezo.livesdk.video.ThunderPreviewView
import com.yy.mediaframework.facedetection.IPreProcessListener
import com.yy.mediaframework.gpuimage.util.GLTexture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tv.athena.core.axis.AxisCenter
import tv.athena.live.basesdk.event.ThunderEngineProxy
import tv.athena.live.component.videoeffect.render.EffectRender
import tv.athena.live.component.videoeffect.render.IVideoEngineAgent
import tv.athena.live.component.videoeffect.render.VideoEffectConfig
import tv.athena.live.component.videoeffect.thunderbolt.FaceBeautyConsumer
import tv.athena.live.component.videoeffect.thunderbolt.beauty.ArGiftEffect
import tv.athena.live.component.videoeffect.thunderbolt.beauty.BeautyFilter
import tv.athena.util.AppContext
import java.io.File
import java.lang.reflect.Proxy
import java.time.Duration

/** The beauty level a user keeps is given to the effect service, held until the preview starts, then applied by the beauty filter. */
@RunWith(RobolectricTestRunner::class)
class VideoEffectJobTest {
    @Test
    fun keptBeautyLevelIsAppliedWhenThePreviewStarts() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        AppPreferences.getInstance().init(app)
        // A kept level of 30 is expected as 0.3 in the filter's first float param, the level over
        // 100.
        AppPreferences.getInstance().putInt("female_beauty_level", 30)
        val engine = ThunderEngineProxy.instance!!
        engine.createEngine(app, "1", 0)
        AxisCenter.getService(IVideoEffectService::class.java)!!.init()
        val main = shadowOf(Looper.getMainLooper())
        // Turns on capture, sets a canvas and starts the preview, then runs 600 ms of main-looper
        // time. It returns the id of the last BeautyFilter5 made.
        fun preview(): Int {
            engine.enableLocalVideoCapture(true)
            engine.setLocalVideoCanvas2(ThunderVideoCanvas(ThunderPreviewView(app), 1, "1"))
            assertEquals(0, engine.startVideoPreview())
            main.idleFor(Duration.ofMillis(600))
            return OrangeFilter.lastFilter("BeautyFilter5")
        }
        // The id before any preview; later ids are compared with it, and a larger id means a new
        // filter.
        val before = OrangeFilter.lastFilter("BeautyFilter5")
        val beauty = VideoBeautyViewModel(app)
        beauty.setSelfOnMic(true) // no preview yet: the render waits
        assertEquals(before, OrangeFilter.lastFilter("BeautyFilter5"))
        val first = preview()
        assertTrue(first > before)
        // Param 0 of the new filter must already hold the kept level, 0.3, within 1e-6.
        assertEquals(0.3f, OrangeFilter.getFilterParamf(0, first, 0), 1e-6f)
        engine.stopVideoPreview()
        beauty.setSelfOnMic(false) // a render while stopped waits for the next preview's filter
        // The second preview must make yet another filter, and it must again carry 0.3.
        val second = preview()
        assertTrue(second > first)
        assertEquals(0.3f, OrangeFilter.getFilterParamf(0, second, 0), 1e-6f)
    }

    @Test
    fun aManagerReleasedByAnotherInitNoLongerFollowsThePreview() {
        AppContext.init(RuntimeEnvironment.getApplication())
        val agent = VideoEngineAgent()
        val service = AxisCenter.getService(IVideoEffectService::class.java)!!
        // The first init hands over the agent. The second init, with no config, is expected to
        // release that manager and clear the agent's preview callback.
        service.init(VideoEffectConfig.VideoEffectConfigBuilder().setFaceRecognitionEnable(false).setVideoEngineAgent(agent).build())
        service.init()
        assertNull(agent.previewCallback)
    }

    @Test
    fun stickerFolderConfigLoadsItsEffectOnTheGlThread() {
        val dir = File(RuntimeEnvironment.getApplication().cacheDir, "sticker7").apply { mkdirs() }
        File(dir, "fx.ofeffect").writeText("fx")
        File(dir, "effectconfig.conf").writeText("sticker=fx.ofeffect\n")
        var filter: BeautyFilter? = null
        // A dynamic proxy of IVideoEngineAgent. registerVideoCaptureTextureObserver keeps the
        // BeautyFilter passed to it, and every call answers 0.
        val agent = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IVideoEngineAgent::class.java)) { _, m, args ->
            if (m.name == "registerVideoCaptureTextureObserver") filter = args[0] as BeautyFilter
            0
        } as IVideoEngineAgent
        val consumer = FaceBeautyConsumer(agent)
        consumer.register()
        // onInit gets a 2D texture, a 720x1280 size and the filter's own shader source.
        filter!!.onInit(null, GLES20.GL_TEXTURE_2D, 720, 1280, BeautyFilter.fragmentShaderSource) // the engine's GL thread
        // A render carrying only the sticker folder. The folder holds fx.ofeffect and an
        // effectconfig.conf that names it as the sticker.
        consumer.consume(EffectRender.EffectRenderBuilder().setStickerDirPath(dir.path).build())
        // Runs work posted to the main looper before the effect info is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(dir.path, filter!!.ofEffectInfo.resPath)
    }

    @Test
    fun aGiftSetAgainAfterReleasePlays() {
        // A gift file at argift/effect0.ofeffect under the cache dir.
        val gift = File(RuntimeEnvironment.getApplication().cacheDir, "argift/effect0.ofeffect")
        gift.parentFile!!.mkdirs()
        gift.writeText("gift")
        val statuses = mutableListOf<Int>()
        val effect = giftEffect(statuses)
        // Set, release, then set again: the second set must start the gift afresh, so the frame
        // after it must raise no status.
        effect.setGiftEffect(gift.path)
        effect.release()
        effect.setGiftEffect(gift.path)
        effect.processFrame(GLTexture(GLES20.GL_TEXTURE_2D), GLTexture(GLES20.GL_TEXTURE_2D), 720, 1280, null, false)
        assertEquals(emptyList<Int>(), statuses) // 5 would mean the gift stopped at once
    }

    @Test
    fun aGiftAskedForWhileAnotherPlaysLoadsWhenAskedForAgain() {
        val dir = File(RuntimeEnvironment.getApplication().cacheDir, "argift2").apply { mkdirs() }
        val next = File(dir, "effect0.ofeffect").apply { writeText("gift") }
        val statuses = mutableListOf<Int>()
        val effect = giftEffect(statuses)
        fun frame() = effect.processFrame(GLTexture(GLES20.GL_TEXTURE_2D), GLTexture(GLES20.GL_TEXTURE_2D), 720, 1280, null, false)
        effect.setGiftEffect(File(dir, "missing/effect0.ofeffect").path) // its file is missing: it ends at its first frame
        effect.setGiftEffect(next.path) // ignored while the first one plays
        frame()
        // The missing gift reported status 5 once, at its first frame.
        assertEquals(listOf(5), statuses)
        // With the first gift ended, asking for the same file again must load it: the next frame
        // leaves it active and adds no status.
        effect.setGiftEffect(next.path)
        frame()
        assertTrue(effect.isEffectActive)
        assertEquals(listOf(5), statuses)
    }

    /** A gift effect on a new context whose listener adds each status to [statuses]. */
    private fun giftEffect(statuses: MutableList<Int>) = ArGiftEffect(OrangeFilter.createContext()).apply {
        // Only statuses are collected; the animation callback does nothing.
        setPreProcessListener(object : IPreProcessListener {
            override fun onPreProcessStatus(status: Int) { statuses.add(status) }
            override fun animationCallbackBlock(stickerName: String, frameIndex: Int, cycleTime: Int) {}
        })
    }
}
