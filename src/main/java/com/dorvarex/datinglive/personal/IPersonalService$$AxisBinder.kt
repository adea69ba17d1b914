/*
 * Hands the axis framework a new PersonalServiceImpl each time it builds IPersonalService.
 */
package com.dorvarex.datinglive.personal

import com.dorvarex.datinglive.personal.manager.PersonalServiceImpl
import tv.athena.core.axis.AxisProvider

class `IPersonalService$$AxisBinder` : AxisProvider<IPersonalService> {
    override fun buildAxisPoint(clazz: Class<IPersonalService>): IPersonalService {
        return PersonalServiceImpl()
    }
}
