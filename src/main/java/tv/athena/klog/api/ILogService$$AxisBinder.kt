package tv.athena.klog.api

import tv.athena.core.axis.AxisProvider
import tv.athena.klog.hide.LogService

/** Builds the file log service for AxisCenter. */
class `ILogService$$AxisBinder` : AxisProvider<ILogService> {
    /**
     * A new LogService per call, but all of them share LogConfig.config and LogWriter.
     */
    override fun buildAxisPoint(clazz: Class<ILogService>): ILogService = LogService()
}
