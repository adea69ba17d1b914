/*
 * Hands the axis framework a new UserInfoService each time it builds IUserInfoService.
 */
package com.dorvarex.datinglive.personal

import com.dorvarex.datinglive.personal.manager.UserInfoService
import tv.athena.core.axis.AxisProvider

class `IUserInfoService$$AxisBinder` : AxisProvider<IUserInfoService> {
    override fun buildAxisPoint(clazz: Class<IUserInfoService>): IUserInfoService {
         return UserInfoService()
    }
}
