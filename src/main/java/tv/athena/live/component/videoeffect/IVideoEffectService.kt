package tv.athena.live.component.videoeffect

import tv.athena.live.component.videoeffect.render.EffectRender
import tv.athena.live.component.videoeffect.render.VideoEffectConfig

/**
 * 视效服务
 */
interface IVideoEffectService {

    /**
     * 使用默认的配置，进行初始化
     */
    fun init()

    /**
     * 初始化视效服务
     */
    fun init(config: VideoEffectConfig)

    /**
     * 销毁
     */
    fun deInit()

    /**
     * 注册视效信息
     */
    fun consumeEffect(effectRender: EffectRender)
}
