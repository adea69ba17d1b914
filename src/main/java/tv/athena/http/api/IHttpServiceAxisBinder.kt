/*
 * Supplies IHttpService to axis lookup by building a new HttpServiceImpl on each buildAxisPoint
 * call.
 */
package tv.athena.http.api

import tv.athena.core.axis.AxisProvider
import tv.athena.http.HttpServiceImpl

//HttpService的一个默认实现
class `IHttpService$$AxisBinder` : AxisProvider<IHttpService> {
    override fun buildAxisPoint(pointClazz: Class<IHttpService>): IHttpService {
        return HttpServiceImpl()
    }
}
