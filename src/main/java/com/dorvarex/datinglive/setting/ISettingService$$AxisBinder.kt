/*
 * Supplies ISettingService to AxisCenter by building a new SettingServiceImpl each time
 * buildAxisPoint is called.
 */
package com.dorvarex.datinglive.setting

import com.dorvarex.datinglive.setting.service.SettingServiceImpl
import tv.athena.core.axis.AxisProvider

class `ISettingService$$AxisBinder` : AxisProvider<ISettingService> {
    override fun buildAxisPoint(clazz: Class<ISettingService>): ISettingService {
        return SettingServiceImpl()
    }
}
