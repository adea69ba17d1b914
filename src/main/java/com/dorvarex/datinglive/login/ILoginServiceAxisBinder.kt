/*
 * Supplies ILoginService to the Axis lookup; every buildAxisPoint call returns a new
 * LoginServiceImpl, whatever clazz holds.
 */
package com.dorvarex.datinglive.login

import com.dorvarex.datinglive.login.impl.LoginServiceImpl
import tv.athena.core.axis.AxisProvider

class `ILoginService$$AxisBinder` : AxisProvider<ILoginService> {
    override fun buildAxisPoint(clazz: Class<ILoginService>): ILoginService {
        return LoginServiceImpl()
    }
}
