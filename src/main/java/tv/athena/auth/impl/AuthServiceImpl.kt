/*
 * Registers the auth service, whose config() returns the AuthConfigImpl singleton; the init and
 * unInit lifecycle hooks do nothing.
 */
package tv.athena.auth.impl

import tv.athena.annotation.ServiceRegister
import tv.athena.auth.api.IAuthConfig
import tv.athena.auth.api.IAuthService
import tv.athena.core.axis.AxisLifecycle

@ServiceRegister(serviceInterface = IAuthService::class)
class AuthServiceImpl : IAuthService, AxisLifecycle {

    override fun config(): IAuthConfig {
        return AuthConfigImpl
    }

    override fun init() {
    }

    override fun unInit() {
    }


}
