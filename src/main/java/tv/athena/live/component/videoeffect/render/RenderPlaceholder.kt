package tv.athena.live.component.videoeffect.render

/**
 * 视效渲染层
 */
class RenderPlaceholder

/**
 * 视效渲染层的 dsl 标志位 内部使用
 */
@DslMarker
annotation class RenderDsl
