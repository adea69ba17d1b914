package tv.athena.live.component.videoeffect.render

/**
 * 视效渲染场景
 */
@RenderDsl
class RenderScope : EffectRender.EffectRenderBuilder()
