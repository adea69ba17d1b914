/*
 * Implements the video effect service on top of one VideoEffectManager kept in the companion
 * object, so every instance shares it. Calling init without arguments uses the default config.
 * init creates the manager from the config and the application context. consumeEffect hands an
 * effect render to that manager as its preview listener, and deInit releases the manager.
 */
package tv.athena.live.component.videoeffect

import tv.athena.annotation.ServiceRegister
import tv.athena.live.component.videoeffect.render.EffectRender
import tv.athena.live.component.videoeffect.render.VideoEffectConfig
import tv.athena.live.component.videoeffect.thunderbolt.VideoEffectLog
import tv.athena.util.AppContext

@ServiceRegister(serviceInterface = IVideoEffectService::class)
class VideoEffectServiceImpl : IVideoEffectService {

    override fun init() {
        init(createDefaultConfig())
    }

    override fun init(config: VideoEffectConfig) {
        // Releases any existing manager first, so calling init again does not leave the old
        // manager running beside the new one.
        deInit()
        VideoEffectLog.logInfo("VideoEffectServiceImpl", "init: $config")
        engine = VideoEffectManager(
                AppContext.context,
                config
        )
    }

    companion object {
        // 所有实例共用同一个视效管理器
        private var engine: VideoEffectManager? = null

        fun createDefaultConfig(): VideoEffectConfig =
                VideoEffectConfig.VideoEffectConfigBuilder()
                        .setFaceModelAssetsPath("facemodel/facemodel.zip")
                        .setFaceModelVersion("v1.1")
                        .setFaceRecognitionEnable(true)
                        .setVideoEngineAgent(VideoEngineAgent())
                        .build()
    }

    override fun deInit() {
        VideoEffectLog.logInfo("VideoEffectServiceImpl", "deInit")
        engine?.release()
    }

    override fun consumeEffect(effectRender: EffectRender) {
        // This does nothing when init has not run yet, because engine is still null.
        engine?.setPreviewListener(effectRender)
    }
} // End class
