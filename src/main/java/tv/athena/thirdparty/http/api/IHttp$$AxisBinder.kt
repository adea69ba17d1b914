package tv.athena.thirdparty.http.api

import tv.athena.core.axis.AxisProvider
import tv.athena.thirdparty.http.impl.HttpWrapper

/** Builds the third-party HTTP helper for AxisCenter. */
class `IHttp$$AxisBinder` : AxisProvider<IHttp> {
    /**
     * Builds a new HttpWrapper on each call; no instance is cached here.
     */
    override fun buildAxisPoint(clazz: Class<IHttp>): IHttp = HttpWrapper()
}
