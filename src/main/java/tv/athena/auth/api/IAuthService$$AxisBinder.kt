package tv.athena.auth.api

import tv.athena.auth.impl.AuthServiceImpl
import tv.athena.core.axis.AxisProvider

/** Builds the sign-in service for AxisCenter. */
class `IAuthService$$AxisBinder` : AxisProvider<IAuthService> {
    /**
     * Every call builds a new AuthServiceImpl; clazz is not used.
     */
    override fun buildAxisPoint(clazz: Class<IAuthService>): IAuthService = AuthServiceImpl()
}
