package tv.athena.service.api

import tv.athena.core.axis.AxisProvider
import tv.athena.service.impl.ServiceImpl

/** Hands AxisCenter the one service channel. */
class `ISvcService$$AxisBinder` : AxisProvider<ISvcService> {
    /**
     * Always the same object, so every lookup shares one channel.
     */
    override fun buildAxisPoint(clazz: Class<ISvcService>): ISvcService = ServiceImpl
}
