/*
 * Builds the home service for AxisCenter: each call to buildAxisPoint constructs a new
 * HomeServiceImpl.
 */
package com.dorvarex.datinglive.home

import com.dorvarex.datinglive.home.service.HomeServiceImpl
import tv.athena.core.axis.AxisProvider

class `IHomeService$$AxisBinder` : AxisProvider<IHomeService> {
    override fun buildAxisPoint(clazz: Class<IHomeService>): IHomeService {
        return HomeServiceImpl()
    }
}
