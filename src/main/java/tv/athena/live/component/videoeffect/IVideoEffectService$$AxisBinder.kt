/*
 * Builds IVideoEffectService for the axis lookup by returning a new VideoEffectServiceImpl on each
 * call.
 */
package tv.athena.live.component.videoeffect

import tv.athena.core.axis.AxisProvider

class `IVideoEffectService$$AxisBinder` : AxisProvider<IVideoEffectService> {
    override fun buildAxisPoint(c: Class<IVideoEffectService>): IVideoEffectService = VideoEffectServiceImpl()
}
